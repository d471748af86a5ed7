package ru.brivarix.feed_sdk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import static org.junit.Assert.assertNotNull;

/**
 * R3's rule: an empty comment is refused before anything is sent (posting runs from the start in
 * start.OfferCommentsFeedbackTest); with more comments than the window holds, the toolbar stays on top and the
 * comment field and Send below the list.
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
    public void longCommentListKeepsToolbarAndCommentFieldInTheWindow() throws Exception {
        for (int i = 1; i <= 15; i++) {
            java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:" + server.port() + "/feed/v1.2/comment?offerId=of-2").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.getOutputStream().write(("comment=Comment+" + i).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            assertEquals(200, post.getResponseCode());
        }
        CommentsListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_comments);
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 10);
        View toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull("the toolbar's title", FeedTestSupport.findText(toolbar, activity.getString(R.string.comments_toolbar_title)));
        FeedTestSupport.inWindowInOrder(toolbar, list, activity.findViewById(R.id.edit_comment));
        FeedTestSupport.inWindowInOrder(list, activity.findViewById(R.id.button_send_comment));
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
