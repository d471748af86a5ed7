/*
 * Text span that forces a given typeface and turns on subpixel text positioning. Measuring and
 * drawing both get the same changes, so the laid-out width matches what is painted. Existing paint
 * flags are kept by OR-ing the new flag in.
 */
package ru.brivarix.feed_sdk.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
	private Typeface typeface;

	/**
	 * Stores the {@link Typeface} applied to the spanned text.
	 */
	public TypefaceSpan(final Context context, final Typeface typeface) {
		this.typeface = typeface;
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(this.typeface);

		p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(this.typeface);

		tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
