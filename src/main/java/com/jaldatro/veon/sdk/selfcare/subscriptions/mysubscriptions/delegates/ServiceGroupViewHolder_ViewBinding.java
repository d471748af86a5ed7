/*
 * Wires a ServiceGroupViewHolder to its layout. The constructor finds each required view by id
 * with a type check, stores it in the holder's fields and reads the strip width in pixels from
 * resources. The header layout serves both as mGroupLayout and as the click target that forwards
 * debounced taps to onHeaderClick. unbind runs once: it nulls the view fields and removes the
 * click listener, and a repeat call throws.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ServiceGroupViewHolder_ViewBinding implements Unbinder {
  private ServiceGroupViewHolder target;

  private View headerClickTarget;

  public ServiceGroupViewHolder_ViewBinding(final ServiceGroupViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mGroupLayout field and the click handler.
    view = Utils.findRequiredView(source, R.id.selfcare_subscriptions_mysubscriptions_service_group_item_layout, "field 'mGroupLayout' and method 'onHeaderClick'");
    target.mGroupLayout = Utils.castView(view, R.id.selfcare_subscriptions_mysubscriptions_service_group_item_layout, "field 'mGroupLayout'", ViewGroup.class);
    headerClickTarget = view;
    // Registering a click listener makes the view clickable; bindGroup later overrides that for
    // each group type through setClickable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
    target.mGroupText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_service_group_item_text, "field 'mGroupText'", TextView.class);
    target.mGroupImage = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_service_group_item_image, "field 'mGroupImage'", ImageView.class);
    target.mDividerView = Utils.findRequiredView(source, R.id.selfcare_subscriptions_mysubscriptions_service_group_item_divider, "field 'mDividerView'");
    target.mServiceWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_service_group_item_wrapper, "field 'mServiceWrapper'", LinearLayout.class);

    Context context = source.getContext();
    Resources resources = context.getResources();
    // Whole pixels, matching the @BindDimen on mMyVeonDrawableStripWidth.
    target.mMyVeonDrawableStripWidth = resources.getDimensionPixelSize(R.dimen.width_3dp);
  }

  @Override
  public void unbind() {
    ServiceGroupViewHolder target = this.target;
    // A second unbind throws before it can reach the already-null headerClickTarget.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupLayout = null;
    target.mGroupText = null;
    target.mGroupImage = null;
    target.mDividerView = null;
    target.mServiceWrapper = null;

    // Removing the listener releases the view's reference to the holder.
    headerClickTarget.setOnClickListener(null);
    headerClickTarget = null;
  }
}
