package com.solrevik.button;

import android.content.Intent;

import com.jaldatro.common.store.KeyValueStore;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.onboarding.OnboardingScreens;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.prefs.PrefUtils;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.launch.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;

/**
 * M6 from the start: a signed-in user on the home logs out (the settings' logout screen, LogoutActivity); the chat
 * server confirms the logout, the local data goes (session keys, the database's users) and the onboarding opens.
 * Then, in the same process, the same account signs in again from the launcher: its home opens and lists its chat
 * from before the logout, which comes back from the chat server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.logout")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LogoutTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("393479870101");
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void logoutEndsTheChatSessionWipesLocalDataAndOpensOnboardingThenSigningInAgainLandsHome() throws Exception {
        OnboardingScreens.base = "http://127.0.0.1:" + program.server.port() + "/";
        OnboardingScreens.seedAccount("393479870101", "Known-pass1", "ada@example.org");
        program.messageFrom(program.signUp("device-friend", "393479870102"), "msg-kept", "before the logout");
        // the launcher opens the home in a new task of its own, which ends the launcher
        ActivityController<LaunchActivity> launcher = Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent start = program.awaitActivity();
        launcher.get().finish();
        launcher.pause().stop().destroy();
        program.homeController = Robolectric.buildActivity(Button.class, start).setup();
        program.home = program.homeController.get();
        program.await("the chat connection logs in", () -> WebsocketConnectionHolder.getInstance().isConnected());
        program.await("the chat listed", () -> find(content(program.homeController.get()).getView(), "before the logout") != null);

        Robolectric.buildActivity(LogoutActivity.class, new Intent(program.home, LogoutActivity.class)).setup();
        Intent next = program.awaitActivity();

        assertEquals(VeonActivity.class.getName(), next.getComponent().getClassName());
        // the logout screen ends its task (finishAffinity), the home with it
        program.home.finish();
        program.homeController.pause().stop().destroy();
        assertEquals(3, LogoutManager.getState());
        assertFalse(PrefUtils.getPreferences(program.app).contains("SEQ"));
        assertTrue(PrefUtils.getPreferences(program.app).getBoolean("LOGGED_OUT", false));
        assertEquals(0L, (long) DatabaseManager.getInstance(program.app).getDaoSession().getUserItemDao().count());
        assertEquals(0L, (long) DatabaseManager.getInstance(program.app).getDaoSession().getConversationItemDao().count());

        // the launcher again (launch() starts from a clean record of started screens): it opens the onboarding: the number that logged out, then its password (the test's identity keeps
        // the number with its prefix, so the welcome's state lookup does not know it and asks for the number)
        VeonActivity signIn = OnboardingScreens.openPasswordLogin("3479870101");
        OnboardingScreens.type(signIn, R.id.onboarding_authentication_password, "Known-pass1");
        OnboardingScreens.click(signIn, R.id.onboarding_authentication_continue);
        OnboardingScreens.awaitHome(signIn);
        // the new session is kept where the app keeps it, its own key store, for the next start
        String token = String.valueOf(VeonDagger.getInstance(program.app).get(AppComponent.class).identityRepository().getAccessToken());
        KeyValueStore stored = SignedInApp.appStore(program.app);
        program.await("the session stored", () -> token.equals(stored.getString("KEY_ACCESS_TOKEN")));
        Button home = Robolectric.buildActivity(Button.class, OnboardingScreens.started(signIn)).setup().get();
        assertFalse("the home sends the new session to the logout", home.isFinishing());
        assertEquals(0, LogoutManager.getState());
        // the sign-in reaches the chat server as the same chat user, and the chat from before the logout is back
        program.await("the chat restored", () -> find(content(home).getView(), "before the logout") != null);
    }
}
