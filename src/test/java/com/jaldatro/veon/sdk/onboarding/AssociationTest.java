package com.jaldatro.veon.sdk.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.association.UnassociateAccountAlert;
import com.jaldatro.veon.sdk.widget.DialogHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import static com.jaldatro.veon.sdk.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * O4: a signed-in operator customer links the operator account through the operator's web page (the page's redirect
 * to the callback URL is handed to the screen's WebViewClient, as WebView pages do not render here), then unlinks it
 * from the settings alert.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox (class loader) of its own, named by a package that holds nothing: the app boots once a class loader
@Config(instrumentedPackages = "sandbox.o4.association")
@LooperMode(LooperMode.Mode.PAUSED)
public class AssociationTest {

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
    public void operatorAccountIsLinkedAndUnlinked() throws Exception {
        seedAccount("393475556677", "Link-pass1", "linus@example.org");
        VeonActivity activity = signIn("3475556677", "Link-pass1");

        VeonActivity link = open(activity, () -> VeonActivity.openAssociation(activity));
        awaitScreen(link, "AssociationKey");
        WebView page = (WebView) view(link, R.id.onboarding_association_opco_web);
        await(() -> shadowOf(page).getLastLoadedUrl() != null, link);
        String association = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("association");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                base + "association/callback?association=" + association);
        awaitHome(link);
        assertEquals("AssociationDone", status(activity));

        // Settings shows the unlink alert; its unlink button opens the unlink screen
        VeonActivity unlink = open(activity, () -> {
            DialogHelper.showConfirmDialog(activity, new UnassociateAccountAlert(activity)).subscribe();
            settle();
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.association_unassociate_button_unlink).performClick());
        });
        awaitScreen(unlink, "UnassociateSuccessKey");
        assertEquals("AssociationIsPossible", status(activity));
    }

    /** Runs what opens a screen, then starts the activity it asked for. */
    private static VeonActivity open(VeonActivity from, Runnable opener) {
        shadowOf(from).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        opener.run();
        settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !VeonActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(VeonActivity.class, intent).setup().get();
    }

    private static String status(VeonActivity activity) throws Exception {
        String token = com.solvarel.di.VeonDagger.getInstance(activity).get(com.solvarel.di.AppComponent.class)
                .identityRepository().getAccessToken();
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(base + "idm/v02/associate/status").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        return StandInServer.JSON.readTree(connection.getInputStream()).get("status").asText();
    }
}
