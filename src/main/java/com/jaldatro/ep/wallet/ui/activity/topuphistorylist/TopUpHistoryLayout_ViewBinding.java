/*
 * Looks up every view the top-up history layout needs from a source view and stores each one in
 * the matching field of the target layout. It also sends taps on the top-up button to the target's
 * onClick. All binding happens in the constructor, so the fields can be used as soon as it
 * returns. unbind reverses this: it clears every field, detaches the click listener and drops the
 * target.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.ep.wallet.R;

public class TopUpHistoryLayout_ViewBinding<T extends TopUpHistoryLayout> implements Unbinder {
  protected T target;

  /**
   * Keeps the button view so that unbind can remove its click listener after the target's field
   * has been cleared.
   */
  private View view2131493041;

  @UiThread
  public TopUpHistoryLayout_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is absent from source or
    // the view has another type.
    target.mTopUpProgressBar = Utils.findRequiredViewAsType(source, R.id.topUpProgressBar, "field 'mTopUpProgressBar'", ProgressBar.class);
    target.mTopUpHistoryPlaceholder = Utils.findRequiredViewAsType(source, R.id.topUpHistoryPlaceholder, "field 'mTopUpHistoryPlaceholder'", LinearLayout.class);
    target.mTopUpHistorySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.topUpHistorySwipeRefreshLayout, "field 'mTopUpHistorySwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTopUpHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.topUpHistoryRecyclerView, "field 'mTopUpHistoryRecyclerView'", RecyclerView.class);
    target.mTopUpIcon = Utils.findRequiredViewAsType(source, R.id.topUpIcon, "field 'mTopUpIcon'", ImageView.class);
    target.mTopUpMessage = Utils.findRequiredViewAsType(source, R.id.topUpMessage, "field 'mTopUpMessage'", TextView.class);
    // The button is looked up once and serves both the field and the click listener, so the
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.topUpButtonTextView, "field 'mTopUpButtonTextView' and method 'onClick'");
    target.mTopUpButtonTextView = Utils.castView(view, R.id.topUpButtonTextView, "field 'mTopUpButtonTextView'", TextView.class);
    view2131493041 = view;
    // The debouncing listener drops a tap that arrives before the previous one has been processed,
    // so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the null check reject a second unbind, because the first one
    // sets target to null.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopUpProgressBar = null;
    target.mTopUpHistoryPlaceholder = null;
    target.mTopUpHistorySwipeRefreshLayout = null;
    target.mTopUpHistoryRecyclerView = null;
    target.mTopUpIcon = null;
    target.mTopUpMessage = null;
    target.mTopUpButtonTextView = null;

    // Detaching the listener stops late clicks from calling into a layout that has already been
    // unbound.
    view2131493041.setOnClickListener(null);
    view2131493041 = null;

    this.target = null;
  }
}
