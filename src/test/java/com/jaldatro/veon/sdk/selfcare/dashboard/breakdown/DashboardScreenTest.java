package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solvarel.identity.Opco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;

/**
 * S1 from the start: the glance above the chats shows the line's balance, data, minutes and SMS left with the SMS
 * warning; tapping it opens the dashboard breakdown, which shows the line's balance, bundles and services below its
 * toolbar's back and chat with support (a picture each); the words More services below them open the line's
 * subscriptions, whose toolbar's back leads back; a service row opens its details, and deactivating it (confirmed)
 * leaves it off the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s1.dashboard")
@LooperMode(LooperMode.Mode.PAUSED)
public class DashboardScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void breakdownShowsTheLineAndADeactivatedServiceIsOff() throws Exception {
        Activity activity = screens.openDashboard();
        View decor = activity.getWindow().getDecorView();
        // the glance above the chats showed the line's balance, data, minutes and SMS left, and the SMS warning only
        settle(() -> texts(screens.glance).matches("12\\.50.€\n3 GB\n200 min\n5 SMS\n"), activity);
        assertTrue(screens.glance.findViewById(R.id.selfcare_dashboard_glance_sms_warning).isShown());
        assertFalse(screens.glance.findViewById(R.id.selfcare_dashboard_glance_data_warning).isShown());
        settle(() -> texts(decor).contains("12.50") && texts(decor).contains("Calls")
                && withText(decor, "Internet 5 GB") != null, activity);
        // the toolbar's back and chat with support show a picture each
        action(activity.findViewById(R.id.selfcare_dashboard_breakdown_toolbar), R.id.component_toolbar_left_nav_button);
        action(activity.findViewById(R.id.selfcare_dashboard_breakdown_toolbar), R.id.component_toolbar_right_nav_button);
        // a tap on the words More services at the list's end opens the line's subscriptions
        RecyclerView services = activity.findViewById(R.id.selfcare_dashboard_breakdown_service_list);
        services.scrollToPosition(services.getAdapter().getItemCount() - 1);
        settle(() -> withText(decor, "More services") != null, activity);
        touch(withText(decor, "More services"));
        settle(() -> "MySubscriptionsScreen".equals(screen(activity)), activity);
        // its toolbar's back, a picture, leads back to the dashboard
        touch(action(activity.findViewById(R.id.selfcare_subscriptions_mysubscriptions_toolbar), R.id.component_toolbar_left_nav_button));
        settle(() -> withText(decor, "Internet 5 GB") != null, activity);

        touch(withText(decor, "Internet 5 GB"));
        settle(() -> "ServiceDetailsKey".equals(screen(activity)) && texts(decor).contains("5 GB of mobile internet every month"), activity);
        View deactivate = activity.findViewById(R.id.selfcare_service_details_deactivate_service);
        settle(deactivate::isShown, activity);
        touch(withText(decor, "Deactivate service"));
        settle(() -> dialog() != null && dialog().findViewById(R.id.selfcare_subscriptions_services_deactivate_confirm) != null, activity);
        assertEquals("Confirm deactivation\nCancel\nOK\n", texts(dialog()));
        touch(withText(dialog(), "OK"));
        settle(() -> !"ServiceDetailsKey".equals(screen(activity)), activity);
        assertEquals("OfferConfirmOrderSuccessKey", screen(activity));
        assertFalse(screens.call("GET", "opco/v03/dashboard", null).contains("svc-data"));

        // the dashboard opened again, its More services shown, then the activity created again from its saved state
        // (as on turning the device): the line's subscriptions stay on screen
        ActivityController<VeonActivity> again = Robolectric.buildActivity(VeonActivity.class, activity.getIntent()).setup();
        View shown = again.get().getWindow().getDecorView();
        RecyclerView list = again.get().findViewById(R.id.selfcare_dashboard_breakdown_service_list);
        settle(() -> texts(shown).contains("Calls") && list.getAdapter().getItemCount() > 0, shown);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(() -> withText(shown, "More services") != null, shown);
        touch(withText(shown, "More services"));
        settle(() -> "MySubscriptionsScreen".equals(screen(again.get())), shown);
        again.recreate();
        settle(() -> "MySubscriptionsScreen".equals(screen(again.get())), again.get());
    }
}
