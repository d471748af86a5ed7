/*
 * Toolbar that shows a title and a subtitle stacked in one centered block in place of the built-in
 * title views. init adds a RelativeLayout container as a child and puts two single-line,
 * ellipsized TextViews in it, with the subtitle placed below the title. It then copies the
 * layout's title and subtitle text into them. The setTitle and setSubtitle overrides write into
 * these views and request a layout. onLayout then shifts the container so its middle sits at the
 * middle of the screen, and shifts each text view to center within the container's width.
 */
package com.solrevik.button.stories.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevik.button.utils.DataCleaner;
import com.solrevik.button.utils.FontUtils;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.veon.R;

public class CenteredHeaderToolbar extends Toolbar
{
	private RelativeLayout container;

	private TextView titleView;

	private TextView subtitleView;

	private Context context;

	public CenteredHeaderToolbar(Context context)
	{
		super(context);
		init(null);
	}

	public CenteredHeaderToolbar(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public CenteredHeaderToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(@Nullable AttributeSet attrs)
	{
		context = getContext();

		container = new RelativeLayout(context);
		container.setGravity(Gravity.CENTER);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);

		this.addView(container);

		// Reads the appcompat Toolbar attributes from the layout; the array is recycled only after
		// the title and subtitle text have been copied at the end of init.
		final TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attrs, android.support.v7.appcompat.R.styleable.Toolbar, 0, 0);

		titleView = createTextView(attributes, 27, R.style.ButtonToolbarTitle);
		// A generated id is needed so the subtitle's BELOW rule can refer to the title.
		titleView.setId(ViewUtils.generateId());
		container.addView(titleView);

		subtitleView = createTextView(attributes, 18, R.style.ButtonToolbarSubTitle);
		RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams)subtitleView.getLayoutParams();
		subtitleParams.addRule(RelativeLayout.BELOW, titleView.getId());
		subtitleView.setLayoutParams(subtitleParams);
		container.addView(subtitleView);
		// The base constructor's setTitle and setSubtitle ran before these views existed, so the
		// layout's title and subtitle are applied here.
		titleView.setText(attributes.getText(android.support.v7.appcompat.R.styleable.Toolbar_title));
		subtitleView.setText(attributes.getText(android.support.v7.appcompat.R.styleable.Toolbar_subtitle));
		attributes.recycle();
	}

	/**
	 * Builds a centered, single-line TextView that ends with an ellipsis when too long. Its text
	 * appearance comes from the attribute at index appearanceId, or from defaultAppearanceId when
	 * that attribute is absent (resource id 0). The regular font is set afterwards, so it replaces
	 * the typeface from the appearance.
	 */
	private TextView createTextView(@NonNull TintTypedArray attributes, int appearanceId, int defaultAppearanceId)
	{
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setMaxLines(1);

		int textAppearanceId = attributes.getResourceId(appearanceId, 0);
		if (textAppearanceId == 0)
		{
			textAppearanceId = defaultAppearanceId;
		}
		textView.setTextAppearance(context, textAppearanceId);
		textView.setTypeface(FontUtils.getRegularFont(context));

		textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		return textView;
	}

	/**
	 * Reused buffer that receives the container's on-screen x and y on each layout.
	 */
	private static final int[] screenLocation = new int[2];

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Center view
		final int width = container.getMeasuredWidth();
		// The screen position already includes the current translation, so the offset is added to
		// the existing translation. Example: screen 1080 wide, container 400 wide at x=100 with
		// translation 0 gives -100 + 540 - 200 = 240, which puts its left edge at 340 and its
		// center at 540.
		container.getLocationOnScreen(screenLocation);
		container.setTranslationX(container.getTranslationX() + (-screenLocation[0] + ru.brivarix.feed_sdk.utils.ViewUtils.getScreenWidth(context) / 2 - width / 2));
		// Each text view is shifted by half of its width gap inside the container; e.g. container
		// 400, subtitle 200 gives a shift of 100.
		titleView.setTranslationX((width - titleView.getMeasuredWidth()) / 2);
		subtitleView.setTranslationX((width - subtitleView.getMeasuredWidth()) / 2);
	}

	@Override
	public void setTitle(final int resId)
	{
		titleView.setText(resId);
		requestLayout();
	}

	@Override
	public void setTitle(final CharSequence title)
	{
		// The base Toolbar constructor can call this before init has created titleView, so that
		// call is skipped and init applies the layout's title afterwards.
		if (titleView == null)
		{
			return;
		}
		titleView.setText(title);
		requestLayout();
	}

	@Override
	public void setSubtitle(final int resId)
	{
		subtitleView.setText(resId);
		requestLayout();
	}

	@Override
	public void setSubtitle(final CharSequence subtitle)
	{
		if (subtitleView == null)
		{
			return;
		}
		subtitleView.setText(subtitle);
		requestLayout();
	}
}
