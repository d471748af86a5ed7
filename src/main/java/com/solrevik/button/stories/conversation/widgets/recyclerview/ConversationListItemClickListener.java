/*
 * Turns taps and long presses on RecyclerView rows into callbacks that carry the row view and its
 * adapter position. onInterceptTouchEvent passes each touch that lands on a row to a
 * GestureDetector. The detector's listener finds the row under the point and reports single taps
 * and long presses. Single taps are dropped when the touch falls inside the row's avatar view, or
 * when the row is a ContainerLayout whose current state is not 0. checkViewUnderPont is the hit
 * test shared by both paths.
 */
package com.solrevik.button.stories.conversation.widgets.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solrevik.button.R;
import com.solrevik.button.stories.common.widget.ContainerLayout;

public class ConversationListItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener onItemclickListener;
    /**
     * Built once in the constructor, it only receives the events that onInterceptTouchEvent passes
     * on.
     */
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public ConversationListItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener onItemClickListener) {
        this.onItemclickListener = onItemClickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (recyclerView != null && e != null) {
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null && onItemClickListener != null) {
                        // check dragging state
                        if (!(childView instanceof ContainerLayout)
                                || (childView instanceof ContainerLayout
                                && ((ContainerLayout) childView).getCurrentState() == 0)) {
                            // A row without an avatar view gets null here, which the hit test
                            // treats as a miss, so the click is still reported.
                            View avatarView = childView.findViewById(R.id.conversation_avatar);
                            if (checkViewUnderPont(e.getX(), e.getY(), childView, avatarView)) {
                                // user touched on avatar - nothing to do here
                                return false;
                            }

                            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1)
                            // while the adapter has pending updates, and that value reaches the
                            // listener unchanged.
                            onItemClickListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                        }
                    }
                }

                // For the up event of a tap, this result becomes the value of
                // gestureDetector.onTouchEvent in onInterceptTouchEvent, and it decides whether
                // the button checks there run.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (recyclerView != null && e != null) {
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null && onItemClickListener != null) {
                        // Long presses skip the ContainerLayout state and avatar checks, so they
                        // are reported anywhere on the row.
                        onItemClickListener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        if (recyclerView != null && e != null) {
            float touchX = e.getX();
            float touchY = e.getY();
            View childView = recyclerView.findChildViewUnder(touchX, touchY);

            // Because of the short-circuit order, the detector only sees events that land on a row
            // while a listener is set, so touches outside every row never reach it.
            if (childView != null && onItemclickListener != null && gestureDetector.onTouchEvent(e)) {
                View avatarView = childView.findViewById(R.id.conversation_avatar);

                if (checkViewUnderPont(touchX, touchY, childView, avatarView)) {
                    // user touched on avatar - nothing to do here
                } else {
                    View markReadButton = childView.findViewById(R.id.mark_read_layout);
                    if (checkViewUnderPont(touchX, touchY, childView, markReadButton)) {
                        return false;
                    }

                    View deleteButton = childView.findViewById(R.id.delete_layout);
                    if (checkViewUnderPont(touchX, touchY, childView, deleteButton)) {
                        return false;
                    }

                    View muteButton = childView.findViewById(R.id.mute_layout);
                    if (checkViewUnderPont(touchX, touchY, childView, muteButton)) {
                        return false;
                    }
                }
            }
        }

        // Every path returns false, so the RecyclerView never takes over the touch stream and rows
        // keep receiving their own events.
        return false;
    }

    /**
     * Hit test in RecyclerView coordinates: the row's position plus the view's offset gives the
     * view's box, edges included, and a null view is a miss. For example, a row at (0, 200) with a
     * 48x48 view at (16, 10) spans x 16..64 and y 210..258, so a touch at (40, 230) hits.
     */
    private boolean checkViewUnderPont(float x, float y, View parent, View view) {
        if (view != null) {
            float viewLeft = parent.getX() + view.getX();
            float viewTop = parent.getY() + view.getY();
            float viewRight = viewLeft + view.getWidth();
            float viewBottom = viewTop + view.getHeight();
            if (viewLeft <= x && viewRight >= x) {
                if (viewTop <= y && viewBottom >= y) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * These two callbacks do nothing, since this listener never intercepts a gesture.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
