package com.jaldatro.veon.sdk.finance.single;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.TopUpKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionKey;
import com.jaldatro.veon.sdk.finance.single.paypal.PayPalKey;
import com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessKey;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonLayout;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solvarel.identity.Opco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * $1 wallet redirect from the start: on the top-up screen (VeonActivity, LAYOUT 3) of an Italian customer with no
 * saved mean, the choice of options offers the redirect wallet; the top-up opens the wallet's page in the app's web
 * view (which Robolectric does not render: the test hands the page's approve link, the return address, to the web
 * view's client; the page lies below the toolbar and its Cancel, in the rest of the window), and the payment the wallet reports back, accepted by the test's own call, ends on the success
 * screen and in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.fin.wallet")
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletRedirectTopUpScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.WIND);

    @Test
    public void walletPageApprovalEndsTheTopUp() throws Exception {
        screens.backend.acceptPayments();
        View decor = open(3);
        settle(() -> find(decor, SingleTopUpLayout.class) != null && find(decor, TopUpButtonLayout.class) != null && noLoader(decor)
                && find(find(decor, TopUpButtonLayout.class), Button.class).isEnabled(), decor);
        touch(find(find(decor, TopUpButtonLayout.class), Button.class));
        String wallet = decor.getResources().getString(R.string.finance_paymentmethods_select_paypal);
        settle(() -> keyOnScreen(decor) instanceof PaymentOptionSelectionKey && withText(decor, wallet) != null, decor);
        touch(withText(decor, wallet));

        String topUp = decor.getResources().getString(R.string.selfcare_topup_single_button);
        settle(() -> keyOnScreen(decor) instanceof TopUpKey && find(find(decor, TopUpButtonLayout.class), Button.class).isEnabled() && noLoader(decor)
                && topUp.contentEquals(find(find(decor, TopUpButtonLayout.class), Button.class).getText()), decor);
        touch(find(find(decor, TopUpButtonLayout.class), Button.class));
        settle(() -> keyOnScreen(decor) instanceof PayPalKey && find(decor, WebView.class) != null
                && shadowOf(find(decor, WebView.class)).getLastLoadedUrl() != null, decor);
        WebView page = find(decor, WebView.class);
        // the wallet's page (the web view, which Robolectric does not size, and what holds it) below the toolbar and its
        // Cancel, taking the rest of the window
        View pageArea = (View) page.getParent();
        readsInOrder(decor, decor.findViewById(R.id.finance_verification_threedsecure_toolbar), pageArea);
        readsInOrder(decor, "Cancel", pageArea);
        assertTrue(pageArea.getHeight() > 600);
        String html = screens.call("GET", shadowOf(page).getLastLoadedUrl().substring(screens.backend.base().length()), null);
        Matcher approve = Pattern.compile("href=\"([^\"]*complete[^\"]*)\"").matcher(html);
        assertTrue(html, approve.find());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, approve.group(1).replace("&amp;", "&"));
        settle(() -> keyOnScreen(decor) instanceof SingleTopUpSuccessKey, decor);
        assertTrue(screens.call("GET", "opco/v02/topup-history", null).contains("\"amount\":10.0"));
    }
}
