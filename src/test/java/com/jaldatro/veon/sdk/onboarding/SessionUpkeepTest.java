package com.jaldatro.veon.sdk.onboarding;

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
 * O6: when the access token has run out, the next identity call refreshes it with the refresh token and goes on;
 * logging out through identity ends the session on the server and drops the tokens, keeping the number.
 */
@Config(instrumentedPackages = "sandbox.o6.session")
public class SessionUpkeepTest extends OnboardingScreens {

    @Test
    public void expiredTokenIsRefreshedOnUnauthorizedAndLogoutEndsTheSession() throws Exception {
        seedAccount("393478889900", "Keep-pass1", "ken@example.org");
        VeonActivity activity = signIn("3478889900", "Keep-pass1");
        AppComponent app = VeonDagger.getInstance(activity).get(AppComponent.class);
        TokenStorage tokens = app.identityRepository();
        String expired = tokens.getAccessToken();

        call("POST", "standin/identity/expire?msisdn=393478889900", null);
        assertEquals("ken@example.org", IdentityService.getInstance().fetchIdentity().toBlocking().first().getEmail());
        assertNotEquals(expired, tokens.getAccessToken());

        String current = tokens.getAccessToken();
        IdentityService.getInstance().logout().toBlocking().first();
        assertNull(tokens.getAccessToken());
        assertEquals(401, signedCall("GET", "idm/v02/userinfo", current).getResponseCode());
        assertEquals("3478889900", String.valueOf(app.identityManager().getIdentity().getMsisdn()));
    }
}
