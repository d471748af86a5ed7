package com.jaldatro.veon.sdk.selfcare.usage;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * S4 from the start: the usage summary (VeonActivity.openUsageSummary) shows the line's usage of the first period
 * below its toolbar's back and chat with support (a picture each); another period picked in its filter shows that
 * period's usage and, for a unit, its dated details, whose toolbar's back leads back to the summary; an e-mail report
 * of the period is requested and confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s4.usage")
@LooperMode(LooperMode.Mode.PAUSED)
public class UsageScreensTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void periodUsageShowsAndItsReportIsEmailed() throws Exception {
        Activity activity = open(() -> VeonActivity.openUsageSummary(app()));
        View decor = activity.getWindow().getDecorView();
        // last 7 days: 500 MB of internet
        settle(() -> "UsageSummaryKey".equals(screen(activity)) && texts(decor).contains("Last 7 days")
                && texts(decor).contains("500 MB"), activity);
        // the week's internet cost nothing (0.0 €): its row shows no charge and no arrow to details
        View internet = rowOf(withText(decor, "500 MB"));
        assertEquals("500 MB\nInternet\n", texts(internet));
        assertFalse(internet.findViewById(R.id.selfcare_usage_summary_unit_item_arrow).isShown());
        // the toolbar's back and chat with support show a picture each
        action(activity.findViewById(R.id.selfcare_usage_summary_toolbar), R.id.component_toolbar_left_nav_button);
        action(activity.findViewById(R.id.selfcare_usage_summary_toolbar), R.id.component_toolbar_right_nav_button);

        touch(withText(decor, "Last 7 days"));
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), activity);
        Dialog filter = ShadowDialog.getLatestDialog();
        settle(() -> withText(filter.getWindow().getDecorView(), "Last 30 days") != null, activity);
        touch(withText(filter.getWindow().getDecorView(), "Last 30 days"));
        // last 30 days: 1.5 GB of internet
        settle(() -> !filter.isShowing() && texts(decor).contains("Last 30 days") && texts(decor).contains("1.5 GB"), activity);

        // the calls row opens the period's calls: the one of two days ago, not the one of forty days ago
        touch(withText(decor, "Calls"));
        settle(() -> "UsageDetailsKey".equals(screen(activity)) && texts(decor).contains("393330000009"), activity);
        assertFalse(texts(decor).contains("393330000008"));
        action(activity.findViewById(R.id.selfcare_usage_details_toolbar), R.id.component_toolbar_right_nav_button);
        touch(action(activity.findViewById(R.id.selfcare_usage_details_toolbar), R.id.component_toolbar_left_nav_button));
        // back on the summary, its usage loads again under the loader, which takes every touch until it ends
        settle(() -> "UsageSummaryKey".equals(screen(activity)) && noLoader(decor), activity);

        touch(withText(decor, "E-mail the usage report"));
        settle(() -> ShadowDialog.getLatestDialog() != filter && ShadowDialog.getLatestDialog().isShowing(), activity);
        // the alert names who sends the report and the period, once each, its buttons last
        assertEquals("E-mail the usage report\nBeeline Georgia will send the report to your e-mail address.\nLast 30 days\nCancel\nSend\n",
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        touch(withText(dialog(), "Send"));
        settle(() -> "EmailReportSuccessKey".equals(screen(activity)), activity);
    }
}
