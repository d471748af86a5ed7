package com.jaldatro.veon.sdk.selfcare.subscriptions.info;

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

/**
 * S2 from the start: the lines switcher in the toolbar of the consents screen (opened as the settings list opens
 * it; the switcher stays above the screen's error, as this operator's consents do not load here) lists the
 * subscriber's lines in its sheet, the active line first and Cancel last; the home internet line is picked, and the
 * line info (which the sheet offers only where self-care runs) keeps its toolbar on top while it loads and shows that
 * line's own details below it, with its toolbar's chat with support (a picture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s2.lines")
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

        touch(switcher);
        settle(() -> withText(dialog(), "390612345678") != null, activity);
        readsInOrder(dialog(), "393330000001", "390612345678", "Cancel");
        touch(withText(dialog(), "390612345678"));
        settle(() -> dialog() == null, activity);

        Activity info = open(() -> VeonActivity.openSubscriptionInfo(activity));
        // while the line's info loads, its toolbar stands on top
        readsInOrder(info.getWindow().getDecorView(), info.findViewById(R.id.selfcare_subscriptions_info_toolbar));
        settle(() -> "LineInfoScreen".equals(screen(info)) && withText(info.getWindow().getDecorView(), "Via Esempio 1") != null, info);
        readsInOrder(info.getWindow().getDecorView(), info.findViewById(R.id.selfcare_subscriptions_info_toolbar), "Via Esempio 1");
        action(info.findViewById(R.id.selfcare_subscriptions_info_toolbar), R.id.component_toolbar_right_nav_button);
    }
}
