/*
 * Shows a card-brand icon and flips between a front and a back image. A flip scales the outgoing
 * image's width from full to zero, then a listener hides it, shows the incoming image and scales
 * that one from zero back to full; each half takes HALF_FLIP_DURATION, so 250 ms in all.
 * setCardType swaps only the front image's drawable and remembers the type for getCardType. The
 * images are bound after inflation, which is skipped in the layout editor, so calls that touch
 * them need an instance outside edit mode.
 */
package com.jaldatro.veon.sdk.finance.cardentry.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.veon.sdk.finance.cardentry.R;
import com.jaldatro.veon.sdk.finance.cardentry.validator.CardType;

import java.lang.ref.WeakReference;

/**
 * A View that will show the appropriate card branded icon
 */
public class CardIconView extends FrameLayout {

    /**
     * Property names for ObjectAnimator; they must match the View setters setScaleX and setAlpha.
     */
    private static final String SCALE_X = "scaleX";
    private static final String ALPHA = "alpha";
    private static final Long HALF_FLIP_DURATION = 125L;
    /**
     * Package-private so the binding class in this package can assign it.
     */
    @BindView(R.id.frontFaceImageView)
    /*package*/ ImageView mFrontFaceImageView;
    @BindView(R.id.backFaceImageView)
    /*package*/ ImageView mBackFaceImageView;
    /**
     * The card type we are currently looking at
     */
    private CardType mCardType = CardType.UNKNOWN_CARD;

    @SuppressWarnings("UnusedDeclaration")
    public CardIconView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // isInEditMode is true in the layout editor preview; there nothing is inflated or bound
        // and both image fields stay null.
        if (!isInEditMode()) {
            buildLayout();
        }
    }

    /**
     * backFace is the image leaving view and frontFace the one arriving, whatever their role on
     * the card; setCardFace passes them in either order.
     */
    private static void doFlipAnimation(ImageView backFace, final ImageView frontFace) {
        final ObjectAnimator rotateBackFaceAnimator = ObjectAnimator.ofFloat(backFace, SCALE_X, 1F, 0F);
        rotateBackFaceAnimator.setDuration(HALF_FLIP_DURATION);

        final ObjectAnimator rotateFrontFaceAnimator = ObjectAnimator.ofFloat(frontFace, SCALE_X, 0F, 1F);
        rotateFrontFaceAnimator.setDuration(HALF_FLIP_DURATION);

        // The second half is started from the listener, not alongside the first, so the two images
        // never scale at the same time.
        rotateBackFaceAnimator.addListener(new FlipFaceAnimatorAdapter(backFace, frontFace, rotateFrontFaceAnimator));

        rotateBackFaceAnimator.start();
    }

    /*package*/
    static void alphaOut(View view) {
        // A zero-duration animator jumps to its end value on start, so the faces swap at the
        // midpoint instant.
        ObjectAnimator.ofFloat(view, ALPHA, 0F).setDuration(0L).start();
    }

    /*package*/
    static void alphaIn(View view) {
        ObjectAnimator.ofFloat(view, ALPHA, 1F).setDuration(0L).start();
    }

    private void buildLayout() {
        inflate(getContext(), R.layout.card_entry_merge_layout_card_icon, this);
        ButterKnife.bind(this);
    }

    /**
     * BACK shrinks the front image and grows the back one; FRONT does the reverse. Nothing tracks
     * which face is showing, so each call runs a full flip.
     */
    public void setCardFace(final CardFace cardFace) {
        Preconditions.checkNotBlank(cardFace, "Null CardFace");
        if (cardFace == CardFace.BACK) {
            doFlipAnimation(mFrontFaceImageView, mBackFaceImageView);
        } else {
            doFlipAnimation(mBackFaceImageView, mFrontFaceImageView);
        }
    }

    public CardType getCardType() {
        return mCardType;
    }

    public void setCardType(final CardType cardType) {
        Preconditions.checkNotBlank(cardType, "Null CardType Passed");
        mCardType = cardType;
        // Only the front image changes; the back image keeps its drawable.
        mFrontFaceImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), mCardType.getIconRes()));
    }

    /**
     * Holds the views weakly, so a pending flip does not keep them alive. The second animator is
     * also held strongly until the first half ends. If either view was collected, the second half
     * is skipped.
     */
    private static class FlipFaceAnimatorAdapter extends AnimatorListenerAdapter {

        private final WeakReference<ObjectAnimator> mRotateFrontFaceAnimator;
        private final ObjectAnimator mPendingFrontFaceAnimator;
        private final WeakReference<ImageView> mBackFaceImageView;
        private final WeakReference<ImageView> mFrontFaceImageView;

        /*package*/
        FlipFaceAnimatorAdapter(final ImageView backFaceImageView,
                                final ImageView frontFaceImageView,
                                final ObjectAnimator rotateFrontFaceAnimator) {
            mBackFaceImageView = new WeakReference<>(backFaceImageView);
            mFrontFaceImageView = new WeakReference<>(frontFaceImageView);
            mRotateFrontFaceAnimator = new WeakReference<>(rotateFrontFaceAnimator);
            mPendingFrontFaceAnimator = rotateFrontFaceAnimator;
        }

        /**
         * onAnimationEnd also runs when the first half is cancelled, so a cancelled first half
         * still leads into the second.
         */
        @Override
        public void onAnimationEnd(final Animator animation) {
            super.onAnimationEnd(animation);

            final ImageView backFaceImageView = mBackFaceImageView.get();
            final ImageView frontFaceImageView = mFrontFaceImageView.get();
            final ObjectAnimator rotateFrontFaceAnimator = mRotateFrontFaceAnimator.get();
            if (backFaceImageView != null && frontFaceImageView != null && rotateFrontFaceAnimator != null) {
                CardIconView.alphaOut(backFaceImageView);
                CardIconView.alphaIn(frontFaceImageView);

                rotateFrontFaceAnimator.start();
            }
        }
    }
}
