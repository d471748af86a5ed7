/*
 * An image view whose measured size keeps a width-to-height ratio, which starts at 1 and can come
 * from a styleable attribute or setAspectRatio: a known width fixes the height, and an unspecified
 * width is worked out from the height instead.
 */
package com.solrevik.button.stories.conversation.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solrevik.button.AppAttributes;

/**
 * Расчитывает размер ImageView
 */
public class AspectRatioGifImageView extends AppCompatImageView
{
	private float aspectRatio = 1f;

	public AspectRatioGifImageView(Context context)
	{
		super(context);
		applyAttributes(null, 0);
	}

	public AspectRatioGifImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyAttributes(attrs, 0);
	}

	public AspectRatioGifImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		applyAttributes(attrs, defStyleAttr);
	}

	private void applyAttributes(AttributeSet attrs, int defStyleAttr)
	{
		// Reads index 0 of the styleable array and keeps the default ratio of 1 unless the
		// attribute is actually set; the TypedArray is recycled once read.
		TypedArray typed = getContext().obtainStyledAttributes(attrs, AppAttributes.StyleableAttrs.AspectImageRatio, defStyleAttr, 0);
		if (typed.hasValue(0)) {
			setAspectRatio(typed.getFloat(0, 1f));
		}
		typed.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Example: with ratio 1.5, an exact width of 300 gives height 200; an unspecified width
		// with height 200 gives width 300. The height mode is never checked, and both results are
		// truncated to int.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (height * aspectRatio);
		} else {
			height = (int) (width / aspectRatio);
		}
		setMeasuredDimension(width, height);
	}

	public void setAspectRatio(float ratio)
	{
		this.aspectRatio = ratio;
	}
}
