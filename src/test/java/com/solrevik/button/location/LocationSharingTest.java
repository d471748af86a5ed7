package com.solrevik.button.location;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M7 from the start: with location sharing on, a fix the location provider reports reaches the chat server as this
 * user's location (the local user follows once the server took it); when the device's location is switched off, the
 * manifest's provider-change receiver turns sharing off and sends that too, to be restored later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.location")
@LooperMode(LooperMode.Mode.PAUSED)
public class LocationSharingTest {

    private SignedInApp program;

    @Before
    public void setUp() throws Exception {
        program = new SignedInApp("390000000701");
        shadowOf(program.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(program.app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        PrefUtils.getPreferences(program.app).edit().putBoolean("LOCATION_ENABLED", true).commit();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void fixReachesTheServerAndLocationOffStopsSharing() throws Exception {
        program.launchHome();
        Location fix = new Location(LocationManager.FUSED_PROVIDER);
        fix.setLatitude(45.46);
        fix.setLongitude(9.19);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        // the fused location provider reports a fix
        LocationTracker.getInstance(program.app).onLocationChanged(fix);
        long me = program.me.getId();
        program.await("the location stored after the server took it", () -> {
            UserItem user = UserStore.getUserById(program.app, me);
            return user.getLatitude() != null && Math.abs(user.getLatitude() - 45.46) < 1e-6;
        });
        assertEquals(9.19, UserStore.getUserById(program.app, me).getLongitude(), 1e-6);

        Settings.Secure.putInt(program.app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        program.app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(program.app.getPackageName()));
        program.await("sharing off", () -> !PrefUtils.getPreferences(program.app).getBoolean("LOCATION_ENABLED", true));
        assertTrue(PrefUtils.getPreferences(program.app).getBoolean("RESTORE_LOCATION_SETTING", false));
        assertFalse(LocationTracker.getInstance(program.app).isLocationEnabled());
    }
}
