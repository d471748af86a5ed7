package ru.brivarix.feed_sdk.presentation.widget.click;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming sooner than the delay (ms) after the last one it
 * passed on.
 */
public abstract class DebounceClickListener implements View.OnClickListener {

    private final long delay;
    private long lastClickTime = -1;

    public DebounceClickListener(long delay) {
        this.delay = delay;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < delay) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
