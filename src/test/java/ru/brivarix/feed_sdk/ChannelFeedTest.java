package ru.brivarix.feed_sdk;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelItemActivity;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * R2: a channel opened through OfferSDK shows its feed from the stand-in server; a channel laid
 * out in blocks opens the daily screen with its block.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = android.app.Application.class)
public class ChannelFeedTest {

    private standin.StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ChannelEntity channel(String id, String title, String template) {
        ChannelEntity channel = new ChannelEntity();
        channel.setId(id);
        channel.setTitle(title);
        channel.setTemplate(template);
        channel.setBgColor("#1565C0");
        channel.setTextColor("#FFFFFF");
        return channel;
    }

    private static Intent opened(ChannelEntity channel) {
        Activity host = Robolectric.buildActivity(ChannelsListTest.Host.class).setup().get();
        OfferSDK.getInstance().openChannel(host, channel);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void channelFeedShowsItsOffers() throws Exception {
        Intent intent = opened(channel("ch-news", "City news", "plain"));
        assertEquals(ChannelItemActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ChannelItemActivity.class, intent).setup().get();

        FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(activity, "Cinema night") != null);
        assertNotNull(FeedTestSupport.scrollToText(activity, "Cinema night"));
    }

    @Test
    public void blocksChannelOpensTheDailyScreen() throws Exception {
        Intent intent = opened(channel("ch-daily", "Daily picks", "blocks"));
        assertEquals(DailyActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(DailyActivity.class, intent).setup().get();

        FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(activity, "Bakery morning") != null);
        assertNotNull(FeedTestSupport.scrollToText(activity, "Bakery morning"));
    }
}
