package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import android.view.View;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solvarel.identity.Opco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * $4 from the start: Settings opens the payment means (VeonActivity, LAYOUT 1) for a signed-in user with two saved
 * cards; the second is made the default through its action sheet and confirmation, then the first (no longer the
 * default) is removed the same way, and the stand-in wallet keeps what the screens asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.fin.paymentmeans")
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentMeansScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void cardIsMadeDefaultAndAnotherRemovedFromTheSettingsScreen() throws Exception {
        String first = screens.backend.savedCard("1111");
        String second = screens.backend.savedCard("2222");

        View decor = open(1);
        settle(() -> withText(decor, "1111") != null && withText(decor, "2222") != null, decor);
        readsInOrder(decor, decor.findViewById(R.id.finance_paymentmeans_toolbar), "Card number", "1111",
                "2222");
        touch(withText(decor, "2222"));
        settle(() -> dialog() != null, decor);
        touch(withText(dialog(), "Make default"));
        settle(() -> dialog() != null && dialog().findViewById(R.id.finance_paymentmeans_confirm_activate_ok) != null, decor);
        readsInOrder(dialog(), "Make this card your default payment method?", "Make default");
        touch(withText(dialog(), "Make default"));
        settle(() -> keyOnScreen(decor) instanceof ActivatePaymentOptionSuccessKey, decor);
        String means = screens.call("GET", "wallet/v02/payment-means/" + second, null);
        assertTrue(means, means.contains("\"default\":true"));

        View again = open(1);
        settle(() -> withText(again, "1111") != null, again);
        touch(withText(again, "1111"));
        settle(() -> dialog() != null && dialog().findViewById(R.id.finance_paymentmeans_item_remove) != null, again);
        touch(withText(dialog(), "Remove"));
        settle(() -> dialog() != null && dialog().findViewById(R.id.finance_paymentmeans_confirm_remove_ok) != null, again);
        readsInOrder(dialog(), "Remove card?", "Remove");
        touch(withText(dialog(), "Remove"));
        settle(() -> keyOnScreen(again) instanceof RemovePaymentOptionSuccessKey, again);
        means = screens.call("GET", "wallet/v02/payment-means", null);
        assertFalse(means, means.contains(first));
        assertTrue(means, means.contains(second));

        // a removal the user cancels stays cancelled: removing the default card after it shows only that card's success
        String third = screens.backend.savedCard("3333");
        View last = open(1);
        settle(() -> withText(last, "2222") != null && withText(last, "3333") != null, last);
        touch(withText(last, "3333"));
        settle(() -> dialog() != null && dialog().findViewById(R.id.finance_paymentmeans_item_remove) != null, last);
        touch(withText(dialog(), "Remove"));
        settle(() -> dialog() != null && dialog().findViewById(R.id.finance_paymentmeans_confirm_removes_cancel) != null, last);
        touch(dialog().findViewById(R.id.finance_paymentmeans_confirm_removes_cancel));
        settle(() -> dialog() == null, last);
        touch(withText(last, "2222"));
        settle(() -> dialog() != null && dialog().findViewById(R.id.finance_paymentmeans_item_remove) != null, last);
        touch(withText(dialog(), "Remove"));
        settle(() -> dialog() != null && dialog().findViewById(R.id.finance_paymentmeans_confirm_remove_ok) != null, last);
        touch(dialog().findViewById(R.id.finance_paymentmeans_confirm_remove_ok));
        settle(() -> keyOnScreen(last) instanceof RemovePaymentOptionActiveSuccessKey
                || keyOnScreen(last) instanceof RemovePaymentOptionSuccessKey, last);
        settle(() -> noLoader(last), last);
        assertTrue(String.valueOf(keyOnScreen(last)), keyOnScreen(last) instanceof RemovePaymentOptionActiveSuccessKey);
        means = screens.call("GET", "wallet/v02/payment-means", null);
        assertFalse(means, means.contains(second));
        assertTrue(means, means.contains(third));
    }
}
