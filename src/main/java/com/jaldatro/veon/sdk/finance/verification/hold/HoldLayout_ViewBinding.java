/*
 * Looks up each of HoldLayout's annotated views and drawables by resource id and writes them into
 * its package-private fields, then clears the view fields again on unbind.
 */
package com.jaldatro.veon.sdk.finance.verification.hold;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class HoldLayout_ViewBinding implements Unbinder {
  private HoldLayout target;

  public HoldLayout_ViewBinding(HoldLayout target) {
    // HoldLayout is itself a View, so it serves as both the target and the root that is searched.
    this(target, target);
  }

  public HoldLayout_ViewBinding(HoldLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type. A layout missing any of these ids therefore fails at binding time.
    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.finance_verification_hold_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mAmountVerificationField = Utils.findRequiredViewAsType(source, R.id.finance_verification_hold_amount, "field 'mAmountVerificationField'", EditText.class);
    target.mCurrency = Utils.findRequiredViewAsType(source, R.id.finance_verification_hold_currency, "field 'mCurrency'", TextView.class);
    target.mConfirmAmount = Utils.findRequiredViewAsType(source, R.id.finance_verification_hold_confirm_amount, "field 'mConfirmAmount'", Button.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.finance_verification_error, "field 'mErrorMessage'", TextView.class);
    // Bound as a plain View, since HoldLayout only calls setBackground on it.
    target.mHoldAmountWrapper = Utils.findRequiredView(source, R.id.finance_verification_hold_amount_layout, "field 'mHoldAmountWrapper'");
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.finance_verification_hold_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);
    Context context = source.getContext();
    // The drawables are resolved from the source view's context, so they follow its theme and
    // configuration.
    target.mShapeBlueBorder = ContextCompat.getDrawable(context, R.drawable.shape_blue_line_border);
    target.mShapeRedBorder = ContextCompat.getDrawable(context, R.drawable.shape_red_border_line);
  }

  @Override
  public void unbind() {
    HoldLayout target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVeonToolbar = null;
    target.mAmountVerificationField = null;
    target.mCurrency = null;
    target.mConfirmAmount = null;
    target.mErrorMessage = null;
    target.mHoldAmountWrapper = null;
    target.mLoadingLayout = null;
  }
}
