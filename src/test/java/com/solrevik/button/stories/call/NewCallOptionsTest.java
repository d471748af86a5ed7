package com.solrevik.button.stories.call;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.conversation.activities.NewCallActivity;
import com.solrevik.button.stories.conversation.fragments.NewCallFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * C6 new call: the options the new-call screen offers for a picked contact. A user of the app with a phone number
 * gets VoIP first, then the number with its cellular option (no paid VEON Out while it is off, no SMS-out without a
 * phone-book entry); cellular hands the number to the dialer. With neither a number nor VoIP nothing starts (with
 * VoIP alone the call starts at once: OutgoingCallTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.newcalloptions")
@LooperMode(LooperMode.Mode.PAUSED)
public class NewCallOptionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NewCallActivity screen;
    private NewCallFragment newCall;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen = Robolectric.buildActivity(NewCallActivity.class, new Intent(app, NewCallActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        newCall = (NewCallFragment) screen.getSupportFragmentManager().findFragmentByTag("NEW_CALL_FRAGMENT");
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void withNeitherNothingStartsWithANumberVoipComesFirstThenCellularToTheDialer() {
        newCall.showLines(Collections.emptyList(), 1L, null, "Bea");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, screen.findViewById(R.id.root_bottom_sheet).getVisibility());

        PrefUtils.getPreferences(app).edit().putBoolean("GSM_CALL_DESCRIPTION", false).commit();
        newCall.showLines(Collections.singletonList(Pair.create("Mobile", "+390000000401")), 1L, "seq-ada", "Ada");
        ShadowLooper.idleMainLooper();

        ViewGroup sheet = screen.findViewById(R.id.root_bottom_sheet);
        ViewGroup options = screen.findViewById(R.id.bottom_sheet_list);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals(2, options.getChildCount());
        assertEquals(screen.getString(R.string.call_button_voip), ((android.widget.TextView) options.getChildAt(0)).getText().toString());
        View number = options.getChildAt(1);
        assertEquals(View.VISIBLE, number.findViewById(R.id.cellular).getVisibility());
        assertEquals(View.GONE, number.findViewById(R.id.veon_out_call).getVisibility());
        assertEquals(View.GONE, number.findViewById(R.id.sms_out).getVisibility());

        number.findViewById(R.id.cellular).performClick();
        Intent dialer = shadowOf(app).getNextStartedActivity();
        assertEquals(DialerTransitionActivity.class.getName(), dialer.getComponent().getClassName());
        assertEquals("+390000000401", dialer.getStringExtra("EXTRA_MSISDN"));
        assertEquals(View.GONE, sheet.getVisibility());
    }
}
