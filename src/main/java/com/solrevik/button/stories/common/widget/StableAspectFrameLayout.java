/*
 * FrameLayout whose height follows its width at a fixed ratio read from layout attributes, with
 * both terms defaulting to 1 for a square. onMeasure first lets the frame measure normally to find
 * the width. It then measures again with both dimensions exact, so the children are measured at
 * the final size.
 */
package com.solrevik.button.stories.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solrevik.button.AppAttributes;

/**
 * Container with a stable aspect ratio: the height is derived from the measured width as width * aspectY / aspectX.
 */
public class StableAspectFrameLayout extends FrameLayout
{

	private int aspectX = 1;

	private int aspectY = 1;

	public StableAspectFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public StableAspectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(context, attrs);
	}

	public StableAspectFrameLayout(Context context)
	{
		this(context, null);
	}

	public StableAspectFrameLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void readAttributes(Context context, AttributeSet attrs)
	{
		// Without attributes, as from the one-argument constructor, the 1:1 default stays.
		if (attrs != null) {
			final TypedArray attributes = context.getResources().obtainAttributes(attrs, AppAttributes.StyleableAttrs.StableAspectFrameLayout);
			try
			{
				// Index 1 of the styleable array sets aspectX and index 0 sets aspectY; a missing
				// value keeps 1.
				this.aspectX = attributes.getInteger(1, 1);
				this.aspectY = attributes.getInteger(0, 1);
			}
			finally
			{
				attributes.recycle();
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();

		//applying aspect ratio
		int height = Math.round((float)getMeasuredWidth() * aspectY / aspectX);
		// The second pass replaces the first pass's measured size and measures the children again
		// with the exact width and the derived height.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
