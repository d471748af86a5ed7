package com.solvarel.chat.details.adapter.listeners;

/**
 * Told by a GIF message row each time its animation finishes a loop: the row's adapter position
 * and the number of the loop that ended.
 */
public interface OnGifAnimationListener {
    void onAnimationCompleted(int position, int iteration);
}
