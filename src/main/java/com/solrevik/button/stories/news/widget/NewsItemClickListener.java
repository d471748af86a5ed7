/*
 * Turns touches on RecyclerView rows into item click and long-click callbacks without ever
 * consuming the events. A GestureDetector reports a completed single tap. The row under the finger
 * is then reported as clicked, unless the touch lies inside one of three action views in that row.
 * The detector's long-press callback reports long clicks directly through the same listener
 * interface.
 */
package com.solrevik.button.stories.news.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.solrevik.button.R;

/**
 * An event listener for news item click
 */
public class NewsItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private final OnItemClickListener onItemclickListener;


    public NewsItemClickListener(Context context, final RecyclerView recyclerView,
                                 final Toolbar toolbar,
                                 final OnItemClickListener onItemClickListener) {
        this.onItemclickListener = onItemClickListener;
        // onSingleTapUp returning true is what makes gestureDetector.onTouchEvent return true for
        // a finished tap in onInterceptTouchEvent.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {


                // Uses the RecyclerView given to the constructor to find the pressed row and its
                // adapter position.
                if (recyclerView != null && e != null) {
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

                    if (childView != null && onItemClickListener != null){
                        onItemClickListener.onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

        if (recyclerView != null && e != null) {

            float x = e.getX();
            float y = e.getY();

            View childView = recyclerView.findChildViewUnder(x, y);

            // The detector is fed only events that land on a row while a listener is set, so
            // gestures starting outside any row are not tracked.
            if (childView != null && onItemclickListener != null && gestureDetector.onTouchEvent(e)
                    ) {

                // Taps on any of these action views are left to the views themselves, and no item
                // click is reported.
                int[] ids = {R.id.hide_request, R.id.accept_invite, R.id.decline_invite};

                for (int i= 0; i < ids.length; i++){
                    View view = childView.findViewById(ids[i]);
                    if (checkView(x, y, view)) {
                        return false;
                    }
                }

                onItemclickListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));

            }
        }

        // Always returns false, so the RecyclerView keeps handling every event and onTouchEvent is
        // never invoked for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }



    /**
     * Shifts the view's bounds by the x and y of up to three ViewGroup ancestors, starting with
     * its parent; the int accumulators truncate each offset. The walk stops moving once an
     * ancestor is not a ViewGroup. It then tests inclusive containment of the touch point.
     */
    private boolean checkView(float x, float y, View view) {

        if (view != null) {
            ViewParent viewParent = view.getParent();
            int viewTop = 0;
            int viewLeft = 0;
            for (int i = 0; i < 3; i++) {
                if (viewParent instanceof ViewGroup) {
                    viewLeft += ((ViewGroup) viewParent).getX();
                    viewTop += ((ViewGroup) viewParent).getY();
                    viewParent = viewParent.getParent();
                }
            }

            float viewX = viewLeft + view.getX();
            float viewY = viewTop + view.getY();

            float viewRight = viewX + view.getWidth();
            float viewBottom = viewY + view.getHeight();
            if (viewX <= x && viewRight >= x
                    && viewY <= y && viewBottom >= y) {
                return true;
            }
        }
        return false;
    }



    /**
     * Positions come from getChildAdapterPosition, which can be RecyclerView.NO_POSITION for a row
     * that no longer has an adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
