package com.solrevik.button.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.solrevik.button.Button;
import com.solrevik.button.SignedInApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.HashMap;
import java.util.Map;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemExtras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * M3, an offer push: a campaign push naming an offer (its id with the repository prefix) and the page to show it
 * on, handed to the app's messaging service as the push service would, shows the offer notification with the
 * campaign's title and text; tapping it opens the home, which opens that offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.offerpush")
@LooperMode(LooperMode.Mode.PAUSED)
public class OfferPushTest {

    private SignedInApp program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void offerPushShowsANotificationThatOpensTheOffer() throws Exception {
        program = new SignedInApp("390000000401");
        program.remoteConfig("beeline_offers_enabled", "true");
        Map<String, String> data = new HashMap<>();
        data.put("offerId", "offers:offer-77");
        data.put("page", "myveon");
        Robolectric.buildService(VeonFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage("campaign", data, new RemoteMessage.Notification("Weekend deal", "Two for one")));

        NotificationManager notifications = (NotificationManager) program.app.getSystemService(Context.NOTIFICATION_SERVICE);
        program.await("the offer notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Weekend deal", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Two for one", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // tapped: the home opens on the offer
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(Button.class, tapped).setup();
        Intent opened = program.awaitActivity();
        assertEquals(OfferItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("offer-77", opened.getStringExtra(OfferItemExtras.KEY_OFFER_ID));
    }
}
