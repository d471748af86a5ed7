package ru.brivarix.feed_sdk.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solrevik.button.BaseApplication;
import com.solrevik.button.Button;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.identity.model.Identity;
import com.solvarel.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import ru.brivarix.feed_sdk.FeedTestSupport;
import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelItemActivity;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R2 from the program's start: a signed-in user with the remote config's beeline_offers_enabled published opens
 * the home's Contacts tab; its Channels tab shows the stand-in's channels, following one sticks on the server, a
 * second and a third follow and unfollow, a channel opens its feed and a channel laid out in blocks opens the daily
 * screen. Own sandbox (process-wide singletons of the application).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.r2.channels")
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactsChannelsTest {

    @Test
    public void contactsTabShowsChannelsThatFollowAndOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standin.StandInServer server = standin.StandInServer.start(0);
        try {
            signIn(app);
            FirebaseRemoteConfig.getInstance().setFetchedValues(Collections.singletonMap("beeline_offers_enabled", "true"));
            VeonRemoteConfig.INSTANCE.handleAppUpdate();
            OfferSDK.getInstance().getComponent().networkClient().setValue("http://127.0.0.1:" + server.port() + "/feed/");

            Robolectric.buildActivity(LaunchActivity.class).setup();
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(Button.class.getName(), next.getComponent().getClassName());
            ActivityController<Button> home = Robolectric.buildActivity(Button.class, next).setup();
            FeedTestSupport.settle();
            Fragment main = home.get().getSupportFragmentManager().findFragmentById(com.jaldatro.veon.R.id.main_content_place);
            TabLayout tabs = main.getView().findViewById(com.jaldatro.veon.R.id.bottom_bar);
            tabs.getTabAt(2).select();
            FeedTestSupport.waitFor(() -> main.getView().findViewById(com.jaldatro.veon.R.id.tab_channels) != null);
            main.getView().findViewById(com.jaldatro.veon.R.id.tab_channels).performClick();
            View channels = main.getView().findViewById(com.jaldatro.veon.R.id.channels_list);
            FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(channels, "City news") != null);
            TextView news = FeedTestSupport.scrollToText(channels, "City news");
            assertNotNull("the stand-in's channel shows in the Contacts tab", news);
            assertEquals("an unfollowed row offers to follow", "Follow",
                    ((TextView) ((View) news.getParent()).findViewById(R.id.channel_follow_view)).getText().toString());
            ((View) news.getParent()).findViewById(R.id.channel_follow_view).performClick();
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

            ((View) FeedTestSupport.scrollToText(channels, "City news").getParent()).performClick();
            Activity feed = FeedTestSupport.open(home.get(), ChannelItemActivity.class);
            FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(feed, "Cinema night") != null);
            assertNotNull("the channel's feed shows its offers", FeedTestSupport.scrollToText(feed, "Cinema night"));
            FeedTestSupport.inWindowInOrder(feed.findViewById(R.id.toolbar), feed.findViewById(R.id.rv_list));

            ((View) FeedTestSupport.scrollToText(channels, "Daily picks").getParent()).performClick();
            Activity daily = FeedTestSupport.open(home.get(), DailyActivity.class);
            FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(daily, "Bakery morning") != null);
            assertNotNull("the daily channel shows its block", FeedTestSupport.scrollToText(daily, "Bakery morning"));
            // its toolbar slides in once the offers are there
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            FeedTestSupport.inWindowInOrder(daily.findViewById(R.id.toolbar), daily.findViewById(R.id.rv_list));
        } finally {
            server.stop();
        }
    }

    static void signIn(Application app) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (int i = 0; i < 300 && !((BaseApplication) app).isInitComplete(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the application finished booting", ((BaseApplication) app).isInitComplete());
        OnboardingState.getInstance(app).setState(11);
        AppComponent component = VeonDagger.getInstance(app).get(AppComponent.class);
        component.identityManager().saveIdentity(new Identity().toBuilder().setKeepLoggedIn(true)
                .setVeonId("veon-1").setCountryPrefix("39").setCountryCodeIso("IT").setMsisdn("3330000001").build());
        component.identityRepository().saveTokens("access", System.currentTimeMillis() + 3600_000L, "refresh");
        UserItem me = new UserItem();
        me.setSeq("1");
        UserStore.insertUser(app, me);
        PrefUtils.getPreferences(app).edit().putLong("com.solrevik.button.pref.MAIN_USER_ID", me.getId()).commit();
    }

    /** Taps the row's follow (or its tick, to unfollow) and waits for the server and the row to agree. */
    private static void toggle(standin.StandInServer server, View channels, String title, String channelId, boolean follow)
            throws InterruptedException {
        View row = (View) FeedTestSupport.scrollToText(channels, title).getParent();
        row.findViewById(follow ? R.id.channel_follow_view : R.id.channel_follow_tick_view).performClick();
        FeedTestSupport.waitFor(() -> following(server, channelId) == follow && followed(channels, title) == follow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean followed(View channels, String title) {
        TextView row = FeedTestSupport.scrollToText(channels, title);
        return row != null && ((View) row.getParent()).findViewById(R.id.channel_follow_tick_view).getVisibility() == View.VISIBLE;
    }

    private static boolean following(standin.StandInServer server, String channelId) {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/feed/v1.2/channels/" + channelId).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"subscribed\":true");
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
