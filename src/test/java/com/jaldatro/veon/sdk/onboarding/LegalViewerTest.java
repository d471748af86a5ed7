package com.jaldatro.veon.sdk.onboarding;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.StandInServer;

import static com.jaldatro.veon.sdk.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * O5: the privacy policy link under the number entry opens the legal viewer on the policy's address, back returns to
 * the number entry, and a LINK call to action opens the inner web browser on its address.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox (class loader) of its own, named by a package that holds nothing: the app boots once a class loader
@Config(instrumentedPackages = "sandbox.o5.legal")
@LooperMode(LooperMode.Mode.PAUSED)
public class LegalViewerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Test
    public void legalLinksAndCallsToActionOpenTheirPages() throws Exception {
        VeonActivity activity = launch();
        awaitScreen(activity, "WelcomeScreen");
        click(activity, R.id.onboarding_welcome_user_start);
        awaitScreen(activity, "DiscoveryKey");

        TextView policy = (TextView) view(activity, R.id.onboarding_discovery_policy);
        Spanned text = (Spanned) policy.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policy);
        awaitScreen(activity, "PrivacyPolicyScreen");
        assertEquals(activity.getString(R.string.onboarding_privacy_policy_italy_url),
                shadowOf((WebView) view(activity, R.id.html_viewer_webview)).getLastLoadedUrl());
        activity.onBackPressed();
        awaitScreen(activity, "DiscoveryKey");

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        VeonDagger.getInstance(activity).get(AppComponent.class).flowCoordinator()
                .handleCtaAction(activity, "LINK", " " + base + "offers/summer ");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VeonActivity browser = Robolectric.buildActivity(VeonActivity.class, intent).setup().get();
        awaitScreen(browser, "InnerWebBrowserKey");
        assertEquals(base + "offers/summer",
                shadowOf((WebView) view(browser, R.id.html_inner_web_browser_webview)).getLastLoadedUrl());
    }
}
