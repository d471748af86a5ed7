/*
 * Pauses Glide image loading while a RecyclerView is being dragged and resumes it when scrolling
 * stops.
 */
package ru.brivarix.feed_sdk.utils.scroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class GlideScrollListener extends RecyclerView.OnScrollListener {
    private final Context context;

    public GlideScrollListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // SCROLL_STATE_IDLE
        if (i == 0) {
            Glide.with(this.context).resumeRequests();
        }
        // SCROLL_STATE_DRAGGING
        if (i == 1) {
            Glide.with(this.context).pauseRequests();
        }
    }
}
