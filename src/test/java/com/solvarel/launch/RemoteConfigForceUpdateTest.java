package com.solvarel.launch;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The force-update input of the launch decision: the bundled default of force_update_status is "none", and the
 * value the remote config publishes takes over once the start-up fetch has been activated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RemoteConfigForceUpdateTest {

    @Test
    public void publishedStatusForcesTheUpdateAfterTheFetch() {
        Application app = RuntimeEnvironment.getApplication();
        VeonRemoteConfig.INSTANCE.initWithDefaults(app);
        RemoteConfigForceUpdateProvider provider = new RemoteConfigForceUpdateProvider();

        assertEquals(ForceUpdateStatus.NONE, provider.getForceUpdateStatus());
        assertFalse(provider.isForceUpdate());

        FirebaseRemoteConfig.getInstance().setFetchedValues(Collections.singletonMap("force_update_status", "hard"));
        VeonRemoteConfig.INSTANCE.handleAppUpdate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ForceUpdateStatus.HARD, provider.getForceUpdateStatus());
        assertTrue(provider.isForceUpdate());
    }
}
