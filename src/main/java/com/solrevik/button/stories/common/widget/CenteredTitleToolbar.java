/*
 * Toolbar that adds its own single-line TextView for the title and keeps it horizontally centered
 * on the screen. init reads the title text appearance from the appcompat Toolbar attributes, uses
 * a default style when none is given, and adds the view. setTitle writes into the view and
 * requests a layout. While centering is on, onLayout adjusts the view's translation so its center
 * lands at mid-screen; setTitleCentered switches centering on or off.
 */
package com.solrevik.button.stories.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solrevik.button.utils.DataCleaner;
import com.jaldatro.veon.R;

public class CenteredTitleToolbar extends Toolbar
{
	private int titleAppearance = -1;

	private TextView titleView;

	private Context context;

	private boolean centered = true;

	public CenteredTitleToolbar(Context context)
	{
		super(context);
		init(null);
	}

	public CenteredTitleToolbar(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public CenteredTitleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(@Nullable AttributeSet attrs)
	{
		context = getContext();
		final TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attrs, android.support.v7.appcompat.R.styleable.Toolbar, 0, 0);
		// Index 27 of the Toolbar styleable; -1 records that the layout gave no appearance.
		titleAppearance = attributes.getResourceId(27, -1);
		attributes.recycle();

		// setTitle may already have created titleView during the base constructor, so that view is
		// reused and keeps any text set there.
		if (titleView == null)
		{
			titleView = new TextView(context);
		}
		titleView.setTextAppearance(context, titleAppearance == -1 ? R.style.ButtonToolbarTitle : titleAppearance);
		titleView.setGravity(Gravity.CENTER);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setMaxLines(1);
		addView(titleView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Center view
		if (centered)
		{
			int[] location = new int[2];
			titleView.getLocationOnScreen(location);
			// getLocationOnScreen already includes the current translation, so the result adds to
			// it. Example: screen 1080, view 300 wide at x=200 with translation 0 gives -200 + 540
			// - 150 = 190.
			titleView.setTranslationX(-location[0] + ru.brivarix.feed_sdk.utils.ViewUtils.getScreenWidth(context) / 2 - titleView.getWidth() / 2 + titleView.getTranslationX());
		}
	}

	@Override
	public void setTitle(CharSequence title)
	{
		// The base constructor can call this before init, so the view is created here and the text
		// is kept until init adds the view.
		if (titleView == null)
		{
			titleView = new TextView(getContext());
		}
		titleView.setText(title);
		requestLayout();
	}

	@Override
	public void setTitle(int resId)
	{
		titleView.setText(resId);
		requestLayout();
	}

	/**
	 * When false, onLayout stops adjusting, and the last translation applied stays in place.
	 */
	public void setTitleCentered(boolean centered)
	{
		this.centered = centered;
		requestLayout();
	}
}
