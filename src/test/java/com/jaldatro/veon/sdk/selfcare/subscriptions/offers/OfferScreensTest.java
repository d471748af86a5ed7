package com.jaldatro.veon.sdk.selfcare.subscriptions.offers;

import android.app.Activity;
import android.view.View;

import com.jaldatro.veon.R;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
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
 * S3 from the start: an offer opened as the home screen opens a self-care offer link (the app's CtaHandler, for a
 * linked operator account) shows its details; buying it goes through the checkout's confirmation to the success
 * screen, and the offer then stands among the line's services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.s3.offers")
@LooperMode(LooperMode.Mode.PAUSED)
public class OfferScreensTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void offerIsBoughtThroughItsCheckout() throws Exception {
        Activity activity = open(() -> VeonDagger.getInstance(app()).get(AppComponent.class).flowCoordinator()
                .openOffer(app(), "offer-data-10"));
        View decor = activity.getWindow().getDecorView();
        settle(() -> "OfferDetailsKey".equals(screen(activity)) && texts(decor).contains("10 GB of mobile internet every month"), activity);

        tap(activity.findViewById(R.id.selfcare_offers_description_activate));
        // the operator's order for the offer, with its terms, opens the confirmation
        settle(() -> "OffersCheckoutKey".equals(screen(activity)) && texts(decor).contains("billed from then on"), activity);
        tap(activity.findViewById(R.id.selfcare_subscription_offers_checkout_confirm));
        settle(() -> !"OffersCheckoutKey".equals(screen(activity)), activity);
        assertTrue(screens.call("GET", "opco/v03/services", null).contains("bought-offer-data-10"));
    }
}
