package ru.brivarix.feed_sdk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackAnswersActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.DataOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.FeedbackViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.QuestionViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R3's branches: an answer that asks for no text is sent at once from the answers screen, and the offer's
 * "good" choice sends positive feedback at once (the "bad" one, with the answers and the text, runs from the
 * start in start.OfferCommentsFeedbackTest).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = android.app.Application.class)
public class FeedbackFlowTest {

    private standin.StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static OfferViewModel offer() {
        QuestionViewModel liked = new QuestionViewModel();
        liked.setId("q-1");
        liked.setQuestion("I liked it");
        liked.setInputEnabled(false);
        List<QuestionViewModel> questions = new ArrayList<>();
        questions.add(liked);
        FeedbackViewModel feedback = new FeedbackViewModel();
        feedback.setQuestions(questions);
        ChannelViewModel channel = new ChannelViewModel();
        channel.setId("ch-news");
        channel.setTitle("City news");
        DataOfferViewModel data = new DataOfferViewModel();
        data.setTitle("Coffee for two");
        data.setChannel(channel);
        data.setFeedbackViewModel(feedback);
        OfferViewModel offer = new OfferViewModel();
        offer.setId("of-1");
        offer.setInnerId("of-1");
        offer.setType("offer");
        offer.setData(data);
        return offer;
    }

    @Test
    public void chosenAnswerIsSent() throws Exception {
        Activity activity = Robolectric.buildActivity(FeedbackAnswersActivity.class,
                FeedbackAnswersActivity.createIntent(RuntimeEnvironment.getApplication(), offer())).setup().get();
        FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(activity, "I liked it") != null);
        TextView answer = FeedTestSupport.scrollToText(activity, "I liked it");
        assertNotNull("the answer shows", answer);

        View row = answer;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        FeedTestSupport.waitFor(() -> !standin.FeedServer.current().feedbackReceived().isEmpty());

        assertEquals(1, standin.FeedServer.current().feedbackReceived().size());
        JsonNode sent = standin.FeedServer.current().feedbackReceived().get(0);
        assertEquals("of-1", sent.path("item").path("innerId").asText());
    }

    @Test
    public void goodChoiceOnTheOfferSendsPositiveFeedbackAtOnce() throws Exception {
        OfferItemActivity activity = Robolectric.buildActivity(OfferItemActivity.class, OfferItemActivity.createIntent(
                RuntimeEnvironment.getApplication(), "of-1", OfferSDK.OfferSource.UNKNOWN)).setup().get();
        FeedTestSupport.waitFor(() -> {
            View good = FeedTestSupport.scrollToView(activity, R.id.rl_feedback_good);
            return good != null && ((LottieAnimationView) ((View) good.getParent())
                    .findViewById(R.id.animation_positive_start)).getComposition() != null;
        });
        View good = FeedTestSupport.scrollToView(activity, R.id.rl_feedback_good);
        LottieAnimationView idle = ((View) good.getParent()).findViewById(R.id.animation_positive_start);
        // Robolectric caps the idle animation's endless repeat at one: a stopped one is started again.
        if (!idle.isAnimating()) {
            idle.playAnimation();
        }
        good.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FeedTestSupport.waitFor(() -> !standin.FeedServer.current().feedbackReceived().isEmpty());

        assertEquals(1, standin.FeedServer.current().feedbackReceived().size());
        JsonNode sent = standin.FeedServer.current().feedbackReceived().get(0);
        assertEquals("of-1", sent.path("item").path("innerId").asText());
        assertTrue(sent.path("feedback").path("positive").asBoolean());
        assertNull("no answers screen", shadowOf(activity).getNextStartedActivity());
    }
}
