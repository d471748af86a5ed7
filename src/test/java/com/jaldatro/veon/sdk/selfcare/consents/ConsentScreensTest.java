package com.jaldatro.veon.sdk.selfcare.consents;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.Opco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.StandInServer;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;

/**
 * S6 existing consents from the start: for a user signed in to the identity stand-in whose access token has run out,
 * the consents screen (as the settings list opens it) lists the consents, once the app has refreshed the token; one is
 * accepted and the update confirmed ends on the success screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s6.consents")
@LooperMode(LooperMode.Mode.PAUSED)
public class ConsentScreensTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void aConsentIsAcceptedAndTheUpdateConfirmed() throws Exception {
        // the session of an account signed in with its password (the stand-in's own sign-in calls)
        String state = json("GET", "idm/v02/onboarding?msisdn=" + MSISDN, null).get("state").asText();
        json("POST", "idm/v02/device/verification/challenge", "state=" + state);
        String code = json("GET", "standin/identity/code?msisdn=" + MSISDN, null).get("code").asText();
        json("POST", "idm/v02/device/verification/proof", "state=" + state + "&proof=" + code);
        json("POST", "idm/v02/profiles", "state=" + state);
        json("POST", "idm/v02/authenticate/password", "state=" + state + "&password=Pass-word1");
        JsonNode tokens = json("POST", "idm/v02/authenticate", "state=" + state + "&password=Pass-word1");
        VeonDagger.getInstance(app()).get(AppComponent.class).identityRepository().saveTokens(tokens.get("access_token").asText(),
                System.currentTimeMillis() + 3_600_000, tokens.path("refresh_token").asText());
        // the access token runs out at the server: the screen's call is refused, the app refreshes the token and goes on
        json("POST", "standin/identity/expire?msisdn=" + MSISDN, null);

        Activity activity = open(() -> VeonActivity.openConsents(app()));
        View decor = activity.getWindow().getDecorView();
        settle(() -> "ExistingConsentsKey".equals(screen(activity)) && withText(decor, "Send me news and offers") != null, activity);
        ViewGroup news = (ViewGroup) withText(decor, "Send me news and offers").getParent();
        touch(news.findViewById(R.id.onboarding_consents_list_item_checkbox));
        touch(withText(decor, "Confirm"));
        settle(() -> "ConsentsSuccessKey".equals(screen(activity)), activity);
    }

    private JsonNode json(String method, String path, String form) throws Exception {
        String body = screens.call(method, path, form);
        return StandInServer.JSON.readTree(body.isEmpty() ? "{}" : body);
    }
}
