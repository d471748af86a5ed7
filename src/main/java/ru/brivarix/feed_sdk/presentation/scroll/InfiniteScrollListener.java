/*
 * Watches a RecyclerView's scroll and tells the listener when the list end or the first item is on
 * screen. It requires a LinearLayoutManager; any other manager throws ClassCastException on the
 * first scroll. Both notifications repeat on every scroll event while the edge stays visible.
 */
package ru.brivarix.feed_sdk.presentation.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    public static final String TAG = InfiniteScrollListener.class.getSimpleName();
    private final OnScrollEdgeListener listener;

    public InfiniteScrollListener(OnScrollEdgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

        // For example, with 5 children, the first index at 15 and 20 items, 5+15 >= 20 and the
        // last index is 19, so the end fires. An empty list gives -1 indices and fires nothing.
        // When everything fits on screen, the end wins and onReachedTop is skipped.
        if ((visibleItemCount + firstVisibleIndex >= totalItemCount) && (lastVisibleIndex == totalItemCount-1)) {
            if (listener != null) {
                listener.onReachedEnd();
            }
        } else if (firstVisibleIndex == 0 && listener != null) {
            listener.onReachedTop();
        }

    }

    public interface OnScrollEdgeListener {
        void onReachedEnd();

        void onReachedTop();
    }
}
