package com.jaldatro.veon.sdk.onboarding;

import com.jaldatro.veon.sdk.VeonActivity;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.session.TokenStorage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * O6: when the access token has run out, the next identity call refreshes it with the refresh token and goes on;
 * logout goes through identity to the endpoint that discovery named for it, with the session's token, and drops the
 * tokens, keeping the number.
 */
@Config(instrumentedPackages = "sandbox.o6.session")
public class SessionUpkeepTest extends OnboardingScreens {

    @Test
    public void tokenIsRefreshedOnUnauthorizedAndLogoutGoesToTheDiscoveredEndpoint() throws Exception {
        // discovery names another server of this machine for the logout
        BlockingQueue<String> logouts = new LinkedBlockingQueue<>();
        HttpServer logoutServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        logoutServer.createContext("/", exchange -> {
            logouts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization"));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        logoutServer.start();
        call("POST", "standin/identity/endpoint?id=logout&url=http://127.0.0.1:" + logoutServer.getAddress().getPort() + "/", null);

        seedAccount("393478889900", "Keep-pass1", "ken@example.org");
        VeonActivity activity = signIn("3478889900", "Keep-pass1");
        AppComponent app = VeonDagger.getInstance(activity).get(AppComponent.class);
        TokenStorage tokens = app.identityRepository();
        String expired = tokens.getAccessToken();

        call("POST", "standin/identity/expire?msisdn=393478889900", null);
        assertEquals("ken@example.org", IdentityService.getInstance().fetchIdentity().toBlocking().first().getEmail());
        String current = tokens.getAccessToken();
        assertNotEquals(expired, current);

        try {
            IdentityService.getInstance().logout().toBlocking().first();
            assertEquals("POST /idm/v02/authenticate/logout Bearer " + current, logouts.poll(10, TimeUnit.SECONDS));
        } finally {
            logoutServer.stop(0);
        }
        assertNull(tokens.getAccessToken());
        assertEquals("3478889900", String.valueOf(app.identityManager().getIdentity().getMsisdn()));
    }
}
