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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.db.PreferencesHolder;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solvarel.identity.Opco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import ru.brivarix.feed_sdk.FeedTestSupport;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.solrevik.button.stories.SignedInHome.clickable;
import static com.solrevik.button.stories.SignedInHome.content;
import static com.solrevik.button.stories.SignedInHome.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C6 dialer hand-off (the cellular option): with the phone permission the number is called through the system;
 * refused, the dialer only opens with the number filled in. From the start, a contact's number on their profile
 * opens the call-options sheet, whose cellular option hands the number to the dialer; with VeonOut on (remote config,
 * published before the application starts) and minutes left at the operator's stand-in, the sheet offers the VeonOut
 * call for a number the chat server's rules allow, with its info button (a picture) telling the minutes left, and not
 * for one they refuse; with SMS-out on too (this operator's), the SMS-out row's info button tells the free SMS left
 * while the sheet stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.dialerhandoff", qualifiers = "w360dp-h800dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class DialerHandOffTest {

    @Rule(order = 0)
    public final ExternalResource config = new ExternalResource() {
        @Override
        protected void before() {
            FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
            remote.setFetchedValues(Map.of("veon_out_enabled", "true"));
            remote.fetch(0);
            remote.activateFetched();
        }
    };

    /** A customer of an operator with SMS-out, whose VeonOut usage (60 minutes) the operator's stand-in keeps. */
    @Rule(order = 1)
    public final SelfcareScreens screens = new SelfcareScreens(Opco.KYIVSTAR);

    private Application app;

    @Test
    public void refusedTheDialerOpensWithTheNumberGrantedTheNumberIsCalledAndTheProfileHandsItOn() throws Exception {
        app = RuntimeEnvironment.getApplication();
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

        // allowed at the prompt, which covers the screen until the user answers: the number is called once
        ActivityController<DialerTransitionActivity> prompted = Robolectric.buildActivity(DialerTransitionActivity.class,
                PhoneNumberUtils2.createDialIntent("+390000000303", "Cy", app)).setup();
        prompted.pause();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        prompted.get().onRequestPermissionsResult(1000, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        prompted.resume();
        shadowOf(app).clearNextStartedActivities(); // the prompt
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+390000000303", dial.getDataString());
        assertNull("the number is called twice", shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        screen = Robolectric.buildActivity(DialerTransitionActivity.class,
                PhoneNumberUtils2.createDialIntent("+390000000301", "Ada", app)).setup().get();
        assertEquals("Ada", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        ShadowLooper.idleMainLooper();
        FeedTestSupport.inWindowInOrder(screen.findViewById(R.id.name)); // the callee's name shows while the dialer is on its way
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+390000000301", dial.getDataString());
        assertTrue(screen.isFinishing());

        // from the start: a contact's number on the profile opens the call options; cellular goes to the dialer
        SignedInApp program = new SignedInApp("393330000731");
        program.remoteConfig("sms_out_enabled", "true");
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
            program.addPhoneBookContact("lookup-8", 8L, "Grace", "Hopper", "393330000732", "+380501234567");
            PrefUtils.getPreferences(app).edit().putBoolean("GSM_CALL_DESCRIPTION", false).commit();
            SelfcareScreens.signedIn(Opco.KYIVSTAR);
            shadowOf(app).clearNextStartedActivities();
            program.launchHome();
            // the chat server's rules for the numbers paid calls may reach, asked for at the login and kept
            program.await("the call rules", () -> PreferencesHolder.get().getString("PHONE_MASKS_VERSION", null) != null);
            Fragment main = content(program.homeController.get());
            ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
            program.await("the contact listed", () -> find(main.getView(), "Grace Hopper") != null);
            clickable(find(main.getView(), "Grace Hopper")).performClick();
            program.await("the profile's number", () -> content(program.homeController.get()) instanceof CombinedUserPageFragment
                    && content(program.homeController.get()).getView() != null
                    && find(content(program.homeController.get()).getView(), "393330000732") != null);
            View profile = content(program.homeController.get()).getView();

            clickable(find(profile, "393330000732")).performClick();
            View sheet = profile.findViewById(R.id.root_bottom_sheet);
            program.await("the call options", sheet::isShown);
            View number = ((ViewGroup) profile.findViewById(R.id.bottom_sheet_list)).getChildAt(0);
            assertEquals("393330000732", ((TextView) number.findViewById(R.id.number)).getText().toString());
            // a number the rules allow: the VeonOut call, free, with the minutes left
            TextView veonOut = number.findViewById(R.id.veon_out_status);
            program.await("the VeonOut call", () -> app.getString(R.string.selfcare_veonout_free_calls_outside)
                    .equals(veonOut.getText().toString()));
            // its info button shows a picture inside the window; a touch on it tells the minutes left
            ImageView info = number.findViewById(R.id.veon_out_call_info_button);
            assertNotNull("the info button shows no picture", info.getDrawable());
            FeedTestSupport.inWindowInOrder(info);
            SelfcareScreens.touch(info);
            DialogFragment[] minutes = new DialogFragment[1];
            program.await("the minutes left", () -> (minutes[0] = (DialogFragment) program.homeController.get()
                    .getSupportFragmentManager().findFragmentByTag("VEON_OUT_DIALOG")) != null && minutes[0].getDialog() != null);
            assertEquals("60", ((TextView) minutes[0].getDialog().findViewById(R.id.minutes_text)).getText().toString());
            minutes[0].dismiss();
            // the SMS-out row, once its live status came (the chat server's SMS limit): its info button tells the free SMS left
            View sms = number.findViewById(R.id.sms_out);
            program.await("the SMS-out status", sms::isClickable);
            SelfcareScreens.touch(sms.findViewById(R.id.sms_out_info_button));
            program.await("the free SMS left", () -> (minutes[0] = (DialogFragment) program.homeController.get().getSupportFragmentManager()
                    .findFragmentByTag("VEON_OUT_DIALOG")) != null && minutes[0].getDialog() != null
                    && SelfcareScreens.texts(minutes[0].getDialog().getWindow().getDecorView()).matches("(?s).*Free SMS\n10 of 10.*"));
            assertTrue("the sheet closed", sheet.isShown());
            minutes[0].dismiss();
            shadowOf(app).clearNextStartedActivities();
            number.findViewById(R.id.cellular).performClick();
            Intent dialer = program.awaitActivity();
            assertEquals(DialerTransitionActivity.class.getName(), dialer.getComponent().getClassName());
            assertEquals("393330000732", dialer.getStringExtra("EXTRA_MSISDN"));
            assertEquals(View.GONE, sheet.getVisibility());

            // a number the rules refuse: no VeonOut call
            clickable(find(profile, "+380501234567")).performClick();
            program.await("the call options", sheet::isShown);
            View refused = ((ViewGroup) profile.findViewById(R.id.bottom_sheet_list)).getChildAt(0);
            assertEquals("+380501234567", ((TextView) refused.findViewById(R.id.number)).getText().toString());
            TextView refusedStatus = refused.findViewById(R.id.veon_out_status);
            program.await("VeonOut refused", () -> app.getString(R.string.veon_out_unavaliable_for_number)
                    .equals(refusedStatus.getText().toString()));
            assertFalse(refused.findViewById(R.id.veon_out_call).isClickable());
        } finally {
            program.stop();
        }
    }
}
