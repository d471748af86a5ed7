package me.everything.android.ui.overscroll;

/*
 * Stand-in for overscroll-decor (no registry serves it): only the members the app calls. Dragging
 * a list past its start (or end) moves the list by a third of the drag; on release it bounces back.
 * Listeners hear every offset.
 */
public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
