package com.jaldatro.veon.sdk.selfcare.family;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solvarel.identity.Opco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * S5 from the start: on the dashboard breakdown (the glance above the chats opens it) the calls bundle's service opens
 * its details with the family plan; its member is listed, and removing the member (confirmed) ends on the
 * order-success screen, the member gone from the plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s5.family")
@LooperMode(LooperMode.Mode.PAUSED)
public class FamilyScreensTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void familyMemberShowsAndIsRemoved() throws Exception {
        Activity activity = screens.openDashboard();
        View decor = activity.getWindow().getDecorView();
        settle(() -> withText(decor, "Calls") != null, activity);
        touch(withText(decor, "Calls"));
        settle(() -> withText(decor, "500 minutes") != null, activity);
        touch(withText(decor, "500 minutes"));
        settle(() -> "ServiceDetailsKey".equals(screen(activity)) && withText(decor, "Family") != null, activity);
        assertEquals("Family\n1 of 3 members\n", texts(activity.findViewById(R.id.selfcare_service_details_family_plan)));

        touch(withText(decor, "Family"));
        settle(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "393330000002") != null, activity);
        Dialog members = ShadowDialog.getLatestDialog();
        touch(withText(members.getWindow().getDecorView(), "393330000002"));
        settle(() -> ShadowDialog.getLatestDialog() != members && dialog() != null
                && dialog().findViewById(R.id.selfcare_family_removal_confirmation_remove) != null, activity);
        assertEquals("Remove 393330000002?\nThis member will be removed from your family plan.\nCancel\nOK\n", texts(dialog()));
        touch(withText(dialog(), "OK"));
        settle(() -> "OfferConfirmOrderSuccessKey".equals(screen(activity)), activity);
        assertFalse(screens.call("GET", "opco/v03/services/svc-voice", null).contains("393330000002"));
    }
}
