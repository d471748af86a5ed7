package com.jaldatro.veon.sdk.onboarding;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * O5: the privacy policy link under the number entry opens the legal viewer on the policy's address, back returns to
 * the number entry, and a LINK call to action opens the inner web browser on its address.
 */
@Config(instrumentedPackages = "sandbox.o5.legal")
public class LegalViewerTest extends OnboardingScreens {

    @Test
    public void legalLinksAndCallsToActionOpenTheirPages() throws Exception {
        VeonActivity activity = openDiscovery();

        TextView policy = (TextView) view(activity, R.id.onboarding_discovery_policy);
        Spanned text = (Spanned) policy.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policy);
        awaitScreen(activity, "PrivacyPolicyScreen");
        assertEquals(activity.getString(R.string.onboarding_privacy_policy_italy_url),
                shadowOf((WebView) view(activity, R.id.html_viewer_webview)).getLastLoadedUrl());
        activity.onBackPressed();
        awaitScreen(activity, "DiscoveryKey");

        VeonActivity browser = open(activity, () -> VeonDagger.getInstance(activity).get(AppComponent.class)
                .flowCoordinator().handleCtaAction(activity, "LINK", " " + base + "offers/summer "));
        awaitScreen(browser, "InnerWebBrowserKey");
        assertEquals(base + "offers/summer",
                shadowOf((WebView) view(browser, R.id.html_inner_web_browser_webview)).getLastLoadedUrl());
    }
}
