/*
 * Sends a view a single ACTION_CANCEL event at its top-left corner, which ends any touch gesture
 * the view is tracking; the event is then recycled back into MotionEvent's pool.
 */
package ru.brivarix.feed_sdk.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class TouchUtils {
	public static void simulateTouch(View view) {
		long downTime = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis() + 100;
		// List of meta states found here:     KeyEvent.getMetaState()
		MotionEvent motionEvent = MotionEvent.obtain(downTime,
				eventTime,
				MotionEvent.ACTION_CANCEL,
				0.0f,
				0.0f,
				0);
		view.dispatchTouchEvent(motionEvent);
		motionEvent.recycle();
	}
}
