package com.solrevik.button.stories.call;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldatro.veon.R;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;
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

import static com.solrevik.button.stories.SignedInHome.clickable;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C6 dialer hand-off (the cellular option): with the phone permission the number is called through the system;
 * refused, the dialer only opens with the number filled in. From the start, a contact's number on their profile
 * opens the call-options sheet, whose cellular option hands the number to the dialer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.dialerhandoff")
@LooperMode(LooperMode.Mode.PAUSED)
public class DialerHandOffTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refusedTheDialerOpensWithTheNumberGrantedTheNumberIsCalledAndTheProfileHandsItOn() throws Exception {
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

        // from the start: a contact's number on the profile opens the call options; cellular goes to the dialer
        SignedInApp program = new SignedInApp("393330000731");
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
            program.addPhoneBookContact("lookup-8", 8L, "Grace", "Hopper", "+393330000732");
            PrefUtils.getPreferences(app).edit().putBoolean("GSM_CALL_DESCRIPTION", false).commit();
            shadowOf(app).clearNextStartedActivities();
            program.launchHome();
            Fragment main = content(program.homeController.get());
            ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
            program.await("the contact listed", () -> find(main.getView(), "Grace Hopper") != null);
            clickable(find(main.getView(), "Grace Hopper")).performClick();
            program.await("the profile's number", () -> content(program.homeController.get()) instanceof CombinedUserPageFragment
                    && content(program.homeController.get()).getView() != null
                    && find(content(program.homeController.get()).getView(), "+393330000732") != null);
            View profile = content(program.homeController.get()).getView();

            clickable(find(profile, "+393330000732")).performClick();
            View sheet = profile.findViewById(R.id.root_bottom_sheet);
            program.await("the call options", sheet::isShown);
            View number = ((ViewGroup) profile.findViewById(R.id.bottom_sheet_list)).getChildAt(0);
            assertEquals("+393330000732", ((TextView) number.findViewById(R.id.number)).getText().toString());
            shadowOf(app).clearNextStartedActivities();
            number.findViewById(R.id.cellular).performClick();
            Intent dialer = program.awaitActivity();
            assertEquals(DialerTransitionActivity.class.getName(), dialer.getComponent().getClassName());
            assertEquals("+393330000732", dialer.getStringExtra("EXTRA_MSISDN"));
            assertEquals(View.GONE, sheet.getVisibility());
        } finally {
            program.stop();
        }
    }
}
