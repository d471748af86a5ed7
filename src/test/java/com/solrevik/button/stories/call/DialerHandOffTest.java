package com.solrevik.button.stories.call;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.solrevik.button.utils.PhoneNumberUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C6 dialer hand-off (the cellular option): with the phone permission the number is called through the system;
 * refused, the dialer only opens with the number filled in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.dialerhandoff")
@LooperMode(LooperMode.Mode.PAUSED)
public class DialerHandOffTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refusedTheDialerOpensWithTheNumberAndGrantedTheNumberIsCalled() {
        DialerTransitionActivity screen = Robolectric.buildActivity(DialerTransitionActivity.class,
                PhoneNumberUtils2.createDialIntent("+390000000302", "Bea", app)).setup().get();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        DialogFragment denied = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("settings_dialog");
        assertNotNull(denied);
        denied.getDialog().cancel();

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+390000000302", dial.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        screen = Robolectric.buildActivity(DialerTransitionActivity.class,
                PhoneNumberUtils2.createDialIntent("+390000000301", "Ada", app)).setup().get();
        assertEquals("Ada", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+390000000301", dial.getDataString());
        assertTrue(screen.isFinishing());
    }
}
