package com.jaldatro.veon.sdk.onboarding;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * O3: a forgotten password is reset through the e-mail code and the new one signs in; signed in, it is changed. Each
 * screen's fields and controls lie in the 360x800 window in reading order and take the touch on their words.
 */
@Config(instrumentedPackages = "sandbox.o3.password")
public class PasswordResetTest extends OnboardingScreens {

    @Test
    public void forgottenPasswordIsResetByEmailCode() throws Exception {
        seedAccount("393471112233", "Old-pass1", "grace@example.org");
        VeonActivity activity = openPasswordLogin("3471112233");

        touch(activity, "Forgot your password?");
        touch(SelfcareScreens.dialog(), "Reset your password");

        // the e-mailed code's six digits fill the field, which takes no seventh
        awaitScreen(activity, "ResetPasswordVerificationKey");
        assertEquals("Did not get the code? Resend code", text(activity, R.id.onboarding_reset_password_verification_resend_code));
        String code = sentCode("393471112233");
        type(activity, R.id.onboarding_reset_password_verification_pin_entry, code + "7");
        assertEquals(code, text(activity, R.id.onboarding_reset_password_verification_pin_entry));
        touch(activity, "OK");

        awaitScreen(activity, "ResetPasswordScreen");
        // a short password emptied with backspace leaves the screen up, asking for 8 to 12 characters
        View input = view(activity, R.id.widget_password_input);
        input.onCreateInputConnection(new EditorInfo()).commitText("Pesco5k", 1);
        for (int i = 0; i < 7; i++) input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        settle();
        assertEquals("", text(activity, R.id.widget_password_input));
        assertEquals("8 to 12 characters", text(activity, R.id.widget_password_label));
        // a 14-character password is refused under the rule that the label gives
        type(activity, R.id.widget_password_input, "New-password14");
        await(() -> view(activity, R.id.widget_password_label).isShown()
                && "8 to 12 characters".equals(text(activity, R.id.widget_password_label)), activity);
        readsInOrder(activity.getWindow().getDecorView(), "New password", view(activity, R.id.widget_password_input),
                "8 to 12 characters", "OK");
        type(activity, R.id.widget_password_input, "New-pass2");
        touch(activity, "OK");

        awaitScreen(activity, "ChangePasswordSuccessKey");
        touch(activity, "Done");

        awaitScreen(activity, "AuthenticationKey");
        type(activity, R.id.onboarding_authentication_password, "New-pass2");
        touch(activity, "OK");
        awaitHome(activity);

        // signed in, General settings opens the password change
        VeonActivity change = open(activity, () -> VeonActivity.openPassword(activity));
        awaitScreen(change, "ChangePasswordKeyScreen");
        readsInOrder(change.getWindow().getDecorView(), view(change, R.id.onboarding_change_password_input),
                "Forgot your password?", "New password", view(change, R.id.widget_password_input), "OK");
        type(change, R.id.onboarding_change_password_input, "New-pass2");
        type(change, R.id.widget_password_input, "Third-pass3");
        touch(change, "OK");
        awaitScreen(change, "ChangePasswordSuccessCloseKey");
        String state = call("GET", "idm/v02/onboarding?msisdn=393471112233", null).get("state").asText();
        assertTrue(call("POST", "idm/v02/authenticate", "state=" + state + "&password=Third-pass3").has("access_token"));
    }
}
