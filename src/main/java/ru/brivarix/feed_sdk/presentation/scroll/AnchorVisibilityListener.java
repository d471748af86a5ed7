/*
 * Reports, on each scroll event, where a view inside the RecyclerView sits on screen relative to a
 * reference view outside it. On the first scroll it looks up the list's child that has the
 * reference view's id and caches it. Every later event compares that child's screen y with the
 * reference view's screen y and with topOffset, then passes both results to the callback.
 */
package ru.brivarix.feed_sdk.presentation.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AnchorVisibilityListener extends RecyclerView.OnScrollListener {
    public static final String TAG = AnchorVisibilityListener.class.getSimpleName();

    private final AnchorVisibilityCallback callback;

    private View anchorView;
    private View foundAnchor;
    private int topOffset;

    private int[] listLocation = new int[2];
    private int[] anchorLocation = new int[2];

    public AnchorVisibilityListener(AnchorVisibilityCallback callback, View anchorView, int topOffset) {
        this.callback = callback;
        this.anchorView = anchorView;
        this.topOffset = topOffset;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The lookup repeats on each event until a match is found, then the same View instance is
        // kept even if the list recycles it.
        if (foundAnchor == null) {
            foundAnchor = recyclerView.findViewById(anchorView.getId());
        }

        if (foundAnchor != null) {
            foundAnchor.getLocationOnScreen(listLocation);
            int listTop = listLocation[1];

            anchorView.getLocationOnScreen(anchorLocation);
            // For example, with the found view at y=150 and the reference at y=200, aboveAnchor is
            // true, so visible is true. pastTop is true only when 150 > topOffset.
            boolean aboveAnchor = listTop < anchorLocation[1];
            boolean visible = listTop > 0 && aboveAnchor;
            boolean pastTop = listTop > topOffset;

            // Fires on every scroll event once the view is found, not only when a value changes.
            callback.onAnchorVisibilityChanged(visible, pastTop);
        }
    }

    public interface AnchorVisibilityCallback {
        void onAnchorVisibilityChanged(boolean visible, boolean pastTop);
    }
}
