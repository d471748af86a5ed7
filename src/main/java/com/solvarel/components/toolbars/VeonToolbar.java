/*
 * A toolbar with a title text and optional images on either side of it, on top of the shared
 * action buttons. initView inflates the layout, binds the title views, styles the title and
 * applies the shared attributes. It then sets the title text and shows a side image only when that
 * image's attribute resolves. getActions adds CENTER taps from the title container to the LEFT and
 * RIGHT stream.
 */
package com.solvarel.components.toolbars;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.solrevik.button.AppAttributes;
import com.jaldatro.veon.R;

import rx.Observable;
import rx.functions.Func1;

/**
 * Toolbar with title
 */
public class VeonToolbar extends VeonBaseToolbar {

	private ImageView drawableLeft;
	private TextView title;
	private ImageView drawableRight;

	public VeonToolbar(Context context) {
		this(context, null, 0);
	}

	public VeonToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VeonToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Subclasses can override setupCommonElements, which initView calls, to change how the
		// buttons are styled.
		initView(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VeonToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs, defStyleAttr);
	}

	public void setVeonTitle(@StringRes int resId) {
		title.setText(resId);
	}

	public void setVeonTitle(String text) {
		title.setText(text);
	}

	public void setVeonTitleColor(@ColorRes int colorRes) {
		title.setTextColor(ContextCompat.getColor(getContext(), colorRes));
	}

	public void setTitleLeftDrawable(Drawable drawable) {
		drawableLeft.setImageDrawable(drawable);
	}

	public void setTitleLeftDrawable(int resId) {
		drawableLeft.setImageResource(resId);
	}

	public void setTitleRightDrawable(Drawable drawable) {
		drawableRight.setImageDrawable(drawable);
	}

	public void setTitleRightDrawable(int resId) {
		drawableRight.setImageResource(resId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Observable<ToolbarAction> getActions() {
		// The title container is looked up on each call instead of being stored, and taps on it
		// map to CENTER. The raw Func1 is the reason the unchecked warning is suppressed.
		return Observable.merge(super.getActions(),
				RxView.clicks(this.findViewById(R.id.component_toolbar_title_container)).map(
						new Func1() {

							@Override
							public Object call(Object o) {
								return toCenterAction((Void) o);
							}

							public ToolbarAction toCenterAction(Void ignored) {
								return ToolbarAction.CENTER;
							}

						}));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.veon_toolbar;
	}

	/**
	 * Not private, so a subclass can extend it. It runs from the constructor after the base
	 * constructor, which inflates nothing.
	 */
	protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {

		final View view = inflateLayout(context);

		this.drawableLeft = (ImageView) view.findViewById(
				R.id.component_toolbar_title_left_drawable);
		this.title = (TextView) view.findViewById(R.id.component_toolbar_title);
		this.drawableRight = (ImageView) view.findViewById(
				R.id.component_toolbar_title_right_drawable);

		final TypedArray a = getContext().obtainStyledAttributes(attrs, AppAttributes.Styleable.VeonToolbar,
				defStyleAttr, 0);

		// Loading the font from assets is skipped in the layout editor preview.
		if (!isInEditMode()) {
			final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
					getResources().getString(R.string.font_regular));
			this.title.setTypeface(typeface);
		}

		// The title size is read from index 18 with a default of 16; setTextSize treats the value
		// as sp.
		final float titleSize = a.getFloat(18, 16f);
		title.setTextSize(titleSize);

		// Runs after inflateLayout, so the base buttons and divider exist; a subclass override
		// replaces this step.
		setupCommonElements(a);

		final String titleText = a.getString(13);
		title.setText(titleText);

		// resolveDrawable returns null for the -1 default, so an unset side image keeps its
		// inflated visibility, and a set one is made VISIBLE.
		Drawable leftDrawable = resolveDrawable(a.getResourceId(15, -1));
		if (leftDrawable != null) {
			drawableLeft.setImageDrawable(leftDrawable);
			drawableLeft.setVisibility(View.VISIBLE);
		}

		Drawable rightDrawable = resolveDrawable(a.getResourceId(17, -1));
		if (rightDrawable != null) {
			drawableRight.setImageDrawable(rightDrawable);
			drawableRight.setVisibility(View.VISIBLE);
		}

		a.recycle();
	}

	public ImageView getDrawableLeft() {
		return drawableLeft;
	}

}
