/*
 * Fills the alert's two TextView fields from the inflated source by id and type, and unbind nulls
 * them; a second unbind throws because target is cleared on the first. No listeners are set, so
 * there is nothing else to release.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ResetAgainPasswordAlert_ViewBinding implements Unbinder {

    private ResetAgainPasswordAlert target;

    public ResetAgainPasswordAlert_ViewBinding(ResetAgainPasswordAlert target, View source) {
        this.target = target;

        target.mOnboardingResetAgainPasswordEmail = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_again_password_email, "field 'mOnboardingResetAgainPasswordEmail'", TextView.class);
        target.mOnboardingResetPasswordOk = Utils.findRequiredViewAsType(source, R.id.onboarding_reset_password_ok, "field 'mOnboardingResetPasswordOk'", TextView.class);
    }

    @Override
    public void unbind() {
        ResetAgainPasswordAlert target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mOnboardingResetAgainPasswordEmail = null;
        target.mOnboardingResetPasswordOk = null;
    }

}
