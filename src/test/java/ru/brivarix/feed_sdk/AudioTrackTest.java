package ru.brivarix.feed_sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * R1: tapping an offer's audio track plays it through the music service, whose media notification
 * then offers pause; its pause control pauses playback and the notification offers play.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = android.app.Application.class)
public class AudioTrackTest {

    private standin.StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Notification playerNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(412);
    }

    private static String middleAction(Notification notification) {
        return notification.actions[1].title.toString();
    }

    @Test
    public void trackPlaysAndPausesFromTheNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = OfferItemActivity.createIntent(context, "of-1", OfferSDK.OfferSource.UNKNOWN);
        OfferItemActivity activity = Robolectric.buildActivity(OfferItemActivity.class, intent).setup().get();
        FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(activity, "Morning tune") != null);
        TextView track = FeedTestSupport.scrollToText(activity, "Morning tune");
        assertNotNull(track);

        View row = track;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        FeedTestSupport.waitFor(() -> playerNotification() != null);

        Notification playing = playerNotification();
        assertNotNull("the player notification shows", playing);
        assertEquals(context.getString(R.string.label_pause), middleAction(playing));

        context.sendBroadcast(new Intent("ru.brivarix.feed_sdk.player.pause").setPackage(context.getPackageName()));
        FeedTestSupport.waitFor(() -> context.getString(R.string.label_play).equals(middleAction(playerNotification())));
        assertEquals(context.getString(R.string.label_play), middleAction(playerNotification()));
    }
}
