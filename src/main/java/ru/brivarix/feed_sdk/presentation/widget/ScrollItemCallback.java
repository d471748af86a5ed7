/*
 * Base for scroll observers. It keeps the list's LinearLayoutManager and the screen height in
 * pixels taken at construction, along with an enabled flag that starts true. Subclasses receive a
 * view's scroll percentage and its selection.
 */
package ru.brivarix.feed_sdk.presentation.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class ScrollItemCallback {

    protected LinearLayoutManager layoutManager;
    protected int screenHeight;
    protected boolean enabled = true;

    public ScrollItemCallback(LinearLayoutManager layoutManager, DisplayMetrics metrics) {
        this.layoutManager = layoutManager;
        this.screenHeight = metrics.heightPixels;
    }

    public abstract void onItemScrolled(View view, int mostTopOrBottomPercentage);

    public abstract void onItemSelected(View view);
}
