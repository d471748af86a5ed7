/*
 * Binds the view fields of AddNewCardLayout by looking up ids under a source view and routes
 * save-button clicks to onSaveCardButtonClick. unbind reverses this: it clears the fields, removes
 * the click listener, and may run only once.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class AddNewCardLayout_ViewBinding implements Unbinder {
  private AddNewCardLayout target;

  private View view2131296606;

  public AddNewCardLayout_ViewBinding(AddNewCardLayout target) {
    // Uses the layout itself as the root that the ids are searched under.
    this(target, target);
  }

  public AddNewCardLayout_ViewBinding(final AddNewCardLayout target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view has a different
    // type, so layout changes surface here.
    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_add_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mCardEntry = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_veon_add_card_entry, "field 'mCardEntry'", MultiCardEntryLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_add_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    // The save button is looked up once and serves as both the field and the click source. It is
    // kept in view2131296606 so unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.finance_paymentmeans_add_save_card, "field 'mSaveCard' and method 'onSaveCardButtonClick'");
    target.mSaveCard = Utils.castView(view, R.id.finance_paymentmeans_add_save_card, "field 'mSaveCard'", Button.class);
    view2131296606 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so the publisher is not fed
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveCardButtonClick();
      }
    });
    target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.finance_paymentmeans_add_title, "field 'mViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AddNewCardLayout target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonToolbar = null;
    target.mCardEntry = null;
    target.mLoadingLayout = null;
    target.mSaveCard = null;
    target.mViewTitle = null;

    // The listener is removed through the stored reference because target.mSaveCard has already
    // been set to null above.
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
  }
}
