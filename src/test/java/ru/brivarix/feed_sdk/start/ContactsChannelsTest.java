package ru.brivarix.feed_sdk.start;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.Button;
import com.solrevik.button.SignedInApp;
import com.solvarel.home.contacts.PhoneContacts;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ru.brivarix.feed_sdk.FeedTestSupport;
import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelItemActivity;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R2 from the program's start: a signed-in user with the remote config's beeline_offers_enabled published opens
 * the home's Contacts tab; its Channels tab shows the stand-in's channels, following one sticks on the server, a
 * second and a third follow and unfollow, a channel opens its feed (where an offer saves and a pull to refresh
 * reloads) and a channel laid out in blocks opens the daily screen, whose header follows it. Own sandbox
 * (process-wide singletons of the application).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.r2.channels", qualifiers = "w360dp-h800dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactsChannelsTest {

    @Test
    public void contactsTabShowsChannelsThatFollowAndOpen() throws Exception {
        SignedInApp signedIn = new SignedInApp("3330000001");
        standin.StandInServer server = signedIn.server;
        try {
            shadowOf(signedIn.app).grantPermissions(Manifest.permission.READ_CONTACTS);
            signedIn.remoteConfig("beeline_offers_enabled", "true");
            VeonRemoteConfig.INSTANCE.handleAppUpdate();
            OfferSDK.getInstance().getComponent().networkClient().setValue("http://127.0.0.1:" + server.port() + "/feed/");
            Activity home = signedIn.launchHome();
            FeedTestSupport.settle();
            Fragment main = ((Button) home).getSupportFragmentManager().findFragmentById(com.jaldatro.veon.R.id.main_content_place);
            TabLayout tabs = main.getView().findViewById(com.jaldatro.veon.R.id.bottom_bar);
            tabs.getTabAt(2).select();
            FeedTestSupport.drawn(tabs);
            FeedTestSupport.waitFor(() -> main.getView().findViewById(com.jaldatro.veon.R.id.tab_channels) != null);
            SelfcareScreens.touch(main.getView().findViewById(com.jaldatro.veon.R.id.tab_channels));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View channels = main.getView().findViewById(com.jaldatro.veon.R.id.channels_list);
            FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(channels, "City news") != null);
            TextView news = FeedTestSupport.scrollToText(channels, "City news");
            assertNotNull("the stand-in's channel shows in the Contacts tab", news);
            SelfcareScreens.touch(SelfcareScreens.withText(SelfcareScreens.rowOf(news), "Follow"));
            // while the server's answer is out, the row's Follow takes no second tap
            assertFalse("Follow stays enabled while following", SelfcareScreens.rowOf(FeedTestSupport.scrollToText(channels, "City news"))
                    .findViewById(R.id.channel_follow_view).isEnabled());
            // the row re-binds as followed (its tick shows) once the server's answer is back on the main thread
            FeedTestSupport.waitFor(() -> following(server, "ch-news") && followed(channels, "City news"));
            assertTrue("following sticks on the server", following(server, "ch-news"));
            // the row drops a tap that comes within its debounce of the follow tap: the user's next tap comes later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // a second and a third channel follow and unfollow, while the followed ones head the list
            toggle(server, channels, "Daily picks", "ch-daily", true);
            toggle(server, channels, "Sport club", "ch-sport", true);
            toggle(server, channels, "Daily picks", "ch-daily", false);
            toggle(server, channels, "Sport club", "ch-sport", false);

            SelfcareScreens.touch(FeedTestSupport.scrollToText(channels, "City news"));
            Activity feed = FeedTestSupport.open(home, ChannelItemActivity.class);
            // while its offers load, its loading area shows a picture
            assertNotNull("the loading area shows nothing", ((ImageView) feed.findViewById(R.id.animation_progress)).getDrawable());
            // the list lays out its rows by itself: the first offer shows below the channel's Following, inside the window
            FeedTestSupport.waitFor(() -> SelfcareScreens.withText(feed.getWindow().getDecorView(), "Coffee for two") != null);
            FeedTestSupport.inWindowInOrder(feed.findViewById(R.id.toolbar), feed.findViewById(R.id.text_channel_unsubscribe),
                    SelfcareScreens.withText(feed.getWindow().getDecorView(), "Coffee for two"));
            // its card reads its title, description and validity, then its favourite, which saves it at the server
            View card = SelfcareScreens.rowOf(SelfcareScreens.withText(feed.getWindow().getDecorView(), "Coffee for two"));
            View save = card.findViewById(R.id.image_favorite);
            SelfcareScreens.readsInOrder(card, "Coffee for two", "Second cup free", card.findViewById(R.id.offer_end_date), save);
            FeedTestSupport.inWindowInOrder(save);
            assertEquals(feed.getString(R.string.save_offer), save.getContentDescription());
            SelfcareScreens.touch(save);
            FeedTestSupport.waitFor(() -> saved(server, "of-1"));
            assertTrue("saving from the feed sticks on the server", saved(server, "of-1"));
            assertNull("the card's favourite saves, opening nothing", shadowOf(feed).getNextStartedActivity());
            // another offer saved elsewhere shows saved once a pull to refresh reloads the offers
            HttpURLConnection elsewhere = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                    + "/feed/v1.2/favorites/user/other-device/item/of-2").openConnection();
            elsewhere.setRequestMethod("PUT");
            assertEquals(200, elsewhere.getResponseCode());
            View swipe = feed.findViewById(R.id.swipe_refresh_layout);
            assertTrue(PhoneContacts.pull(swipe));
            FeedTestSupport.waitFor(() -> showsSaved(FeedTestSupport.scrollToText(swipe, "Cinema night")));
            assertTrue("the reloaded offer shows saved", showsSaved(FeedTestSupport.scrollToText(swipe, "Cinema night")));
            SelfcareScreens.touch(feed.findViewById(R.id.text_channel_unsubscribe));
            FeedTestSupport.waitFor(() -> !following(server, "ch-news"));
            assertTrue("unfollowing from the feed sticks on the server", !following(server, "ch-news"));

            SelfcareScreens.touch(FeedTestSupport.scrollToText(channels, "Daily picks"));
            Activity daily = FeedTestSupport.open(home, DailyActivity.class);
            FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(daily, "Bakery morning") != null);
            assertNotNull("the daily channel shows its block", FeedTestSupport.scrollToText(daily, "Bakery morning"));
            // its toolbar slides in once the offers are there
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            FeedTestSupport.inWindowInOrder(daily.findViewById(R.id.toolbar), daily.findViewById(R.id.rv_list));
            // its header reads the channel, its subscribers and Subscribe above the block's offer; Subscribe follows it
            SelfcareScreens.readsInOrder(daily.getWindow().getDecorView(), daily.findViewById(R.id.view_channel_title),
                    daily.findViewById(R.id.view_channel_subscribers), "Subscribe", "Bakery morning");
            // Subscribe's box is an outline, clear inside, so its words show
            Drawable box = SelfcareScreens.withText(daily.getWindow().getDecorView(), "Subscribe").getBackground().getCurrent();
            assertTrue("Subscribe's box is filled", box instanceof GradientDrawable
                    && ((GradientDrawable) box).getColor().getDefaultColor() == android.graphics.Color.TRANSPARENT);
            SelfcareScreens.touch(SelfcareScreens.withText(daily.getWindow().getDecorView(), "Subscribe"));
            FeedTestSupport.waitFor(() -> following(server, "ch-daily")
                    && SelfcareScreens.withText(daily.getWindow().getDecorView(), daily.getString(R.string.subscribed)) != null);
            assertTrue("following from the daily screen sticks on the server", following(server, "ch-daily"));
            FeedTestSupport.inWindowInOrder(SelfcareScreens.withText(daily.getWindow().getDecorView(), daily.getString(R.string.subscribed)));
        } finally {
            signedIn.stop();
        }
    }

    /** Taps the row's follow (or its tick, to unfollow) and waits for the server and the row to agree. */
    private static void toggle(standin.StandInServer server, View channels, String title, String channelId, boolean follow)
            throws InterruptedException {
        View row = SelfcareScreens.rowOf(FeedTestSupport.scrollToText(channels, title));
        SelfcareScreens.touch(row.findViewById(follow ? R.id.channel_follow_view : R.id.channel_follow_tick_view));
        FeedTestSupport.waitFor(() -> following(server, channelId) == follow && followed(channels, title) == follow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean followed(View channels, String title) {
        TextView row = FeedTestSupport.scrollToText(channels, title);
        return row != null && SelfcareScreens.rowOf(row).findViewById(R.id.channel_follow_tick_view).getVisibility() == View.VISIBLE;
    }

    /** The offer's card shows its favourite as saved (the full heart). */
    private static boolean showsSaved(View title) {
        if (title == null) return false;
        Drawable shown = ((ImageView) SelfcareScreens.rowOf(title).findViewById(R.id.image_favorite)).getDrawable().getCurrent();
        Bitmap full = ((BitmapDrawable) ContextCompat.getDrawable(title.getContext(), R.drawable.ic_favorite_full)).getBitmap();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().sameAs(full);
    }

    private static boolean saved(standin.StandInServer server, String offerId) {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/feed/v1.2/feed/" + offerId).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"saved\":true");
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static boolean following(standin.StandInServer server, String channelId) {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/feed/v1.2/channels/" + channelId).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"subscribed\":true");
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
