package ru.brivarix.feed_sdk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * R2: the channels list, added to a host screen the way the contacts tab adds it, shows the
 * stand-in server's channels, and following a channel sticks on the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = android.app.Application.class)
public class ChannelsListTest {

    /** A host screen with a container, like the contacts tab. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(android.R.id.content + 1);
            setContentView(container);
        }
    }

    private standin.StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelsShowAndFollowingSticks() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        OfferSDK.getInstance().addChannelsFragmentWithStrategy(host.getSupportFragmentManager(),
                android.R.id.content + 1, OfferSDK.CommitStrategy.COMMIT_NOW);

        FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(host, "City news") != null);
        TextView title = FeedTestSupport.scrollToText(host, "City news");
        assertNotNull("the stand-in's channel shows", title);

        View row = (View) title.getParent();
        row.findViewById(R.id.channel_follow_view).performClick();
        FeedTestSupport.settle();

        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/feed/v1.2/channels/ch-news").openStream()) {
            String channel = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(channel, channel.contains("\"subscribed\":true"));
        }
    }
}
