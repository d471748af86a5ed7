package com.jaldatro.veon.sdk.finance;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpLayout;
import com.jaldatro.veon.sdk.finance.single.error.SingleTopUpErrorKey;
import com.jaldatro.veon.sdk.finance.widget.amountentry.FreeAmountEntry;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonLayout;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static com.jaldatro.veon.sdk.finance.FinanceScreens.find;
import static com.jaldatro.veon.sdk.finance.FinanceScreens.keyOnScreen;
import static com.jaldatro.veon.sdk.finance.FinanceScreens.settle;
import static com.jaldatro.veon.sdk.finance.FinanceScreens.texts;

/**
 * $1 from the start: the top-up screen as the dashboard opens it (VeonActivity, LAYOUT 3) for a signed-in user with a
 * saved card shows the operator's amount limits and the user's line; a 10 EUR top-up ends on the error screen,
 * because the stand-in wallet declines payments unless a test's own call accepts them.
 * The application keeps process-wide singletons; the instrumented package gives this test a sandbox of its own
 * (a package without Retrofit interfaces, which Robolectric's instrumentation would make unusable for Retrofit).
 * The stand-in runs on a free port, set as the remote-config base URL before the application boots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jaldatro.veon.sdk.finance.single.success")
@LooperMode(LooperMode.Mode.PAUSED)
public class TopUpScreenTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start(0);
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setFetchedValues(Collections.singletonMap("base_url", "http://127.0.0.1:" + server.port() + "/"));
        config.fetch(0);
        config.activateFetched();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Test
    public void topUpFromTheDashboardEndsOnTheDeclinedScreen() throws Exception {
        VeonDagger.getInstance(RuntimeEnvironment.getApplication()).getAppComponent().identityManager().saveIdentity(
                new Identity.Builder().setMsisdn(WalletBackend.MSISDN).setAssociatedOpCo(Opco.BEELINE_GEORGIA.getValue())
                        .setOpCo(true).setAssociationStatus(AssociationStatus.ASSOCIATION_DONE.toValue()).build());
        String notice = call("POST", "wallet/v02/payment-means", "{}");
        String requestId = StandInServer.JSON.readTree(notice).get("requestId").asText();
        call("POST", "standin/gateway/notify/" + requestId, "{\"cardTail\":\"4242\",\"validThruDate\":\"2030-12\",\"issuer\":\"VISA\"}");

        Activity activity = Robolectric.buildActivity(VeonActivity.class,
                VeonActivity.createIntent(RuntimeEnvironment.getApplication(), 3)).setup().get();
        View decor = activity.getWindow().getDecorView();
        settle(() -> find(decor, SingleTopUpLayout.class) != null
                && texts(decor).contains("between 1.00 € and 100.00 €") && texts(decor).contains("4242"), decor);

        EditText amount = (EditText) find(find(decor, FreeAmountEntry.class), EditText.class);
        amount.setText("10");
        Button topUp = (Button) find(find(decor, TopUpButtonLayout.class), Button.class);
        settle(topUp::isEnabled, decor);
        topUp.performClick();
        settle(() -> find(decor, SingleTopUpLayout.class) == null && keyOnScreen(decor) instanceof SingleTopUpErrorKey, decor);
        assertTrue(call("GET", "opco/v02/topup-history", null).contains("[]"));
    }

    private static String call(String method, String path, String body) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        try (java.io.InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
