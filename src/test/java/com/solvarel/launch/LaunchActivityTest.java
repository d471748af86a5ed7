package com.solvarel.launch;

import android.content.Intent;
import android.os.Looper;

import com.jaldatro.veon.sdk.VeonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * F1 as the program joins it: the manifest's application sets up, and the launcher, with no session, no pending
 * association and no forced update stored, opens the SDK shell on its first screen (welcome onboarding).
 * The application keeps process-wide singletons (VeonDagger, the default EventBus) that a second boot in the same
 * class loader refuses; the instrumented-package setting gives this test a sandbox (class loader) of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvarel.launch")
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchActivityTest {

    @Test
    public void withoutSessionTheLauncherOpensTheWelcomeOnboarding() throws InterruptedException {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = null;
        // The decision is taken on the io scheduler and rendered on the main looper.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("LaunchActivity started nothing", next);
        assertEquals(VeonActivity.class.getName(), next.getComponent().getClassName());
        // No LAYOUT extra: VeonActivity starts from its initial key, the welcome screen.
        assertFalse(next.hasExtra("LAYOUT"));
    }
}
