/*
 * Static helpers for views: string repetition, dp-to-pixel conversion, a null-safe list emptiness
 * test, a cached screen width and a generator of view ids. The id counter and the cached width are
 * shared by all callers in the process.
 */
package ru.brivarix.feed_sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Хранилище справочных данных для view
 */
public class ViewUtils {
	private static final AtomicInteger idCounter = new AtomicInteger(0x00000001);

	/**
	 * Zero means not yet measured; the first width read is kept for all later calls, even if the
	 * display size changes afterwards.
	 */
	private static int cachedScreenWidth = 0;

	public static String repeat(String str, int times) {
		// The builder is sized up front. Zero times gives an empty string, and a negative count
		// makes the capacity negative so the constructor throws.
		StringBuilder out = new StringBuilder(str.length() * times);
		while (times-- > 0) {
			out.append(str);
		}
		return out.toString();
	}

	public static float dpToPx(Context context, float dp) {
		Resources r = context.getResources();
		// Multiplies by the display density, so 16 dp at a density of 2.0 gives 32.0 px.
		return dp * r.getDisplayMetrics().density;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static int getScreenWidth(Context context) {
		if (cachedScreenWidth == 0) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			cachedScreenWidth = size.x;
		}
		return cachedScreenWidth;
	}

	/**
	 * Generate a value suitable for use in .setId(int)
	 * Values wrap around to 1 after 0x00FFFFFF.
	 */
	public static int nextId() {
		// compareAndSet retries if another thread moved the counter first, so no two callers get
		// the same value before the wrap; since the counter starts at 1, the first call returns 1.
		for (; ; ) {
			int result = idCounter.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 0x00000001;
			if (idCounter.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	private static int spare = 0;
}
