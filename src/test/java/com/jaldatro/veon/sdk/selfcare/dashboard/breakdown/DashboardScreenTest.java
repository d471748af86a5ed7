package com.jaldatro.veon.sdk.selfcare.dashboard.breakdown;

import android.app.Activity;
import android.view.View;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solvarel.identity.Opco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;

/**
 * S1 from the start: the dashboard breakdown as the glance opens it (VeonActivity.openBreakdownFirst) shows the
 * line's balance, bundles and services; a service row opens its details, and deactivating it (confirmed) leaves it
 * off the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.s1.dashboard")
@LooperMode(LooperMode.Mode.PAUSED)
public class DashboardScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void breakdownShowsTheLineAndADeactivatedServiceIsOff() throws Exception {
        Activity activity = open(() -> VeonActivity.openBreakdownFirst(app()));
        View decor = activity.getWindow().getDecorView();
        settle(() -> texts(decor).contains("12.50") && texts(decor).contains("Calls")
                && withText(decor, "Internet 5 GB") != null, activity);

        tap((View) withText(decor, "Internet 5 GB").getParent());
        settle(() -> "ServiceDetailsKey".equals(screen(activity)) && texts(decor).contains("5 GB of mobile internet every month"), activity);
        View deactivate = activity.findViewById(R.id.selfcare_service_details_deactivate_service);
        settle(deactivate::isShown, activity);
        tap(deactivate);
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), activity);
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.selfcare_subscriptions_services_deactivate_confirm);
        tap(confirm);
        settle(() -> !"ServiceDetailsKey".equals(screen(activity)), activity);
        assertEquals("OfferConfirmOrderSuccessKey", screen(activity));
        assertFalse(screens.call("GET", "opco/v03/dashboard", null).contains("svc-data"));
    }
}
