package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions;

import android.app.Activity;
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

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;
import static org.junit.Assert.assertEquals;

/**
 * S3 my subscriptions from the start: a service's details on the dashboard breakdown (the glance above the chats opens it)
 * lead to the line's subscriptions of that kind (its toolbar's chat with support a picture), which list the line's
 * services and the offers it can still buy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s3.subscriptions")
@LooperMode(LooperMode.Mode.PAUSED)
public class MySubscriptionsScreensTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void servicesAndOffersOfTheLineShow() throws Exception {
        Activity activity = screens.openDashboard();
        View decor = activity.getWindow().getDecorView();
        settle(() -> withText(decor, "Internet 5 GB") != null, activity);
        touch(withText(decor, "Internet 5 GB"));
        settle(() -> "ServiceDetailsKey".equals(screen(activity)) && activity.findViewById(R.id.selfcare_service_details_more_subscriptions).isShown(), activity);

        touch(withText(decor, "More services"));
        // the line's services group opens on its header; the offers it can still buy follow
        settle(() -> "MySubscriptionsScreen".equals(screen(activity)), activity);
        action(activity.findViewById(R.id.selfcare_subscriptions_mysubscriptions_toolbar), R.id.component_toolbar_right_nav_button);
        View list = activity.findViewById(R.id.selfcare_subscriptions_mysubscriptions_list);
        settle(() -> withText(list, "Internet 10 GB") != null
                && list.findViewById(R.id.selfcare_subscriptions_mysubscriptions_service_group_item_layout) != null, activity);
        touch(withText(list, "Services"));
        settle(() -> withText(list, "Internet 5 GB") != null && withText(list, "500 minutes") != null, activity);
        // a service reads its name, state, description, price and bundle in that order
        assertEquals("Internet 5 GB\nActive\n5 GB a month\n4.00 € / month\n5 GB\n", texts((View) withText(list, "Internet 5 GB").getParent()));
    }
}
