package com.jaldatro.veon.sdk.onboarding;

import android.net.Uri;
import android.webkit.WebView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.association.CoachNotePopupLayout;
import com.jaldatro.veon.sdk.association.UnassociateAccountAlert;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * O4: a signed-in operator customer opens the operator's web page from the home's coach note and closes it from its
 * toolbar (back to the chats); then, from a top-up call to action and its link alert (O5's router), links the operator
 * account through that page (the page's redirect to the callback URL is handed to the screen's WebViewClient, as
 * WebView pages do not render here), then unlinks it from the settings alert. The dialogs and the page run in a 360x800
 * window and take touches on their words and controls.
 */
@Config(instrumentedPackages = "sandbox.o4.association")
public class AssociationTest extends OnboardingScreens {

    @Test
    public void operatorAccountIsLinkedAndUnlinked() throws Exception {
        seedAccount("393475556677", "Link-pass1", "linus@example.org");
        VeonActivity activity = signIn("3475556677", "Link-pass1");

        // the home's coach note (shown as the home shows it) opens the operator's page, which closes from its toolbar,
        // back to the chats
        VeonActivity closed = open(activity, () -> {
            DialogHelper.showCoachNoteDialog(activity, new CoachNotePopupLayout(activity),
                    VeonDagger.getInstance(activity).get(AppComponent.class).analyticsTracker()).subscribe();
            settle();
            readsInOrder(SelfcareScreens.dialog(), "Link Grace Hopper to your Wind account", "Link account", "Got it");
            touch(SelfcareScreens.dialog(), "Link account");
        });
        awaitScreen(closed, "AssociationKey");
        // the note closed as its link was touched
        assertNull(SelfcareScreens.dialog());
        SelfcareScreens.touch(view(closed, R.id.onboarding_association_opco_toolbar).findViewById(R.id.component_toolbar_right_nav_button));
        awaitHome(closed);

        // a top-up call to action asks first (the question, then Link account), then opens the page
        VeonActivity link = open(activity, () -> {
            VeonDagger.getInstance(activity).get(AppComponent.class).flowCoordinator().handleCtaAction(activity, "RICARICA", null);
            settle();
            readsInOrder(SelfcareScreens.dialog(), "Do you want to link your number to Wind?", "Link account");
            touch(SelfcareScreens.dialog(), "Link account");
        });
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
            touch(SelfcareScreens.dialog(), "Unlink");
        });
        awaitScreen(unlink, "UnassociateSuccessKey");
        assertEquals("AssociationIsPossible", status(activity));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.o4.unlinkstatus")
    public void unlinkWhoseStatusCheckCannotBeReachedShowsTheError() throws Exception {
        // discovery names a status address of its own, which answers until it goes away
        HttpServer statusServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        statusServer.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"AssociationIsPossible\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        statusServer.start();
        call("POST", "standin/identity/endpoint?id=associationStatus&url=http://127.0.0.1:" + statusServer.getAddress().getPort() + "/", null);
        try {
            seedAccount("393476667788", "Drop-pass1", "dora@example.org");
            VeonActivity activity = signIn("3476667788", "Drop-pass1");
            // the operator account is linked (through the operator's page), then the status address goes away
            String token = VeonDagger.getInstance(activity).get(AppComponent.class).identityRepository().getAccessToken();
            HttpURLConnection associate = signedCall("PUT", "idm/v02/associate", token);
            String page = StandInServer.JSON.readTree(associate.getInputStream()).get("authenticationUri").asText();
            assertEquals(200, signedCall("GET", "association/callback?association="
                    + Uri.parse(page).getQueryParameter("association"), token).getResponseCode());
            statusServer.stop(0);

            // the unlink removes the link, its status check fails: the unlink's error screen shows
            VeonActivity unlink = open(activity, () -> {
                DialogHelper.showConfirmDialog(activity, new UnassociateAccountAlert(activity)).subscribe();
                settle();
                touch(SelfcareScreens.dialog(), "Unlink");
            });
            awaitScreen(unlink, "UnassociationErrorScreen");
        } finally {
            call("POST", "standin/identity/endpoint?id=associationStatus&url=" + base, null);
        }
    }

    private static String status(VeonActivity activity) throws Exception {
        String token = VeonDagger.getInstance(activity).get(AppComponent.class).identityRepository().getAccessToken();
        return StandInServer.JSON.readTree(signedCall("GET", "idm/v02/associate/status", token).getInputStream())
                .get("status").asText();
    }
}
