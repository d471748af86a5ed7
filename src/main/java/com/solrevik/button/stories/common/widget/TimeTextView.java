/*
 * Shows a timestamp in a text view and refreshes it about once a minute while the view is attached
 * and a calendar is set. All instances share one static "now" calendar, shifted by
 * DateFormatter.getUtcOffsetHours, which updateClock recomputes at most every thirty seconds.
 * setCalendar stores the target time as millis and formats it at once. updateText picks a
 * formatter from the type set with setType, then schedules the next refresh. Attaching posts a
 * first refresh, and detaching or clearing the calendar removes the pending one.
 */
package com.solrevik.button.stories.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.solrevik.button.utils.DateFormatter;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * TextView that can display a dynamically updating timestamp.
 */
public class TimeTextView extends AppCompatTextView {

    private int type;

    private static DateFormat timeFormat;

    /**
     * Shared by every instance and read by the formatters as the current time. It holds the wall
     * clock plus the UTC offset in hours and is rewritten only inside updateClock.
     */
    private static Calendar adjustedCalendar = Calendar.getInstance();
    /**
     * Starts at 0, so the first updateClock call always recomputes the shared calendar.
     */
    private static long lastUpdateMillis;
    private Calendar calendar;
    private long calendarMillis;
    /**
     * onAttachedToWindow posts this even when no calendar has been set, so the null check skips
     * the update in that case.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (calendar != null) {
                refresh();
            }
        }
    };

    private static void updateClock(Context context) {
        if (timeFormat == null) {
            timeFormat = android.text.format.DateFormat
                    .getTimeFormat(context);
        }

        long nowMillis = System.currentTimeMillis();
        long delta = nowMillis - lastUpdateMillis;

        // Recomputes only when the clock went backwards or more than 30 seconds (half of
        // MINUTE_IN_MILLIS) have passed. For example, two views created 10 seconds apart reuse one
        // computation.
        if (delta < 0 || delta > DateUtils.MINUTE_IN_MILLIS / 2) {
            adjustedCalendar.setTimeInMillis(nowMillis);
            adjustedCalendar.add(Calendar.HOUR, DateFormatter.getUtcOffsetHours(adjustedCalendar));
            lastUpdateMillis = nowMillis;
        }
    }

    public TimeTextView(Context context) {
        super(context);
        updateClock(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateClock(context);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateClock(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    private Calendar getItemCalendar() {
        if (calendar != null) {
            // Resets the stored calendar object to the millis captured in setCalendar, so later
            // changes the caller makes to that same object do not move the displayed time.
            calendar.setTimeInMillis(calendarMillis);
        }

        return calendar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(refreshTask);
    }

    private void refresh() {
        updateClock(getContext());
        updateText();
    }

    private void updateText() {
        Context mContext = getContext().getApplicationContext();
        Calendar cal = getItemCalendar();
        // Types 0 to 4 each choose one formatter. Any other value leaves the text unchanged but
        // still schedules the next refresh.
        switch (type) {
            case 0:
                setText(DateFormatter.formatRelativeTime(mContext, cal.getTime(), timeFormat));
                break;
            case 1:
                setText(DateFormatter.formatElapsedTime(mContext, adjustedCalendar, cal));
                break;
            case 2:
                setText(DateFormatter.formatTimeAgo(mContext, adjustedCalendar, cal));
                break;
            case 3:
                setText(DateFormatter.formatUntil(mContext, adjustedCalendar, cal));
                break;
            case 4:
                setText(DateFormatter.formatRelativeWithFormat(mContext, adjustedCalendar, cal, timeFormat));
                break;
        }
        // Every update posts the next one, so refreshes repeat every minute until
        // onDetachedFromWindow or setCalendar(null) removes the callback.
        postDelayed(refreshTask, DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    /**
     * Sets the date that should be displayed in this view. If no date is set,
     * the view will be empty.
     *
     * @param calendar The date to display
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        if (calendar != null) {
            calendarMillis = calendar.getTimeInMillis();
            updateText();
        } else {
            setText("");
            removeCallbacks(refreshTask);
        }
    }
}
