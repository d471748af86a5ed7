/*
 * Shows a positive or negative outcome as a Lottie animation and a text, chosen by the
 * is_feedback_positive extra. The OK button and the back key both start OfferItemActivity through
 * its clear-top intent instead of finishing, and the screen sets no result for the activity that
 * started it.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.BaseActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;
import ru.brivarix.feed_sdk.presentation.widget.TextView;

/**
 * Simple screen with text and lottie anim
 * Belongs to Feedback flow
 */

public class FeedbackResultActivity extends BaseActivity {

    /**
     * Kept as a field so onResume and onStop can restart and cancel the animation.
     */
    private LottieAnimationView lottieView;


    /**
     * Get intent for this activity
     *
     * @param context    source context
     * @param isPositive determines what text and image shows. To tell user that his feedback helps or not.
     * @return intent
     */
    public static Intent createIntent(Context context, boolean isPositive) {
        Intent intent = new Intent(context, FeedbackResultActivity.class);
        intent.putExtra("is_feedback_positive", isPositive);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_feedback_result);
        lottieView = (LottieAnimationView) findViewById(R2.id.image_feedback_result);
        TextView resultTextView = (TextView) findViewById(R2.id.text_feedback_result);
        TextView okButton = (TextView) findViewById(R2.id.text_ok);

        // Passed arguments
        Bundle extras = getIntent().getExtras();
        // Without the extra, no animation is loaded and the text and image keep their layout
        // defaults.
        if (extras != null && extras.containsKey("is_feedback_positive")) {
            boolean isPositive = extras.getBoolean("is_feedback_positive");
            // The asset file name selects the animation, and playback starts right away.
            lottieView.setAnimation(isPositive ? "result_good.json" : "result_bad.json");
            lottieView.playAnimation();
            resultTextView.setText(isPositive ? R2.string.feedback_result_positive : R2.string.feedback_result_negative);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOfferItem(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the animation on each return to the foreground when it is not already running,
        // for example after onStop cancelled it.
        if (!lottieView.isAnimating()) {
            lottieView.playAnimation();
        }
    }

    @Override
    protected void onStop() {
        // Stops playback while the screen is not visible.
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        super.onStop();
    }

    /**
     * Back behaves like the OK button instead of closing only this screen.
     */
    @Override
    public void onBackPressed() {
        openOfferItem(true);
    }

    private void openOfferItem(boolean isFeedbackReviewed) {
        // This activity does not call finish itself. The intent from createClearTopIntent decides
        // what happens to the screens above OfferItemActivity.
        startActivity(OfferItemActivity.createClearTopIntent(FeedbackResultActivity.this));
        overridePendingTransition(R2.anim.offers_sdk_slide_in_left, R2.anim.offers_sdk_slide_out_right);
    }

}
