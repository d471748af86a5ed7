/*
 * Stops a RecyclerView from scrolling to bring a newly focused child into view.
 * onRequestChildFocus marks that focus moved to a different view, and the next
 * requestChildRectangleOnScreen call consumes that mark and reports the request as handled without
 * scrolling.
 */
package ru.brivarix.feed_sdk.presentation.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class NotScrollOnFocusLinearLayoutManager extends LinearLayoutManager {
    private View lastFocusedChild;
    private long lastFocusTime = 0;
    private boolean skipNextScroll = false;

    public NotScrollOnFocusLinearLayoutManager(Context context) {
        super(context);
    }

    public NotScrollOnFocusLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NotScrollOnFocusLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // Refocusing the same view sets no mark, so its later rectangle requests scroll as usual.
        if (focused != null && !focused.equals(lastFocusedChild)) {
            skipNextScroll = true;
            lastFocusedChild = focused;
        }
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // The mark covers a single request, and returning true tells the caller the rectangle was
        // dealt with. The mark stays set until such a request arrives.
        if (skipNextScroll) {
            skipNextScroll = false;
            return true;
        }
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }
}
