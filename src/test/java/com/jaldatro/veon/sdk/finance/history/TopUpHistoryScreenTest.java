package com.jaldatro.veon.sdk.finance.history;

import android.view.View;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.FinanceScreens;
import com.jaldatro.veon.sdk.finance.TopUpLayout;
import com.jaldatro.veon.sdk.finance.WalletBackend;
import com.solvarel.identity.Opco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.jaldatro.veon.sdk.finance.FinanceScreens.find;
import static com.jaldatro.veon.sdk.finance.FinanceScreens.keyOnScreen;
import static com.jaldatro.veon.sdk.finance.FinanceScreens.settle;
import static com.jaldatro.veon.sdk.finance.FinanceScreens.withText;

/**
 * $3 from the start: the top-up screen as the dashboard opens it (VeonActivity, LAYOUT 3); its history button opens
 * the history of the user's line, which lists the line's accepted top-up with its amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.fin.history")
@LooperMode(LooperMode.Mode.PAUSED)
public class TopUpHistoryScreenTest {

    @Test
    public void historyButtonShowsTheLinesTopUp() throws Exception {
        try (FinanceScreens screens = new FinanceScreens(Opco.BEELINE_GEORGIA)) {
            String card = screens.backend.savedCard("4242");
            screens.backend.acceptPayments();
            screens.call("POST", "wallet/v02/topup", "{\"msisdn\":\"" + WalletBackend.MSISDN
                    + "\",\"amount\":{\"value\":12.5,\"currency\":\"EUR\"},\"paymentMeanId\":\"" + card + "\"}");

            View decor = screens.open(3);
            settle(() -> find(decor, TopUpLayout.class) != null
                    && find(decor, TopUpLayout.class).findViewById(R.id.component_toolbar_right_nav_button).getVisibility() == View.VISIBLE, decor);
            find(decor, TopUpLayout.class).findViewById(R.id.component_toolbar_right_nav_button).performClick();
            settle(() -> keyOnScreen(decor) instanceof TopUpHistoryKey && withText(decor, "12.5") != null, decor);
        }
    }
}
