package com.jaldatro.veon.sdk.onboarding;

import com.jaldatro.veon.sdk.VeonActivity;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.session.TokenStorage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.StandInServer;

import static com.jaldatro.veon.sdk.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** O6: when the access token has run out, the next identity call refreshes it with the refresh token and goes on. */
@RunWith(RobolectricTestRunner.class)
// a sandbox (class loader) of its own, named by a package that holds nothing: the app boots once a class loader
@Config(instrumentedPackages = "sandbox.o6.session")
@LooperMode(LooperMode.Mode.PAUSED)
public class SessionUpkeepTest {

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
    public void expiredTokenIsRefreshedOnUnauthorized() throws Exception {
        seedAccount("393478889900", "Keep-pass1", "ken@example.org");
        VeonActivity activity = signIn("3478889900", "Keep-pass1");
        TokenStorage tokens = VeonDagger.getInstance(activity).get(AppComponent.class).identityRepository();
        String expired = tokens.getAccessToken();

        call("POST", "standin/identity/expire?msisdn=393478889900", null);
        assertEquals("ken@example.org", IdentityService.getInstance().fetchIdentity().toBlocking().first().getEmail());
        assertNotEquals(expired, tokens.getAccessToken());
    }
}
