/*
 * Drives a good/bad feedback prompt with Lottie animations for items of view kind 215. Binding
 * resets the visibilities, registers the holder as an attach listener on both start animations and
 * plays them; on reattach the holder replays any start animation that is visible but stopped. A
 * tap on good reports the item with positiveStart's id. A tap on bad swaps the negative start
 * animation for negativeTap, and when that ends the inherited feedEvent, cast to RefreshEvent, is
 * refreshed. Each tap clears the other option's listener.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.feedback;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.model.RefreshEvent;
import ru.brivarix.feed_sdk.presentation.scroll.AnimationEndListener;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback.FeedbackQuestionsItem;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class FeedbackUnreviewedDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 215;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new FeedbackUnreviewedViewHolder(parent, R.layout.item_offer_details_feedback_unreviewed);
    }

    @Override
    public void bindViewHolder(final List<FeedItem> items, int position, final RecyclerView.ViewHolder viewHolder) {
        final FeedbackUnreviewedViewHolder holder = (FeedbackUnreviewedViewHolder) viewHolder;
        final FeedbackQuestionsItem item = (FeedbackQuestionsItem) items.get(position);

        // Visibilities are reset on every bind because the click handlers below hide views, and a
        // recycled holder would otherwise keep them hidden.
        holder.negativeTap.setVisibility(View.GONE);
        holder.positiveStart.setVisibility(View.VISIBLE);
        holder.negativeStart.setVisibility(View.VISIBLE);

        // Removing before adding keeps one registration per view across rebinds. Attach listeners
        // are kept in a list, so adding alone would stack another copy on each bind.
        holder.positiveStart.removeOnAttachStateChangeListener(holder);
        holder.positiveStart.addOnAttachStateChangeListener(holder);
        holder.negativeStart.removeOnAttachStateChangeListener(holder);
        holder.negativeStart.addOnAttachStateChangeListener(holder);

        AnimationEndListener endListener = new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                RefreshEvent refreshEvent = (RefreshEvent) feedEvent;
                Preconditions.requireNonNull(refreshEvent);
                refreshEvent.refresh();
                // The listener removes itself so a later play of negativeTap does not fire refresh
                // again. It then hides the tap animation 200 ms later through the view's message
                // queue.
                holder.negativeTap.removeAnimatorListener(this);
                holder.negativeTap.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.negativeTap.setVisibility(View.GONE);
                    }
                }, 200);
            }
        };

        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bad is disabled even when the check below fails, so after any tap on good, bad
                // stays inert until the row is bound again.
                holder.bad.setOnClickListener(null);
                if (holder.positiveStart.isAnimating() && holder.positiveStart != null) {
                    holder.positiveStart.cancelAnimation();
                    holder.positiveStart.setVisibility(View.GONE);
                    // The id passed is positiveStart's, not the clicked view's, so the listener
                    // tells the positive answer apart by that id.
                    itemListener.onItemClick(item, holder.positiveStart.getId());
                }
            }
        });

        holder.bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.good.setOnClickListener(null);
                // The tap counts only while negativeStart is still running and the view with id
                // animation_positive_tap, found from the window root, is not animating.
                if (holder.negativeStart.isAnimating() && !isAnimating(holder.itemView)) {
                    if (holder.negativeStart != null) {
                        holder.negativeStart.cancelAnimation();
                        holder.negativeStart.setVisibility(View.GONE);
                        holder.positiveStart.cancelAnimation();
                        holder.negativeTap.setVisibility(View.VISIBLE);
                        holder.negativeTap.playAnimation();
                        holder.negativeTap.addAnimatorListener(endListener);
                    }
                    holder.negativeTap.setVisibility(View.VISIBLE);
                    holder.negativeTap.playAnimation();
                }
            }
        });

        holder.positiveStart.playAnimation();
        holder.negativeStart.playAnimation();
    }

    /**
     * The search starts from getRootView(), so it checks the first view with id
     * animation_positive_tap anywhere in the window hierarchy, not only inside this row.
     */
    private boolean isAnimating(View itemView) {
        LottieAnimationView lottieAnimationView = itemView.getRootView().findViewById(R.id.animation_positive_tap);

        return lottieAnimationView.isAnimating();
    }

    static class FeedbackUnreviewedViewHolder extends ViewHolder implements View.OnAttachStateChangeListener {

        RelativeLayout good;
        RelativeLayout bad;
        LottieAnimationView positiveStart;
        LottieAnimationView negativeStart;
        LottieAnimationView negativeTap;

        FeedbackUnreviewedViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);

            good = itemView.findViewById(R.id.rl_feedback_good);
            bad = itemView.findViewById(R.id.rl_feedback_bad);
            positiveStart = itemView.findViewById(R.id.animation_positive_start);
            negativeStart = itemView.findViewById(R.id.animation_negative_start);
            negativeTap = itemView.findViewById(R.id.animation_negative_tap);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // The visibility checks stop an animation that a tap already hid from being replayed
            // when the view is attached to a window again.
            if (positiveStart.getVisibility() == View.VISIBLE && !positiveStart.isAnimating()) {
                positiveStart.playAnimation();
            }
            if (negativeStart.getVisibility() == View.VISIBLE && !negativeStart.isAnimating()) {
                negativeStart.playAnimation();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }

    }
}
