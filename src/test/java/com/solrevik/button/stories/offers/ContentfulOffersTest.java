package com.solrevik.button.stories.offers;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solrevik.button.Button;
import com.solrevik.button.SignedInApp;
import com.solrevik.button.events.Sentinel;
import com.solrevik.button.main.fragments.MainButtonFragment;
import com.solrevik.button.stories.conversation.fragments.ConversationsListFragment;
import com.solrevik.button.stories.common.viewer.VideoStreamActivity;
import com.solrevik.button.stories.SignedInHome;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.brivarix.feed_sdk.FeedTestSupport;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P9 from the start, the offers of the Contentful source: remote config (published before the application starts,
 * as a config activated at an earlier run is) turns the source on and points it at the stand-in. The Contacts tab's
 * channels list shows the stand-in's channels; following one sticks on the server and its row then reads
 * "Following"; a channel opens its offers grid, which fetches its offers and then stops (they stay fresh for the time
 * the chat login hands out), an offer opens, "get" shows its code and the code is copied to the clipboard; back on
 * the home, the MyVeon tab shows the offer got as a card, and the Chats tab the followed channel, whose row opens its
 * offers; unfollowed in the channels list, it leaves the Chats tab. Own sandbox; the application is created when the
 * test first asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.p9.contentful", qualifiers = "w360dp-h800dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContentfulOffersTest {

    static final String MSISDN = "3330000001";

    @Test
    public void offerOpensFromChannelsListAndItsCodeIsCopied() throws Exception {
        StandInServer server = StandInServer.start(0);
        SignedInApp signedIn = openChannels(server);
        try {
            Button home = (Button) signedIn.home;
            Fragment main = SignedInHome.content(home);
            View channels = main.getView().findViewById(R.id.channels_list);
            SignedInHome.await(() -> FeedTestSupport.scrollToText(channels, "Cinema nights") != null);

            SelfcareScreens.touch(SelfcareScreens.withText(SelfcareScreens.rowOf(FeedTestSupport.scrollToText(channels, "Cinema nights")), "Follow"));
            SignedInHome.await(() -> following(server).contains("cf-cinema"));
            SignedInHome.await(() -> "Following".contentEquals(((TextView) SelfcareScreens.rowOf(FeedTestSupport.scrollToText(channels,
                    "Cinema nights")).findViewById(R.id.follow)).getText()));

            SelfcareScreens.touch(FeedTestSupport.scrollToText(channels, "Coffee club"));
            SignedInHome.await(() -> SignedInHome.content(home) instanceof OffersListFragment
                    && FeedTestSupport.scrollToText(SignedInHome.content(home).getView(), "Two espressos for one") != null);
            FeedTestSupport.inWindowInOrder(SignedInHome.content(home).getView().findViewById(R.id.veon_toolbar),
                    SignedInHome.content(home).getView().findViewById(R.id.list));
            // its back shows the back arrow
            View back = SignedInHome.content(home).getView().findViewById(R.id.component_toolbar_left_nav_button);
            assertTrue("the grid's back shows no picture", back.isShown() && ((BitmapDrawable) back.getBackground()).getBitmap()
                    .sameAs(((BitmapDrawable) ContextCompat.getDrawable(home, R.drawable.ic_arrow_back)).getBitmap()));
            // the refresh that the grid's fetch brings fetches no more while the offers stay fresh
            long end = System.currentTimeMillis() + 30_000;
            for (int before = -1, now; (now = requests(server, "channels/cf-coffee/promoted-cards")) == 0 || now != before; before = now) {
                assertTrue("the offers grid keeps fetching", System.currentTimeMillis() < end);
                SignedInHome.settle();
                SignedInHome.settle();
            }
            SelfcareScreens.touch(FeedTestSupport.scrollToText(SignedInHome.content(home).getView(), "Two espressos for one"));
            SignedInHome.await(() -> SignedInHome.content(home) instanceof OfferFragment
                    && SignedInHome.content(home).getView().findViewById(R.id.get).getVisibility() == View.VISIBLE);
            View offer = SignedInHome.content(home).getView();
            FeedTestSupport.inWindowInOrder(offer.findViewById(R.id.veon_toolbar), offer.findViewById(R.id.title), offer.findViewById(R.id.get));
            // its video's play control opens the stream viewer: the player fills the window under its toolbar
            SelfcareScreens.touch(offer.findViewById(R.id.play));
            Activity stream = FeedTestSupport.open(home, VideoStreamActivity.class);
            FeedTestSupport.inWindowInOrder(stream.findViewById(R.id.veon_toolbar));
            FeedTestSupport.inWindowInOrder(stream.findViewById(R.id.player_view));
            SelfcareScreens.touch(stream.findViewById(R.id.component_toolbar_left_nav_button));
            SignedInHome.await(stream::isFinishing);
            SelfcareScreens.touch(offer.findViewById(R.id.get));
            SignedInHome.await(() -> SignedInHome.content(home) instanceof OfferGetFragment
                    && "ESPRESSO2".contentEquals(((TextView) SignedInHome.content(home).getView().findViewById(R.id.redeem_code)).getText()));
            View got = SignedInHome.content(home).getView();
            FeedTestSupport.inWindowInOrder(got.findViewById(R.id.title), got.findViewById(R.id.redeem_code), got.findViewById(R.id.save));
            SelfcareScreens.readsInOrder(got, "Save");
            SelfcareScreens.readsInOrder(got, "Go to My VEON");
            // its link (a host the app opens itself) opens the offer's page, loading under a toolbar that leads back
            SelfcareScreens.touch(got.findViewById(R.id.redeem_url));
            SignedInHome.await(() -> SignedInHome.content(home) instanceof OfferWebFragment);
            SignedInHome.settle();
            View web = SignedInHome.content(home).getView();
            FeedTestSupport.inWindowInOrder(web.findViewById(R.id.toolbar), web.findViewById(R.id.progress));
            SelfcareScreens.touch(web.findViewById(R.id.component_toolbar_left_nav_button));
            SignedInHome.await(() -> SignedInHome.content(home) instanceof OfferGetFragment);

            TextView code = SignedInHome.content(home).getView().findViewById(R.id.redeem_code);
            Selection.selectAll((Spannable) code.getText());
            assertTrue("the code offers copy", code.onTextContextMenuItem(android.R.id.copy));
            ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
            assertNotNull("the code reached the clipboard", clipboard.getPrimaryClip());
            assertEquals("ESPRESSO2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // the offer got is kept: back on the home, the MyVeon tab shows its card
            for (int i = 0; i < 5 && !(SignedInHome.content(home) instanceof MainButtonFragment); i++) {
                home.onBackPressed();
                SignedInHome.settle();
            }
            Fragment tabs = SignedInHome.content(home);
            ((TabLayout) tabs.getView().findViewById(R.id.bottom_bar)).getTabAt(3).select();
            SignedInHome.await(() -> {
                View cards = tabs.getView().findViewById(R.id.my_veon_layout_offers_recycler_view);
                TextView card = SignedInHome.find(cards, "Two espressos for one");
                return card != null && card.getHeight() > 0;
            });

            // the followed channel has its row on the Chats tab, with its name and description; a touch opens its offers
            ((TabLayout) tabs.getView().findViewById(R.id.bottom_bar)).getTabAt(0).select();
            SignedInHome.await(() -> chatsRow(tabs, "Cinema nights") != null);
            FeedTestSupport.drawn(tabs.getView());
            SelfcareScreens.readsInOrder(chatsRow(tabs, "Cinema nights"), "Cinema nights", "Films and tickets");
            SelfcareScreens.touch(chatsRow(tabs, "Cinema nights"));
            SignedInHome.await(() -> SignedInHome.content(home) instanceof OffersListFragment
                    && FeedTestSupport.scrollToText(SignedInHome.content(home).getView(), "Second ticket free") != null);

            // unfollowed in the channels list, the channel leaves the Chats tab (open beside it) on the refresh that
            // follows: each refresh's poster is held until the row has left (hold)
            home.onBackPressed();
            SignedInHome.await(() -> SignedInHome.content(home) instanceof MainButtonFragment
                    && chatsRow(SignedInHome.content(home), "Cinema nights") != null);
            Fragment again = SignedInHome.content(home);
            ((TabLayout) again.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
            FeedTestSupport.drawn(again.getView());
            View list = again.getView().findViewById(R.id.channels_list);
            EventBus.getDefault().register(this);
            SelfcareScreens.touch(SelfcareScreens.withText(SelfcareScreens.rowOf(FeedTestSupport.scrollToText(list, "Cinema nights")), "Following"));
            ((TabLayout) again.getView().findViewById(R.id.bottom_bar)).getTabAt(0).select();
            FeedTestSupport.drawn(again.getView());
            SignedInHome.await(() -> chatsRow(again, "Cinema nights") == null);
            rowLeft.countDown();
            assertFalse("a refresh came and the unfollowed channel's row stayed", stale);
        } finally {
            EventBus.getDefault().unregister(this);
            signedIn.stop();
            server.stop();
        }
    }

    private final CountDownLatch rowLeft = new CountDownLatch(1);
    private volatile boolean stale;

    /** Holds a refresh's poster until the unfollowed channel's row has left the Chats tab; stale if it did not. */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void hold(Sentinel refresh) throws InterruptedException {
        stale |= !rowLeft.await(20, TimeUnit.SECONDS);
    }

    /**
     * The signed-in home (logged in at the chat stand-in, whose login hands out the offers' freshness), started
     * with the Contentful source on and pointed at the server, on the Contacts tab's channels list.
     */
    static SignedInApp openChannels(StandInServer server) throws Exception {
        // the remote config a fetch of an earlier run activated
        String url = "http://127.0.0.1:" + server.port() + "/contentful/offers/";
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setFetchedValues(Map.of("contentful_offers_enabled", "true", "contentful_offers_url", url));
        config.fetch(0);
        config.activateFetched();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SignedInApp signedIn = new SignedInApp(MSISDN);
        signedIn.remoteConfig("contentful_offers_enabled", "true");
        signedIn.remoteConfig("contentful_offers_url", url);
        Fragment main = SignedInHome.content((Button) signedIn.launchHome());
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(2).select();
        FeedTestSupport.drawn(main.getView());
        SignedInHome.await(() -> main.getView().findViewById(R.id.tab_channels) != null);
        SelfcareScreens.touch(main.getView().findViewById(R.id.tab_channels));
        return signedIn;
    }

    /** The Chats tab's row that shows the text, or null. */
    private static View chatsRow(Fragment tabs, String text) {
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            if (tab instanceof ConversationsListFragment && tab.getView() != null) {
                View shown = SelfcareScreens.withText(tab.getView().findViewById(R.id.list), text);
                return shown == null ? null : SelfcareScreens.rowOf(shown);
            }
        }
        return null;
    }

    /** How many requests the app made for the signed-in user's CMS path. */
    private static int requests(StandInServer server, String path) {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/standin/contentful/requests?path="
                + "/contentful/offers/segmentation/users/veon-" + MSISDN + "/" + path).openStream()) {
            return StandInServer.JSON.readTree(in).path("count").asInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The channel list the stand-in gives the signed-in user, with the ids the user follows. */
    private static String following(StandInServer server) {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port()
                + "/contentful/offers/segmentation/users/veon-" + MSISDN + "/channelslist").openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return body.substring(body.indexOf("\"mychannels\""));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
