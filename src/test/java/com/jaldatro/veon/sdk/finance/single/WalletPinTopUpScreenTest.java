package com.jaldatro.veon.sdk.finance.single;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.verification.mpin.MpinVerificationAlert;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonLayout;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.jaldatro.veon.sdk.widget.pinentry.PinEntryEditText;
import com.solvarel.identity.Opco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;
import static org.junit.Assert.assertTrue;

/**
 * $1 PIN challenge from the start: on the top-up screen (VeonActivity, LAYOUT 3) of a user whose default mean is a
 * Jazz wallet, 20 of the operator's fixed amounts is picked from the amount's sheet; the top-up button first asks
 * for the wallet's PIN; a PIN not the owner's is refused (the PIN is asked again, nothing is paid); the owner's PIN
 * goes out with the payment, which, accepted by the test's own call, ends on the
 * success screen and in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.fin.pin")
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletPinTopUpScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.JAZZ);

    @Test
    public void pickedFixedAmountIsPaidWithTheWalletPin() throws Exception {
        screens.backend.savedMean("WALLET", "JazzWallet", "7777", "1234");
        screens.backend.acceptPayments();
        View decor = open(3);
        settle(() -> find(decor, SingleTopUpLayout.class) != null && find(decor, TopUpButtonLayout.class) != null, decor);
        View amount = decor.findViewById(R.id.selfcare_topup_widget_fixed_amount_layout);
        settle(() -> "10 EUR".contentEquals(((TextView) amount.findViewById(R.id.selfcare_topup_widget_fixed_amount_text)).getText())
                && noLoader(decor), decor);
        touch(amount);
        settle(() -> withText(dialog(), "20 EUR") != null, decor);
        touch(withText(dialog(), "20 EUR"));
        settle(() -> dialog() == null && "20 EUR".contentEquals(((TextView) amount.findViewById(R.id.selfcare_topup_widget_fixed_amount_text)).getText()), decor);
        Button topUp = find(find(decor, TopUpButtonLayout.class), Button.class);
        settle(() -> topUp.isEnabled() && noLoader(decor) && decor.getResources().getString(R.string.selfcare_topup_single_button).contentEquals(topUp.getText()), decor);
        touch(topUp);

        settle(() -> find(dialog(), MpinVerificationAlert.class) != null, decor);
        View wrong = enterPin(decor, "0000");
        // a PIN not the owner's is refused: the PIN is asked again, in its error state, and nothing is paid
        settle(() -> dialog() != null && dialog() != wrong && dialog().findViewById(R.id.finance_verification_mpin_error).isShown(), decor);
        assertTrue(screens.call("GET", "opco/v02/topup-history", null).contains("[]"));
        enterPin(decor, "1234");
        settle(() -> keyOnScreen(decor) instanceof SingleTopUpSuccessKey, decor);
        assertTrue(screens.call("GET", "opco/v02/topup-history", null).contains("\"amount\":20.0"));
    }

    /** The PIN typed into the PIN dialog shown (read in order), then its OK once it takes taps; the dialog's views. */
    private static View enterPin(View decor, String digits) {
        View pin = dialog();
        // the amount, what is asked, the PIN, then its OK
        PinEntryEditText entry = find(pin, PinEntryEditText.class);
        readsInOrder(pin, "Pay 20.00 €", pin.findViewById(R.id.finance_verification_mpin_subtitle), entry, "OK");
        entry.setText(digits);
        settle(() -> pin.findViewById(R.id.finance_verification_mpin_ok).isEnabled(), decor);
        touch(withText(pin, "OK"));
        return pin;
    }
}
