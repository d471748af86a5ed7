package com.jaldatro.veon.sdk.selfcare.subscriptions.offers;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.identity.Opco;
import ru.brivarix.feed_sdk.FeedTestSupport;
import standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S3 from the start: an offer opened as the home screen opens a self-care offer link (the app's CtaHandler, for a
 * linked operator account) shows its details; buying it goes through the checkout (no tap reaches it while the
 * operator's order loads; it reads the offer, line and price below its toolbar, then the terms' box and Confirm with
 * their words inside the window; ticking the terms enables Confirm) to the success screen, and the offer then stands among
 * the line's services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.s3.offers")
@LooperMode(LooperMode.Mode.PAUSED)
public class OfferScreensTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void offerIsBoughtThroughItsCheckout() throws Exception {
        Activity activity = open(() -> VeonDagger.getInstance(app()).get(AppComponent.class).flowCoordinator()
                .openOffer(app(), "offer-data-10"));
        View decor = activity.getWindow().getDecorView();
        settle(() -> "OfferDetailsKey".equals(screen(activity)) && texts(decor).contains("10 GB of mobile internet every month")
                && noLoader(decor), activity);
        assertEquals("Internet 10 GB\n10 GB a month\nMonthly fee\n6.00 € / month\nFirst month\n6.00 €\n10 GB\n"
                + "10 GB of mobile internet every month\nActivate service\n",
                texts(activity.findViewById(R.id.selfcare_subscriptions_offers_details_scroll_view)));

        touch(activity.findViewById(R.id.selfcare_offers_description_activate));
        // while the operator's order for the offer is on its way, neither the terms nor Confirm take a tap
        long end = System.currentTimeMillis() + 30_000;
        VeonOverlayLoader loading;
        while ((loading = activity.findViewById(R.id.selfcare_subscription_offers_checkout_loading)) == null
                || loading.getVisibility() != View.VISIBLE || loading.getState() == VeonOverlayLoader.State.IDLE
                || loading.getHeight() == 0) {
            assertTrue("the order never started loading", System.currentTimeMillis() < end);
            // one task at a time: the order cannot have arrived in the task that started its loading
            Thread.sleep(1);
            if (shadowOf(Looper.getMainLooper()).isIdle()) ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        CheckBox terms = activity.findViewById(R.id.selfcare_subscription_offers_checkout_agree_to_terms_and_conditions);
        View confirm = activity.findViewById(R.id.selfcare_subscription_offers_checkout_confirm);
        touch(terms);
        touch(confirm);
        assertFalse(terms.isChecked());
        // the order, with its terms, opens the confirmation: ticking the terms lets Confirm buy the offer
        settle(() -> "OffersCheckoutKey".equals(screen(activity)) && texts(decor).contains("billed from then on"), activity);
        // the offer, the line, the price and the terms below the toolbar; the terms' box and Confirm with their words
        readsInOrder(decor, activity.findViewById(R.id.selfcare_subscription_offers_checkout_toolbar), "Internet 10 GB", "393330000001",
                "Monthly fee", "6.00 € / month", "First month", "6.00 €", "I accept the terms and conditions", "Confirm");
        FeedTestSupport.inWindowInOrder(terms, confirm);
        assertFalse(confirm.isEnabled());
        touch(withText(decor, "I accept the terms and conditions"));
        assertTrue(terms.isChecked());
        touch(withText(decor, "Confirm"));
        settle(() -> !"OffersCheckoutKey".equals(screen(activity)), activity);
        readsInOrder(decor, "Service activated", "Internet 10 GB", "393330000001", "Paid from your balance", "6.00 €", "Done");
        assertTrue(screens.call("GET", "opco/v03/services", null).contains("bought-offer-data-10"));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.s3.offercategories")
    public void offerCategoriesLoadAgainOnTryAgain() throws Exception {
        // the operator's server fails the first request for the offer categories, then answers as before
        String categories = screens.call("GET", "opco/v03/categorizedOffers", null);
        AtomicInteger asked = new AtomicInteger();
        screens.backend.server.route("/opco/v03/categorizedOffers", exchange -> {
            if (asked.getAndIncrement() == 0) StandInServer.send(exchange, 503, "");
            else StandInServer.send(exchange, 200, StandInServer.JSON.readTree(categories));
        });
        Activity activity = open(() -> VeonActivity.openOfferCategories(app()));
        View decor = activity.getWindow().getDecorView();
        settle(() -> withText(decor, "Tap to try again") != null && noLoader(decor), activity);

        touch(withText(decor, "Tap to try again"));
        settle(() -> withText(decor, "Internet 10 GB") != null, activity);
        assertNull(withText(decor, "Tap to try again"));
    }
}
