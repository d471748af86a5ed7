/*
 * Wraps a Resources instance so that dimension resource ids become whole pixel sizes, rounded by
 * Android.
 */
package ru.brivarix.feed_sdk.utils;

import android.content.res.Resources;

public class DimenHelper {
	private Resources resources;

	public DimenHelper(Resources resources) {
		this.resources = resources;
	}

	public int getDimenPixels(int resourceId) {
		return resources.getDimensionPixelSize(resourceId);
	}
}
