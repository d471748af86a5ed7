package com.jaldatro.veon.sdk.finance.auto;

import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.jaldatro.veon.sdk.finance.auto.create.CreateAutoTopUpLayout;
import com.jaldatro.veon.sdk.finance.auto.create.success.CreateAutoTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.auto.current.CurrentAutoTopUpLayout;
import com.jaldatro.veon.sdk.finance.auto.current.success.CurrentAutoTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionKey;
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
 * $2 from the start: on the top-up screen as the dashboard opens it (VeonActivity, LAYOUT 3) the auto tab offers
 * the creation for the user's line; its strategy row lists the offered strategies, and with 18.75 EUR typed, the strategy picked
 * instead of the one offered first and then the user's other saved card chosen it is created with that strategy and
 * card and the amount as typed; the tab then shows it, its lines sheet lists the line with it (a touch on that row picks
 * the line), and it is deactivated after its confirmation. One on the subscriptions' renewals
 * lists them there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.fin.auto")
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoTopUpScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void autoTopUpIsCreatedShownAndDeactivatedFromTheAutoTab() throws Exception {
        String card = screens.backend.savedCard("4242");
        screens.backend.savedCard("1111");

        View decor = open(3);
        settle(() -> decor.findViewById(R.id.selfcare_top_up_tab_auto).getVisibility() == View.VISIBLE && noLoader(decor), decor);
        touch(withText(decor, "Auto top-up"));
        settle(() -> withText(find(decor, CreateAutoTopUpLayout.class), "4242") != null
                && withText(decor, "When my balance falls below 2.00 €") != null && noLoader(decor), decor);
        View create = find(decor, CreateAutoTopUpLayout.class);
        readsInOrder(create, "When my balance falls below 2.00 €", "4242");
        find(find(create, FreeAmountEntry.class), EditText.class).setText("18.75");
        // the strategy row lists the offered strategies (the threshold one first and chosen); the monthly one is picked
        touch(withText(create, "When my balance falls below 2.00 €"));
        settle(() -> withText(dialog(), "Every month") != null && withText(dialog(), "When my balance falls below 2.00 €") != null, decor);
        touch(withText(dialog(), "Every month"));
        settle(() -> dialog() == null, decor);
        // the card is changed after that (the choice of options, then back on the form): the monthly strategy stays
        touch(withText(create, "4242"));
        settle(() -> keyOnScreen(decor) instanceof PaymentOptionSelectionKey && withText(decor, "1111") != null, decor);
        readsInOrder(decor, decor.findViewById(R.id.finance_paymentmethods_toolbar), "Select a card", "4242",
                "1111");
        touch(withText(decor, "1111"));
        settle(() -> withText(find(decor, CreateAutoTopUpLayout.class), "1111") != null, decor);
        View changed = find(decor, CreateAutoTopUpLayout.class);
        settle(() -> withText(changed, "Every month") != null, decor);
        // the typed amount stays as typed, and is the one created
        assertEquals("18.75", find(find(changed, FreeAmountEntry.class), EditText.class).getText().toString());
        Button activate = find(find(changed, TopUpButtonLayout.class), Button.class);
        settle(() -> activate.isEnabled() && noLoader(decor), decor);
        touch(activate);
        settle(() -> keyOnScreen(decor) instanceof CreateAutoTopUpSuccessKey, decor);
        readsInOrder(decor, "Every month", "+393330000001", "Card ending in **** **** **** 1111", "Amount", "18.75 €", "Done");
        String summary = screens.call("GET", "wallet/v02/topup/auto?msisdn=" + WalletBackend.MSISDN, null);
        assertTrue(summary, summary.contains("\"value\":18.75") && summary.contains("\"label\":\"RECURRING\"")
                && summary.contains("\"paymentMeanDescription\":\"**** 1111\""));

        View again = open(3);
        settle(() -> again.findViewById(R.id.selfcare_top_up_tab_auto).getVisibility() == View.VISIBLE && noLoader(again), again);
        touch(withText(again, "Auto top-up"));
        settle(() -> find(again, CurrentAutoTopUpLayout.class) != null && noLoader(again), again);
        readsInOrder(find(again, CurrentAutoTopUpLayout.class), "Every month", "Amount", "18.75 €", "**** 1111", "Deactivate auto top-up");
        // the lines sheet shows the line with its auto top-up; a touch on that row picks the line again
        touch(withText(again, "Change"));
        settle(() -> withText(dialog(), "Amount: 18.75 €") != null, again);
        readsInOrder(dialog(), "393330000001", "Amount: 18.75 €", "Every month", "Cancel");
        touch(withText(dialog(), "Amount: 18.75 €"));
        settle(() -> dialog() == null && find(again, CurrentAutoTopUpLayout.class) != null && noLoader(again), again);
        View deactivate = withText(again, "Deactivate auto top-up");
        // the screen scrolls down to the button, below the terms
        deactivate.requestRectangleOnScreen(new Rect(0, 0, deactivate.getWidth(), deactivate.getHeight()), true);
        touch(deactivate);
        settle(() -> withText(dialog(), "Deactivate") != null, again);
        readsInOrder(dialog(), "Deactivate auto top-up?", "Deactivate");
        touch(withText(dialog(), "Deactivate"));
        settle(() -> keyOnScreen(again) instanceof CurrentAutoTopUpSuccessKey, again);
        summary = screens.call("GET", "wallet/v02/topup/auto?msisdn=" + WalletBackend.MSISDN, null);
        assertTrue(summary, summary.contains("\"current\":[]"));

        // one on the user's subscriptions' renewals, made by another client of the operator: the tab lists them
        screens.call("POST", "wallet/v02/topup/auto", "{\"msisdn\":\"" + WalletBackend.MSISDN + "\",\"paymentMeanId\":\"" + card
                + "\",\"amount\":{\"value\":5,\"currency\":\"EUR\"},\"strategy\":{\"id\":\"renewals\",\"type\":\"SUBSCRIPTIONS\","
                + "\"subscriptions\":[{\"id\":\"1\",\"name\":\"Music\",\"renewalDate\":\"2030-01-05\"},"
                + "{\"id\":\"2\",\"name\":\"Video\",\"renewalDate\":\"2030-01-20\"}]}}");
        View subscriptions = open(3);
        settle(() -> subscriptions.findViewById(R.id.selfcare_top_up_tab_auto).getVisibility() == View.VISIBLE && noLoader(subscriptions), subscriptions);
        touch(withText(subscriptions, "Auto top-up"));
        settle(() -> withText(subscriptions, "Video") != null, subscriptions);
        readsInOrder(find(subscriptions, CurrentAutoTopUpLayout.class), "Music", "2030-01-05", "Video", "2030-01-20");
    }
}
