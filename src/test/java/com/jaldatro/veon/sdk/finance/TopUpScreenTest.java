package com.jaldatro.veon.sdk.finance;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.history.TopUpHistoryKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionKey;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * $1 and $3 from the start: the dashboard's top-up button (the breakdown as the glance above the chats opens
 * it) opens the top-up screen for a signed-in user with a saved card, with the operator's amount limits and the
 * user's line; a valid amount's hint names what will be topped up, an amount above the limits is refused; a 10 EUR top-up ends on the error screen,
 * as the stand-in wallet declines payments; once the test's own call accepts them, 18.75 typed stays 18.75 once the card is picked
 * in the choice of options, and that top-up, to a new number picked in the line sheet and typed after its prefix, reaches the wallet
 * for that number with that amount and ends on the success screen, whose Done leads back to the dashboard, and the top-up screen's
 * History lists it. The toolbars' actions show their pictures or words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.fin.topup")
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
                "Enter an amount between 1.00 € and 100.00 €", "4242");
        // the toolbar's back shows a picture (its history action reads History, touched below)
        action(decor.findViewById(R.id.selfcare_top_up_toolbar), R.id.component_toolbar_left_nav_button);

        // an amount above the operator's limit is refused: the button goes off and the range shows again
        EditText amount = find(find(decor, FreeAmountEntry.class), EditText.class);
        // the amount field takes the form's width beside its currency, with its word
        assertTrue(amount.getWidth() > decor.getWidth() / 2 && "Amount".equals(String.valueOf(amount.getHint())));
        Button button = find(find(decor, TopUpButtonLayout.class), Button.class);
        amount.setText("10");
        settle(() -> button.isEnabled() && withText(decor, "You will top up 10.00 €") != null, decor);
        TextView hint = (TextView) withText(decor, "You will top up 10.00 €");
        int valid = hint.getCurrentTextColor();
        amount.setText("150");
        settle(() -> !button.isEnabled() && texts(decor).contains("between 1.00 € and 100.00 €"), decor);
        // the refused amount's hint, the only word on why Top up is off, reads in its own opaque colour
        assertTrue(hint.getCurrentTextColor() != valid && Color.alpha(hint.getCurrentTextColor()) == 0xFF);

        topUp(decor);
        settle(() -> keyOnScreen(decor) instanceof SingleTopUpErrorKey, decor);
        assertTrue(screens.call("GET", "opco/v02/topup-history", null).contains("[]"));

        screens.backend.acceptPayments();
        activity.onBackPressed();
        settle(() -> find(decor, SingleTopUpLayout.class) != null && texts(decor).contains("4242") && noLoader(decor), decor);
        // 18.75 typed, then the card picked in the choice of options: back on the form, 18.75 is what stays
        find(find(decor, FreeAmountEntry.class), EditText.class).setText("18.75");
        touch(withText(decor, "4242"));
        settle(() -> keyOnScreen(decor) instanceof PaymentOptionSelectionKey && withText(decor, "4242") != null, decor);
        touch(withText(decor, "4242"));
        settle(() -> find(decor, SingleTopUpLayout.class) != null && withText(decor, "You will top up 18.75 €") != null && noLoader(decor), decor);
        assertEquals("18.75", find(find(decor, FreeAmountEntry.class), EditText.class).getText().toString());
        // the number is changed in the line sheet: a tap on its "New number" row leaves the prefix to be completed
        touch(withText(decor, "Change"));
        settle(() -> withText(dialog(), "New number") != null, decor);
        readsInOrder(dialog(), "393330000001", "New number");
        touch(withText(dialog(), "New number"));
        EditText number = decor.findViewById(R.id.selfcare_topup_widget_phone_number_text);
        settle(() -> dialog() == null && "39".contentEquals(number.getText()), decor);
        number.append("3471234567");
        Button topUp = find(find(decor, TopUpButtonLayout.class), Button.class);
        settle(() -> topUp.isEnabled() && noLoader(decor), decor);
        touch(topUp);
        settle(() -> keyOnScreen(decor) instanceof SingleTopUpSuccessKey, decor);
        readsInOrder(decor, "Your top-up was successful.", "+393471234567", "Card ending in **** **** **** 4242", "18.75 €", "Done");
        String history = screens.call("GET", "opco/v02/topup-history", null);
        assertTrue(history, history.contains("\"msisdn\":\"393471234567\"") && history.contains("\"amount\":18.75"));
        decor.findViewById(R.id.selfcare_topup_single_success_done_button).performClick();
        openTopUp(decor);
        settle(() -> find(decor, TopUpLayout.class) != null && withText(decor, "History") != null, decor);
        touch(withText(decor, "History"));
        settle(() -> keyOnScreen(decor) instanceof TopUpHistoryKey && withText(decor, "18.75") != null, decor);
        View toolbar = decor.findViewById(R.id.selfcare_topup_history_toolbar);
        readsInOrder(decor, toolbar, "Your top-ups", "18.75");
        // its back and its chat with support (this build is Italy's) show their pictures
        action(toolbar, R.id.component_toolbar_left_nav_button);
        action(toolbar, R.id.component_toolbar_right_nav_button);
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
