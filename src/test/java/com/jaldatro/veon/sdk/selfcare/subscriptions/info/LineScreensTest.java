package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

import android.app.Activity;
import android.app.Dialog;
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

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;

/**
 * S2 from the start: the lines switcher in the toolbar of the consents screen (opened as the settings list opens
 * it) lists the subscriber's lines; the home internet line is picked, and the line info opened from the switcher
 * shows that line's own details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.s2.lines")
@LooperMode(LooperMode.Mode.PAUSED)
public class LineScreensTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.WIND);

    @Test
    public void anotherLineIsPickedAndItsInfoShows() throws Exception {
        // the consents screen shows the switcher to the operator's own customers
        Activity activity = open(() -> VeonActivity.openConsents(app()));
        View switcher = activity.findViewById(R.id.widget_lines_switcher_msisdn);
        settle(() -> switcher.isShown() && texts(switcher).contains("393330000001"), activity);

        tap(switcher);
        settle(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "390612345678") != null, activity);
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap((View) withText(sheet.getWindow().getDecorView(), "390612345678").getParent());
        settle(() -> !sheet.isShowing(), activity);

        Activity info = open(() -> VeonActivity.openSubscriptionInfo(activity));
        settle(() -> "LineInfoScreen".equals(screen(info)), info);
        settle(() -> texts(info.getWindow().getDecorView()).contains("Via Esempio 1"), info);
    }
}
