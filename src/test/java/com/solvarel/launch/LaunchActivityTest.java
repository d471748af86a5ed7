package com.solvarel.launch;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;
import com.jaldatro.veon.sdk.storage.preferences.SharedPreferenceStore;
import com.solrevik.button.Button;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.identity.model.Identity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.readsInOrder;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.touch;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * F1 as the program joins it: the manifest's application sets up, and the launcher routes through its real
 * presenter: with nothing stored it opens the SDK shell on its first screen (welcome onboarding), a pending operator
 * association opens the association screen, an active session (a kept identity with an access token) opens the home,
 * and a published forced update shows the update panel in the 360x800 window (soft: its note, Update and Continue,
 * whose touch goes on to the SDK shell, also after the user left and came back; hard: Update only).
 * The application keeps process-wide singletons (VeonDagger, the default EventBus) that a second boot in the same
 * class loader refuses; the instrumented-package setting gives this test a sandbox (class loader) of its own, and the
 * routes run in one test, one launcher after the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvarel.launch", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchActivityTest {

    private static ActivityController<LaunchActivity> launch() throws InterruptedException {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The decision is taken on the io scheduler and rendered on the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    private static void close(ActivityController<LaunchActivity> controller) {
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    private static void publishForceUpdate(String status) {
        FirebaseRemoteConfig.getInstance().setFetchedValues(Collections.singletonMap("force_update_status", status));
        VeonRemoteConfig.INSTANCE.handleAppUpdate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRouteOpensItsScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<LaunchActivity> welcome = launch();
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertNotNull("LaunchActivity started nothing", next);
        assertEquals(VeonActivity.class.getName(), next.getComponent().getClassName());
        // No LAYOUT extra: VeonActivity starts from its initial key, the welcome screen.
        assertFalse(next.hasExtra("LAYOUT"));
        close(welcome);

        RestoreFlags restoreFlags = new RestoreFlags(new SharedPreferenceStore(app));
        restoreFlags.markOpcoVerified();
        ActivityController<LaunchActivity> association = launch();
        next = shadowOf(association.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VeonActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the association screen is asked for", next.hasExtra("LAYOUT"));
        close(association);
        restoreFlags.reset();

        AppComponent graph = VeonDagger.getInstance(app).getAppComponent();
        graph.identityManager().saveIdentity(new Identity.Builder().setKeepLoggedIn(true).setMsisdn("5550100")
                .setCountryPrefix("+1").build());
        graph.identityRepository().saveTokens("token", System.currentTimeMillis() + 3_600_000L, "refresh");
        ActivityController<LaunchActivity> session = launch();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertNotNull("an active session opens nothing", home);
        assertEquals(Button.class.getName(), home.getComponent().getClassName());
        close(session);

        publishForceUpdate("soft");
        ActivityController<LaunchActivity> soft = launch();
        assertNull(shadowOf(soft.get()).getNextStartedActivity());
        View panel = soft.get().getWindow().getDecorView();
        readsInOrder(panel, "A new version of Messenger is available.", "Update", "Continue");
        // the user leaves the app and comes back: the launcher starts again, without a crash on the main thread
        // (which ends the app), and still shows the panel
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        soft.pause().stop().restart().start().resume();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(Collections.emptyList(), crashes);
        readsInOrder(panel, "A new version of Messenger is available.", "Update", "Continue");
        touch(withText(panel, "Continue"));
        Intent continued = shadowOf(app).getNextStartedActivity();
        assertEquals(VeonActivity.class.getName(), continued.getComponent().getClassName());
        close(soft);

        publishForceUpdate("hard");
        ActivityController<LaunchActivity> hard = launch();
        assertNull(shadowOf(hard.get()).getNextStartedActivity());
        readsInOrder(hard.get().getWindow().getDecorView(), "A new version of Messenger is available.", "Update");
        assertEquals(View.GONE, hard.get().findViewById(R.id.launch_force_update_launch).getVisibility());
        close(hard);
    }
}
