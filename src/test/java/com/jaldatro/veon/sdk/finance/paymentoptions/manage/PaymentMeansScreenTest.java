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
@Config(instrumentedPackages = "sandbox.fin.paymentmeans")
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentMeansScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void cardIsMadeDefaultAndAnotherRemovedFromTheSettingsScreen() throws Exception {
        String first = screens.backend.savedCard("1111");
        String second = screens.backend.savedCard("2222");

        View decor = open(1);
        settle(() -> withText(decor, "**** **** **** 1111") != null && withText(decor, "**** **** **** 2222") != null, decor);
        readsInOrder(decor, decor.findViewById(R.id.finance_paymentmeans_toolbar), "Card number", "**** **** **** 1111",
                "**** **** **** 2222");
        rowOf(withText(decor, "**** **** **** 2222")).performClick();
        settle(() -> dialog() != null, decor);
        dialog().findViewById(R.id.finance_paymentmeans_item_make_preffered).performClick();
        settle(() -> dialog() != null && dialog().findViewById(R.id.finance_paymentmeans_confirm_activate_ok) != null, decor);
        dialog().findViewById(R.id.finance_paymentmeans_confirm_activate_ok).performClick();
        settle(() -> keyOnScreen(decor) instanceof ActivatePaymentOptionSuccessKey, decor);
        String means = screens.call("GET", "wallet/v02/payment-means/" + second, null);
        assertTrue(means, means.contains("\"default\":true"));

        View again = open(1);
        settle(() -> withText(again, "**** **** **** 1111") != null, again);
        rowOf(withText(again, "**** **** **** 1111")).performClick();
        settle(() -> dialog() != null && dialog().findViewById(R.id.finance_paymentmeans_item_remove) != null, again);
        dialog().findViewById(R.id.finance_paymentmeans_item_remove).performClick();
        settle(() -> dialog() != null && dialog().findViewById(R.id.finance_paymentmeans_confirm_remove_ok) != null, again);
        dialog().findViewById(R.id.finance_paymentmeans_confirm_remove_ok).performClick();
        settle(() -> keyOnScreen(again) instanceof RemovePaymentOptionSuccessKey, again);
        means = screens.call("GET", "wallet/v02/payment-means", null);
        assertFalse(means, means.contains(first));
        assertTrue(means, means.contains(second));
    }
}
