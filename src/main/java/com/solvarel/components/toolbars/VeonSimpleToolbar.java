/*
 * Replaces the shared attribute styling with fixed action buttons, while still taking the divider
 * and background from attributes.
 */
package com.solvarel.components.toolbars;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.jaldatro.veon.R;

/**
 * Toolbar with a back arrow as the left action and an empty right action
 */
public class VeonSimpleToolbar extends VeonToolbar {

	public VeonSimpleToolbar(Context context) {
		this(context, null, 0);
	}

	public VeonSimpleToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VeonSimpleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VeonSimpleToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Called from VeonToolbar.initView after inflation, so both buttons already exist. Unlike the
	 * base version, it loads no typeface and reads no button text, size or background attributes.
	 */
	@Override
	protected void setupCommonElements(TypedArray a) {
		lineVisible = a.getBoolean(4, true);
		backgroundColor = a.getColor(0,
				ContextCompat.getColor(getContext(), R.color.component_white));
		refreshBackground(lineVisible);

		// Both buttons get drawables as their backgrounds, so the left one shows the arrow without
		// any text.
		setActionBackground(ToolbarAction.LEFT, R.drawable.ic_arrow_back);
		setActionBackground(ToolbarAction.RIGHT, R.drawable.toolbar_drawable_empty);

	}

}
