package ru.brivarix.feed_sdk.start;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import ru.brivarix.feed_sdk.FeedTestSupport;
import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.screens.comments.CommentsListActivity;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackAnswersActivity;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackInputActivity;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackResultActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.FullscreenVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * R3 from the program's start: an offer opened by id (as the home opens one) leads to its comments, where a
 * posted comment shows, and a second one too, each in one row; its feedback row's "bad" choice leads to the
 * answers, an answer that asks for text to the input screen, and the sent text reaches the stand-in server before
 * the result screen shows. Own sandbox (process-wide singletons of the application).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.r3.comments", qualifiers = "w360dp-h800dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class OfferCommentsFeedbackTest {

    @Test
    public void commentPostsAndFeedbackIsSentFromTheOfferScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standin.StandInServer server = standin.StandInServer.start(0);
        try {
            OfferSDK.getInstance().getComponent().networkClient().setValue("http://127.0.0.1:" + server.port() + "/feed/");
            FeedTestSupport.bindMusicService(app);
            AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            OfferSDK.getInstance().openOfferById(home, "of-1");
            OfferItemActivity offer = FeedTestSupport.open(home, OfferItemActivity.class);
            FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToView(offer, R.id.text_offer_add_new_comment) != null);
            FeedTestSupport.inWindowInOrder(offer.findViewById(R.id.toolbar), offer.findViewById(R.id.recycler_view_detail_items));

            SelfcareScreens.touch(FeedTestSupport.scrollToText(offer, "Add a comment"));
            CommentsListActivity comments = FeedTestSupport.open(offer, CommentsListActivity.class);
            FeedTestSupport.settle();
            assertEquals("the comment field's hint", "Write a comment", String.valueOf(((EditText) comments.findViewById(R.id.edit_comment)).getHint()));
            ((EditText) comments.findViewById(R.id.edit_comment)).setText("Great deal");
            comments.findViewById(R.id.button_send_comment).performClick();
            FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(comments, "Great deal") != null);
            assertNotNull("the posted comment shows", FeedTestSupport.scrollToText(comments, "Great deal"));
            // its row reads its author, the comment, then its date
            View comment = FeedTestSupport.scrollToText(comments, "Great deal");
            SelfcareScreens.readsInOrder(SelfcareScreens.rowOf(comment), "You", "Great deal",
                    SelfcareScreens.rowOf(comment).findViewById(R.id.text_date));
            // a second comment: the list, which asks for another page while its first row shows, holds each once
            ((EditText) comments.findViewById(R.id.edit_comment)).setText("See you there");
            comments.findViewById(R.id.button_send_comment).performClick();
            FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(comments, "See you there") != null);
            FeedTestSupport.settle();
            RecyclerView list = comments.findViewById(R.id.rv_comments);
            assertEquals("rows of the first comment", 1, rows(list, "Great deal"));
            assertEquals("rows of the second comment", 1, rows(list, "See you there"));

            // The row's choices take a tap while their idle animations (loaded from the assets) run; Robolectric
            // caps an endless repeat at one, so a stopped one is started again, as the row does when it comes back.
            FeedTestSupport.waitFor(() -> badChoiceLoaded(offer));
            View bad = FeedTestSupport.scrollToText(offer, "Bad");
            LottieAnimationView idle = ((View) bad.getParent()).findViewById(R.id.animation_negative_start);
            if (!idle.isAnimating()) {
                idle.playAnimation();
            }
            SelfcareScreens.touch(bad);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            FeedbackAnswersActivity answers = FeedTestSupport.open(offer, FeedbackAnswersActivity.class);
            FeedTestSupport.waitFor(() -> FeedTestSupport.scrollToText(answers, "Not for me") != null);
            FeedTestSupport.inWindowInOrder(answers.findViewById(R.id.toolbar), answers.findViewById(R.id.rv_answers));
            SelfcareScreens.touch(FeedTestSupport.scrollToText(answers, "Not for me"));
            FeedbackInputActivity input = FeedTestSupport.open(answers, FeedbackInputActivity.class);
            ((EditText) input.findViewById(R.id.text_input)).setText("Too far away");
            FeedTestSupport.inWindowInOrder(input.findViewById(R.id.toolbar), input.findViewById(R.id.text_input),
                    input.findViewById(R.id.text_send));
            SelfcareScreens.touch(input.findViewById(R.id.text_send));
            FeedTestSupport.waitFor(() -> !standin.FeedServer.current().feedbackReceived().isEmpty());
            assertEquals(1, standin.FeedServer.current().feedbackReceived().size());
            assertEquals("the text reaches the server", "Too far away",
                    standin.FeedServer.current().feedbackReceived().get(0).path("feedback").path("comment").asText());
            Activity result = FeedTestSupport.open(input, FeedbackResultActivity.class);
            assertNotNull("the result shows", FeedTestSupport.findText(result.getWindow().getDecorView(),
                    result.getString(R.string.feedback_result_negative)));
            // its picture, its words and OK read in order inside the window; OK leads back to the offer
            FeedTestSupport.waitFor(() -> result.findViewById(R.id.text_ok).getHeight() > 0);
            FeedTestSupport.inWindowInOrder(result.findViewById(R.id.image_feedback_result),
                    result.findViewById(R.id.text_feedback_result), SelfcareScreens.withText(result.getWindow().getDecorView(), "OK"));
            SelfcareScreens.touch(SelfcareScreens.withText(result.getWindow().getDecorView(), "OK"));
            assertEquals("OK reopens the offer", OfferItemActivity.class.getName(),
                    shadowOf(result).getNextStartedActivity().getComponent().getClassName());

            // the offer's video plays in its row, and its player's fullscreen control opens the video over the window
            SelfcareScreens.touch(FeedTestSupport.scrollToView(offer, R.id.iv_play));
            FeedTestSupport.waitFor(() -> offer.findViewById(R.id.view_fs_simple_exo_player).isShown());
            SelfcareScreens.touch(offer.findViewById(R.id.view_fs_simple_exo_player).findViewById(R.id.sdk_exo_fullscreen));
            Activity video = FeedTestSupport.open(offer, FullscreenVideoActivity.class);
            View player = video.findViewById(R.id.view_fs_simple_exo_player);
            FeedTestSupport.inWindowInOrder(player);
            FeedTestSupport.inWindowInOrder(player.findViewById(R.id.sdk_exo_fullscreen));
            // a pause that leaves it in sight (split screen, another window focused) and the resume keep it playing
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(video);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(video);
            assertEquals("the video plays on after a pause", ExoPlayer.STATE_READY,
                    ((SimpleExoPlayerView) player).getPlayer().getPlaybackState());
        } finally {
            server.stop();
        }
    }

    /** The list's rows that show the text, with the list laid out tall enough for all of them. */
    private static int rows(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4096, View.MeasureSpec.AT_MOST));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (FeedTestSupport.findText(list.getChildAt(i), text) != null) rows++;
        }
        return rows;
    }

    private static boolean badChoiceLoaded(Activity offer) {
        View row = FeedTestSupport.scrollToView(offer, R.id.rl_feedback_bad);
        return row != null && ((LottieAnimationView) row.findViewById(R.id.animation_negative_start)).getComposition() != null
                && ((LottieAnimationView) row.findViewById(R.id.animation_negative_tap)).getComposition() != null;
    }
}
