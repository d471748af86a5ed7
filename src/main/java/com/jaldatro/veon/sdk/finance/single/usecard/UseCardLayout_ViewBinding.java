/*
 * Binds the four views of a UseCardLayout to its fields by resource id and routes clicks on the
 * use-card button to onUseCardButtonClick. unbind clears every field and the click listener, and
 * can run only once per binding.
 */
package com.jaldatro.veon.sdk.finance.single.usecard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class UseCardLayout_ViewBinding implements Unbinder {
  private UseCardLayout target;

  private View useCardButtonView;

  /**
   * Uses the layout itself as the root searched for the views.
   */
  public UseCardLayout_ViewBinding(UseCardLayout target) {
    this(target, target);
  }

  public UseCardLayout_ViewBinding(final UseCardLayout target, View source) {
    this.target = target;

    View view;
    target.mCardEntry = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_single_usecard_card_entry, "field 'mCardEntry'", TransactionCardEntryLayout.class);
    // The raw button view is kept in useCardButtonView so that unbind can detach the listener from
    // it.
    view = Utils.findRequiredView(source, R.id.selfcare_topup_auto_single_usecard_use_card, "field 'mUseCard' and method 'onUseCardButtonClick'");
    target.mUseCard = Utils.castView(view, R.id.selfcare_topup_auto_single_usecard_use_card, "field 'mUseCard'", Button.class);
    useCardButtonView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // clicking, so a quick double tap calls onUseCardButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseCardButtonClick();
      }
    });
    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_single_usecard_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_single_usecard_title, "field 'mViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UseCardLayout target = this.target;
    // Nulling target first marks the binding as cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardEntry = null;
    target.mUseCard = null;
    target.mVeonToolbar = null;
    target.mViewTitle = null;

    // Removing the listener keeps the anonymous class, which captures target, from holding the
    // layout after unbind.
    useCardButtonView.setOnClickListener(null);
    useCardButtonView = null;
  }
}
