package ru.brivarix.feed_sdk;

import android.content.Context;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import ru.brivarix.feed_sdk.presentation.screens.comments.CommentsListActivity;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.DataOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;

import static org.junit.Assert.assertEquals;

/**
 * R3's rule: an empty comment is refused before anything is sent (posting runs from the start in
 * start.OfferCommentsFeedbackTest).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = android.app.Application.class)
public class CommentsScreenTest {

    private standin.StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CommentsListActivity open() {
        OfferViewModel offer = new OfferViewModel();
        offer.setId("of-2");
        offer.setInnerId("of-2");
        offer.setType("offer");
        ChannelViewModel channel = new ChannelViewModel();
        channel.setId("ch-news");
        channel.setTitle("City news");
        DataOfferViewModel data = new DataOfferViewModel();
        data.setTitle("Cinema night");
        data.setChannel(channel);
        offer.setData(data);
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(CommentsListActivity.class,
                CommentsListActivity.createIntent(context, offer, OfferSDK.OfferSource.UNKNOWN)).setup().get();
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        CommentsListActivity activity = open();
        FeedTestSupport.settle();
        ((EditText) activity.findViewById(R.id.edit_comment)).setText("   ");
        activity.findViewById(R.id.button_send_comment).performClick();
        FeedTestSupport.settle();

        assertEquals(activity.getString(R.string.comment_toast_message_empty_error), ShadowToast.getTextOfLatestToast());
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + server.port() + "/feed/v1.2/comment?offerId=of-2").openStream()) {
            assertEquals("[]", new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }
}
