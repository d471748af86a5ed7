/*
 * Wires an OfferGroupViewHolder to its layout. The constructor looks up each required view by id,
 * checks its type, stores it in the holder's package-visible fields and reads the divider padding
 * from resources. The header layout view gets a DebouncingOnClickListener that forwards to
 * onHeaderClick, and that view is remembered in headerClickTarget. unbind reverses this once: it
 * clears the target, nulls the view fields and detaches the click listener, and a second call
 * throws.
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

public class OfferGroupViewHolder_ViewBinding implements Unbinder {
  private OfferGroupViewHolder target;

  private View headerClickTarget;

  public OfferGroupViewHolder_ViewBinding(final OfferGroupViewHolder target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, and the failure reported when
    // the id is absent from source uses it.
    view = Utils.findRequiredView(source, R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_layout, "field 'mGroupLayout' and method 'onHeaderClick'");
    target.mGroupLayout = Utils.castView(view, R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_layout, "field 'mGroupLayout'", ViewGroup.class);
    headerClickTarget = view;
    // DebouncingOnClickListener suppresses taps that arrive in quick succession, so a fast double
    // tap toggles the group once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
    target.mGroupText = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_text, "field 'mGroupText'", TextView.class);
    target.mGroupImage = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_image, "field 'mGroupImage'", ImageView.class);
    target.mDividerView = Utils.findRequiredView(source, R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_divider, "field 'mDividerView'");
    target.mOffersWrapper = Utils.findRequiredViewAsType(source, R.id.selfcare_subscriptions_mysubscriptions_categories_group_item_wrapper, "field 'mOffersWrapper'", LinearLayout.class);

    Context context = source.getContext();
    Resources resources = context.getResources();
    // Whole pixels, matching the @BindDimen declared on mDividerPadding.
    target.mDividerPadding = resources.getDimensionPixelSize(R.dimen.padding_16dp);
  }

  @Override
  public void unbind() {
    OfferGroupViewHolder target = this.target;
    // Fails fast on a second unbind, which would otherwise reach a null headerClickTarget.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupLayout = null;
    target.mGroupText = null;
    target.mGroupImage = null;
    target.mDividerView = null;
    target.mOffersWrapper = null;

    // Detaching the listener drops the view's reference to the anonymous class that holds the
    // holder.
    headerClickTarget.setOnClickListener(null);
    headerClickTarget = null;
  }
}
