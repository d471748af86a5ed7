package ru.brivarix.feed_sdk.start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.offers.FeedRepository;
import com.solrevik.button.offers.OfferUtils;
import com.solvarel.di.VeonDagger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import ru.brivarix.feed_sdk.FeedTestSupport;
import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.data.offer.OfferItem;
import ru.brivarix.feed_sdk.di.AppComponent;
import ru.brivarix.feed_sdk.presentation.screens.link.LinkActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.FullscreenVideoActivity;
import ru.brivarix.feed_sdk.presentation.widget.player.FSSimpleExoPlayerView;
import ru.brivarix.feed_sdk.utils.ShareTextBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R1 and R4 from the program's own start of the SDK: the manifest's application sets the feed SDK up (through
 * the offers store, BeelineOffersFetcherImpl); with the server url setting pointed at the stand-in, the store's
 * offer shows as the chats' embeddable view and opens, as the chats open it, on that same component; there its
 * share hands it to the share sheet, its promo code copies, its audio track plays, pauses and plays again (in the
 * foreground) through the music service's notification, its video plays inline and fullscreen, and its redirect
 * opens the link viewer; an offer with a QR promo code shows its QR.
 * The instrumented-package setting gives this test a sandbox of its own (the application keeps process-wide
 * singletons).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ru.brivarix.feed_sdk.start", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class ProgramStartTest {

    @Test
    public void offerOpensOnTheComponentTheApplicationBuilt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = OfferSDK.getInstance().getComponent();
        assertNotNull("the application started the SDK", component);
        standin.StandInServer server = standin.StandInServer.start(0);
        try {
            component.networkClient().setValue("http://127.0.0.1:" + server.port() + "/feed/");
            FeedTestSupport.bindMusicService(app);
            // The chat's way (R4): the offers store's items, an offer's embeddable view, and a tap on it.
            FeedRepository store = VeonDagger.getInstance(app).getAppComponent().offersStore();
            store.refresh();
            FeedTestSupport.waitFor(() -> !store.getItems().isEmpty());
            OfferItem offer = store.getItems().stream().filter(o -> "of-1".equals(o.getInnerId())).findFirst().get();
            AppCompatActivity chat = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            FrameLayout parent = new FrameLayout(chat);
            chat.setContentView(parent);
            parent.addView(OfferSDK.getInstance().createOfferItemView(parent, offer));
            assertNotNull("the embedded offer shows", FeedTestSupport.findText(parent, "Coffee for two"));
            OfferUtils.openOffer(chat, offer);
            Intent intent = shadowOf(chat).getNextStartedActivity();
            OfferItemActivity activity = Robolectric.buildActivity(OfferItemActivity.class, intent).setup().get();

            FeedTestSupport.waitFor(() -> FeedTestSupport.findText(activity.getWindow().getDecorView(), "Coffee for two") != null);
            assertNotNull("the offer shows", FeedTestSupport.findText(activity.getWindow().getDecorView(), "Coffee for two"));
            assertNotNull("its promo code shows", FeedTestSupport.scrollToText(activity, "COFFEE2"));
            assertSame(component, OfferSDK.getInstance().getComponent());

            // Its share hands the offer's title and link to the system's share sheet.
            SelfcareScreens.touch(FeedTestSupport.scrollToText(activity, activity.getString(R.string.title_share)));
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, share.getAction());
            Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("Coffee for two\n" + ShareTextBuilder.OFFER_LINK + "of-1", sent.getStringExtra(Intent.EXTRA_TEXT));

            // The promo code copies on a tap.
            SelfcareScreens.touch(FeedTestSupport.scrollToText(activity, "COFFEE2"));
            FeedTestSupport.settle();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("COFFEE2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // A tapped audio track plays through the music service, whose notification's pause control pauses it.
            View track = FeedTestSupport.scrollToText(activity, "Morning tune");
            SelfcareScreens.readsInOrder(SelfcareScreens.rowOf(track), "Morning tune", "Street band");
            SelfcareScreens.touch(track);
            FeedTestSupport.waitFor(() -> playerNotification(app) != null);
            assertEquals(app.getString(R.string.label_pause), middleAction(playerNotification(app)));
            app.sendBroadcast(new Intent("ru.brivarix.feed_sdk.player.pause").setPackage(app.getPackageName()));
            FeedTestSupport.waitFor(() -> app.getString(R.string.label_play).equals(middleAction(playerNotification(app))));
            assertEquals(app.getString(R.string.label_play), middleAction(playerNotification(app)));
            // Its play control plays it again, with the service back in the foreground as on the first play.
            app.sendBroadcast(new Intent("ru.brivarix.feed_sdk.player.play").setPackage(app.getPackageName()));
            FeedTestSupport.waitFor(() -> app.getString(R.string.label_pause).equals(middleAction(playerNotification(app))));
            assertTrue("the resumed track plays in the foreground",
                    (playerNotification(app).flags & Notification.FLAG_FOREGROUND_SERVICE) != 0);

            // The video plays inline, then fullscreen.
            FeedTestSupport.scrollToView(activity, R.id.iv_play).performClick();
            FeedTestSupport.waitFor(() -> plays(FeedTestSupport.scrollToView(activity, R.id.view_fs_simple_exo_player)));
            assertTrue("the video plays inline", plays(FeedTestSupport.scrollToView(activity, R.id.view_fs_simple_exo_player)));
            FeedTestSupport.scrollToView(activity, R.id.sdk_exo_fullscreen).performClick();
            Intent fullscreen = shadowOf(activity).getNextStartedActivity();
            assertEquals(FullscreenVideoActivity.class.getName(), fullscreen.getComponent().getClassName());
            Activity video = Robolectric.buildActivity(FullscreenVideoActivity.class, fullscreen).setup().get();
            FeedTestSupport.waitFor(() -> plays(video.findViewById(R.id.view_fs_simple_exo_player)));
            assertTrue("the video plays fullscreen", plays(video.findViewById(R.id.view_fs_simple_exo_player)));

            // Its redirect opens the link viewer (no custom-tabs browser here) on the link.
            FeedTestSupport.scrollToText(activity, "Open");
            RecyclerView rows = activity.findViewById(R.id.recycler_view_detail_items);
            rows.scrollBy(0, 400);
            FeedTestSupport.drawn(rows);
            View open = SelfcareScreens.withText(rows, "Open");
            FeedTestSupport.inWindowInOrder(open);
            SelfcareScreens.touch(open);
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
            Activity viewer = Robolectric.buildActivity(LinkActivity.class, link).setup().get();
            assertEquals("https://example.org/coffee",
                    shadowOf((android.webkit.WebView) viewer.findViewById(R.id.web_view)).getLastLoadedUrl());

            // An offer whose promo code is a QR: its page encodes the code on the device and shows the code under it.
            OfferSDK.getInstance().openOfferById(chat, "of-3");
            OfferItemActivity qrOffer = FeedTestSupport.open(chat, OfferItemActivity.class);
            FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToView(qrOffer, R.id.image_qr_code) != null);
            ImageView qr = (ImageView) FeedTestSupport.scrollToView(qrOffer, R.id.image_qr_code);
            assertTrue("the QR shows", qr.isShown() && qr.getDrawable() != null);
            assertNotNull("its code shows under it", FeedTestSupport.scrollToText(qrOffer, "BREAD7"));
        } finally {
            server.stop();
        }
    }

    private static boolean plays(View view) {
        return view instanceof FSSimpleExoPlayerView && ((FSSimpleExoPlayerView) view).getPlayer() != null
                && ((FSSimpleExoPlayerView) view).getPlayer().getPlayWhenReady();
    }

    private static Notification playerNotification(Application app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(412);
    }

    private static String middleAction(Notification notification) {
        return notification.actions[1].title.toString();
    }
}
