package ru.brivarix.feed_sdk;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackAnswersActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.DataOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.FeedbackViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.QuestionViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * R3: choosing an answer of an offer's feedback sends it to the stand-in server.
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
}
