/*
 * ButterKnife binding for HoldAfterPaymentLayout. It looks up each view by id inside a source
 * view, assigns it to the matching field of the target and loads two border drawables through the
 * source view's context. unbind clears the view references and may only run once. The one-argument
 * constructor uses the layout itself as the source.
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

public class HoldAfterPaymentLayout_ViewBinding implements Unbinder {
  private HoldAfterPaymentLayout target;

  public HoldAfterPaymentLayout_ViewBinding(HoldAfterPaymentLayout target) {
    this(target, target);
  }

  public HoldAfterPaymentLayout_ViewBinding(HoldAfterPaymentLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // field string names the culprit in the message.
    target.mVeonToolbar = Utils.findRequiredViewAsType(source, R.id.finance_verification_hold_toolbar, "field 'mVeonToolbar'", VeonToolbar.class);
    target.mAmountVerificationField = Utils.findRequiredViewAsType(source, R.id.finance_verification_hold_amount, "field 'mAmountVerificationField'", EditText.class);
    target.mCurrency = Utils.findRequiredViewAsType(source, R.id.finance_verification_hold_currency, "field 'mCurrency'", TextView.class);
    target.mConfirmAmount = Utils.findRequiredViewAsType(source, R.id.finance_verification_hold_confirm_amount, "field 'mConfirmAmount'", Button.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.finance_verification_error, "field 'mErrorMessage'", TextView.class);
    // The wrapper is stored as a plain View, so no type check is made beyond the id lookup.
    target.mHoldAmountWrapper = Utils.findRequiredView(source, R.id.finance_verification_hold_amount_layout, "field 'mHoldAmountWrapper'");
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.finance_verification_hold_progress_layout, "field 'mLoadingLayout'", VeonOverlayLoader.class);

    // The drawables are loaded through ContextCompat with the source view's context, so they come
    // from the resources of that context.
    Context context = source.getContext();
    target.mShapeBlueBorder = ContextCompat.getDrawable(context, R.drawable.shape_blue_line_border);
    target.mShapeRedBorder = ContextCompat.getDrawable(context, R.drawable.shape_red_border_line);
  }

  @Override
  public void unbind() {
    HoldAfterPaymentLayout target = this.target;
    // The target is cleared first, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the two drawable fields keep their references after unbind.
    target.mVeonToolbar = null;
    target.mAmountVerificationField = null;
    target.mCurrency = null;
    target.mConfirmAmount = null;
    target.mErrorMessage = null;
    target.mHoldAmountWrapper = null;
    target.mLoadingLayout = null;
  }
}
