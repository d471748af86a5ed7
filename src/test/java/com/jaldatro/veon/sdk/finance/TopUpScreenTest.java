package com.jaldatro.veon.sdk.finance;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.history.TopUpHistoryKey;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpLayout;
import com.jaldatro.veon.sdk.finance.single.error.SingleTopUpErrorKey;
import com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.widget.amountentry.FreeAmountEntry;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonLayout;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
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
 * $1 and $3 from the start: the dashboard's top-up button (the breakdown as the glance above the chats opens
 * it) opens the top-up screen for a signed-in user with a saved card, with the operator's amount limits and the
 * user's line; an amount above the limits is refused; a 10 EUR top-up ends on the error screen, as the stand-in wallet declines payments; once the test's
 * own call accepts them, the same top-up ends on the success screen, whose Done leads back to the dashboard, and the top-up screen's
 * history button lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.fin.topup")
@LooperMode(LooperMode.Mode.PAUSED)
public class TopUpScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void topUpFromTheDashboardIsDeclinedThenAcceptedAndListedInTheHistory() throws Exception {
        screens.backend.savedCard("4242");
        Activity activity = screens.openDashboard();
        View decor = activity.getWindow().getDecorView();
        openTopUp(decor);
        settle(() -> find(decor, SingleTopUpLayout.class) != null
                && texts(decor).contains("between 1.00 € and 100.00 €") && texts(decor).contains("4242"), decor);
        readsInOrder(decor, decor.findViewById(R.id.selfcare_top_up_toolbar), "Top up now",
                "Enter an amount between 1.00 € and 100.00 €", "**** **** **** 4242");

        // an amount above the operator's limit is refused: the button goes off and the range shows again
        EditText amount = find(find(decor, FreeAmountEntry.class), EditText.class);
        Button button = find(find(decor, TopUpButtonLayout.class), Button.class);
        amount.setText("10");
        settle(() -> button.isEnabled() && !texts(decor).contains("between"), decor);
        amount.setText("150");
        settle(() -> !button.isEnabled() && texts(decor).contains("between 1.00 € and 100.00 €"), decor);

        topUp(decor);
        settle(() -> keyOnScreen(decor) instanceof SingleTopUpErrorKey, decor);
        assertTrue(screens.call("GET", "opco/v02/topup-history", null).contains("[]"));

        screens.backend.acceptPayments();
        activity.onBackPressed();
        settle(() -> find(decor, SingleTopUpLayout.class) != null && texts(decor).contains("4242"), decor);
        topUp(decor);
        settle(() -> keyOnScreen(decor) instanceof SingleTopUpSuccessKey, decor);
        readsInOrder(decor, "Your top-up was successful.", "+393330000001", "Card ending in **** **** **** 4242", "10.00 €", "Done");
        decor.findViewById(R.id.selfcare_topup_single_success_done_button).performClick();
        openTopUp(decor);
        settle(() -> find(decor, TopUpLayout.class) != null
                && find(decor, TopUpLayout.class).findViewById(R.id.component_toolbar_right_nav_button).isShown(), decor);
        find(decor, TopUpLayout.class).findViewById(R.id.component_toolbar_right_nav_button).performClick();
        settle(() -> keyOnScreen(decor) instanceof TopUpHistoryKey && withText(decor, "10.00") != null, decor);
    }

    /** The dashboard's top-up button, once the dashboard shows it. */
    private static void openTopUp(View decor) {
        settle(() -> decor.findViewById(R.id.selfcare_dashboard_breakdown_topup).isShown(), decor);
        decor.findViewById(R.id.selfcare_dashboard_breakdown_topup).performClick();
    }

    /** 10 EUR typed into the amount, then the top-up button once it takes taps. */
    private static void topUp(View decor) {
        find(find(decor, FreeAmountEntry.class), EditText.class).setText("10");
        Button topUp = find(find(decor, TopUpButtonLayout.class), Button.class);
        settle(topUp::isEnabled, decor);
        topUp.performClick();
    }
}
