package com.jaldatro.veon.sdk.selfcare.windoffers;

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

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;
import static org.junit.Assert.assertTrue;

/**
 * S6 what's new from the start (the SDK's open helper for it): the screen opens below its toolbar with its title, and
 * the toolbar's back, a picture, closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s6.whatsnew")
@LooperMode(LooperMode.Mode.PAUSED)
public class WhatsNewScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void whatsNewOpensAndItsBackClosesIt() {
        Activity activity = open(() -> VeonActivity.openWindOffers(app()));
        View decor = activity.getWindow().getDecorView();
        settle(() -> "WhatsNewScreen".equals(screen(activity)) && withText(decor, "What's new") != null, activity);
        View toolbar = activity.findViewById(R.id.selfcare_windoffers_whatsnew_toolbar);
        readsInOrder(decor, toolbar, "What's new");
        touch(action(toolbar, R.id.component_toolbar_left_nav_button));
        settle(activity::isFinishing, activity);
        assertTrue(activity.isFinishing());
    }
}
