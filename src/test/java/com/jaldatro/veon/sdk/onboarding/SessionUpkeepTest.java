package com.jaldatro.veon.sdk.onboarding;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.session.TokenStorage;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * O6: when the access token has run out, the next identity call refreshes it with the refresh token and goes on,
 * three times in a row;
 * logout goes through identity to the endpoint that discovery named for it, with the session's token (the server
 * session ends), and drops the tokens, keeping the number; a new sign-in with the right password then opens the home.
 */
@Config(instrumentedPackages = "sandbox.o6.session")
public class SessionUpkeepTest extends OnboardingScreens {

    @Test
    public void tokenIsRefreshedOnUnauthorizedAndLogoutGoesToTheDiscoveredEndpoint() throws Exception {
        // discovery names another address of the stand-in for the logout
        call("POST", "standin/identity/endpoint?id=logout&url=" + base + "standin/identity/placed/", null);

        seedAccount("393478889900", "Keep-pass1", "ken@example.org");
        VeonActivity activity = signIn("3478889900", "Keep-pass1");
        AppComponent app = VeonDagger.getInstance(activity).get(AppComponent.class);
        TokenStorage tokens = app.identityRepository();
        String current = tokens.getAccessToken();

        // three expiries in a row: each refresh uses the refresh token of the sign-in
        for (int i = 0; i < 3; i++) {
            String expired = current;
            call("POST", "standin/identity/expire?msisdn=393478889900", null);
            assertEquals("ken@example.org", IdentityService.getInstance().fetchIdentity().toBlocking().first().getEmail());
            current = tokens.getAccessToken();
            assertNotEquals(expired, current);
        }

        IdentityService.getInstance().logout().toBlocking().first();
        assertEquals("the server session ended", 401, signedCall("GET", "idm/v02/userinfo", current).getResponseCode());
        assertNull(tokens.getAccessToken());
        assertEquals("3478889900", String.valueOf(app.identityManager().getIdentity().getMsisdn()));

        // a new sign-in from the launcher, the number kept, with the right password opens the home again
        VeonActivity again = launch();
        if ("WelcomeScreen".equals(currentKey(again))) click(again, R.id.onboarding_welcome_user_start);
        awaitScreen(again, "AuthenticationKey");
        type(again, R.id.onboarding_authentication_password, "Keep-pass1");
        click(again, R.id.onboarding_authentication_continue);
        awaitHome(again);
    }
}
