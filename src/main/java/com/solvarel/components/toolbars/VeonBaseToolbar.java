/*
 * The shared base for the toolbars. It holds the left and right action buttons, the divider line
 * and the background color, and turns button clicks into a stream of ToolbarAction values. A
 * subclass supplies getLayoutId, calls inflateLayout to bind the shared views, and then calls
 * setupCommonElements with its styled attributes. The setters assume both steps have run, because
 * the button and divider fields are only assigned in inflateLayout. Setters that take a
 * ToolbarAction act only on LEFT or RIGHT and ignore CENTER.
 */
package com.solvarel.components.toolbars;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;

import rx.Observable;
import rx.functions.Func1;

/**
 * Base class for custom toolbars
 */
public abstract class VeonBaseToolbar extends RelativeLayout {

	protected TextView leftButton;
	protected TextView rightButton;
	protected View divider;
	/**
	 * The font shared by both action buttons. It is loaded in setupCommonElements and stays null
	 * in the layout editor.
	 */
	protected Typeface typeface;
	/**
	 * A resolved color value, not a resource id; refreshBackground applies it again.
	 */
	protected int backgroundColor;
	/**
	 * Divider visibility read from attributes, reused when only the background color changes.
	 */
	protected boolean lineVisible;

	public VeonBaseToolbar(Context context) {
		this(context, null, 0);
	}

	public VeonBaseToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VeonBaseToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VeonBaseToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Set the toolbar action enabled state
	 */
	public void setActionState(ToolbarAction actionButton, ActionState state) {
		if (actionButton == ToolbarAction.LEFT) {
			applyActionState(leftButton, state);
		} else if (actionButton == ToolbarAction.RIGHT) {
			applyActionState(rightButton, state);
		}
	}

	public void setActionBackground(ToolbarAction actionButton, @DrawableRes int backgroundRes) {
		Preconditions.checkNotBlank(actionButton, "actionButton");

		if (actionButton == ToolbarAction.LEFT) {
			// AppCompatResources is used so that vector drawables also resolve on older platform
			// versions.
			leftButton.setBackground(AppCompatResources.getDrawable(getContext(), backgroundRes));
		} else if (actionButton == ToolbarAction.RIGHT) {
			rightButton.setBackground(AppCompatResources.getDrawable(getContext(), backgroundRes));
		}
	}

	public void setActionBackground(ToolbarAction actionButton, Drawable background) {
		Preconditions.checkNotBlank(actionButton, "actionButton");

		if (actionButton == ToolbarAction.LEFT) {
			leftButton.setBackground(background);
		} else if (actionButton == ToolbarAction.RIGHT) {
			rightButton.setBackground(background);
		}
	}

	public void setActionText(ToolbarAction actionButton, @StringRes int stringRes) {
		Preconditions.checkNotBlank(actionButton, "actionButton");
		final String text = getResources().getString(stringRes);
		setActionText(actionButton, text);
	}

	public void setActionText(ToolbarAction actionButton, String actionText) {

		Preconditions.checkNotBlank(actionButton, "actionButton");

		if (actionButton == ToolbarAction.LEFT) {
			// Padding and full height are applied before the text, so a button given text here is
			// sized like one styled from attributes.
			setupActionTextPadding(leftButton);
			leftButton.setText(actionText);
		} else if (actionButton == ToolbarAction.RIGHT) {
			setupActionTextPadding(rightButton);
			rightButton.setText(actionText);
		}
	}

	/**
	 * Sets the text, measures both buttons without constraints and caps each width at
	 * projectedTextWidth. The narrower button then gets a margin equal to the difference on the
	 * side facing the middle. For example, with left 80 px, right 120 px and a cap of 100, the
	 * widths become 80 and 100, the difference is 20, and the left button gets rightMargin 20.
	 */
	public void setActionTextBalanced(ToolbarAction actionButton, String actionText, int projectedTextWidth) {

		setActionText(actionButton, actionText);

		// measure(0, 0) passes UNSPECIFIED specs, which gives each button its natural width
		// whatever its parent is.
		leftButton.measure(0, 0);
		rightButton.measure(0, 0);
		int leftWidth = leftButton.getMeasuredWidth();
		int rightWidth = rightButton.getMeasuredWidth();

		leftWidth = Math.min(leftWidth, projectedTextWidth);
		rightWidth = Math.min(rightWidth, projectedTextWidth);

		final int diffWidth = Math.abs(rightWidth - leftWidth);
		final int maxWidth = Math.max(leftWidth, rightWidth);

		// When both capped widths are equal, neither branch runs and no margin is set.
		if (maxWidth > leftWidth) {
			final LayoutParams params = (LayoutParams) Nullables.cast(leftButton.getLayoutParams());
			params.rightMargin = diffWidth;
			leftButton.setLayoutParams(params);
		} else if (maxWidth > rightWidth) {
			final LayoutParams params = (LayoutParams) Nullables.cast(rightButton.getLayoutParams());
			params.leftMargin = diffWidth;
			rightButton.setLayoutParams(params);
		}

	}

	public void setActionTextColor(ToolbarAction actionButton, @ColorInt int color) {
		Preconditions.checkNotBlank(actionButton, "actionButton");

		if (actionButton == ToolbarAction.LEFT) {
			leftButton.setTextColor(color);
		} else if (actionButton == ToolbarAction.RIGHT) {
			rightButton.setTextColor(color);
		}
	}

	/**
	 * A negative value leaves that button untouched. GONE is turned into INVISIBLE, so the button
	 * keeps its space and the layout does not shift.
	 */
	public void setActionVisibility(int leftButtonVisibility, int rightButtonVisibility) {
		if (leftButtonVisibility >= 0) {
			leftButton.setVisibility(leftButtonVisibility == View.GONE ? View.INVISIBLE : leftButtonVisibility);
		}

		if (rightButtonVisibility >= 0) {
			rightButton.setVisibility(rightButtonVisibility == View.GONE ? View.INVISIBLE
					: rightButtonVisibility);
		}
	}

	/**
	 * @return stream of toolbar 'buttons' pressed.
	 */
	public Observable<ToolbarAction> getActions() {
		// Each button's clicks are mapped to a fixed enum value, and the two streams are merged so
		// one subscriber sees both buttons.
		return Observable.merge(
				RxView.clicks(leftButton).map(new Func1() {

					@Override
					public Object call(Object o) {
						return toLeftAction((Void) o);
					}

					public ToolbarAction toLeftAction(Void ignored) {
						return ToolbarAction.LEFT;
					}

				}), RxView.clicks(rightButton).map(new Func1() {

					@Override
					public Object call(Object o) {
						return toRightAction((Void) o);
					}

					public ToolbarAction toRightAction(Void ignored) {
						return ToolbarAction.RIGHT;
					}

				}));
	}

	/**
	 * Builds its own left and right streams instead of calling getActions, so a subclass's CENTER
	 * events never appear here. For example, a default ToolbarActionFilter lets only LEFT clicks
	 * through.
	 */
	public Observable<ToolbarAction> getFilteredActions(ToolbarActionFilter filter) {
		return Observable.merge(
				RxView.clicks(leftButton).map(new Func1() {

					@Override
					public Object call(Object o) {
						return toLeftAction((Void) o);
					}

					public ToolbarAction toLeftAction(Void ignored) {
						return ToolbarAction.LEFT;
					}

				}), RxView.clicks(rightButton).map(new Func1() {

					@Override
					public Object call(Object o) {
						return toRightAction((Void) o);
					}

					public ToolbarAction toRightAction(Void ignored) {
						return ToolbarAction.RIGHT;
					}

				})).filter(filter);
	}

	/**
	 * Reapplies the stored color every time, so toggling the divider never loses the background.
	 */
	public void refreshBackground(boolean showLine) {
		setBackgroundColor(backgroundColor);

		int visibility = showLine ? View.VISIBLE : View.GONE;
		divider.setVisibility(visibility);
	}

	public void setVeonBackgroundColor(@ColorRes int color) {
		backgroundColor = ContextCompat.getColor(getContext(), color);
		refreshBackground(lineVisible);
	}

	@LayoutRes
	protected abstract int getLayoutId();

	protected View inflateLayout(Context context) {
		// The layout is attached to this view, so the returned view is this toolbar and the
		// lookups search the inflated children.
		View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);

		leftButton = (TextView) view.findViewById(R.id.component_toolbar_left_nav_button);
		rightButton = (TextView) view.findViewById(R.id.component_toolbar_right_nav_button);
		divider = view.findViewById(R.id.component_toolbar_line);
		return view;
	}

	protected void setupCommonElements(TypedArray a) {
		// Reads use plain styleable indices with defaults: the divider is shown and the background
		// is component_white when the attributes are unset.
		lineVisible = a.getBoolean(4, true);
		backgroundColor = a.getColor(0,
				ContextCompat.getColor(getContext(), R.color.component_white));
		refreshBackground(lineVisible);

		if (!isInEditMode()) {
			typeface = Typeface.createFromAsset(getContext().getAssets(),
					getResources().getString(R.string.font_regular));
		}

		// Each button gets its own pair of background and text attributes.
		styleActionView(leftButton, a, 6, 5);
		styleActionView(rightButton, a, 9, 8);

	}

	protected Drawable resolveDrawable(@DrawableRes int drawable) {
		// -1 marks an unset resource and returns null.
		return drawable != -1 ? AppCompatResources.getDrawable(getContext(), drawable) : null;
	}

	/**
	 * A background drawable from attributes takes priority, and the text attribute is then not
	 * read at all. Otherwise the button gets the NORMAL colors and its text; with no text it is
	 * made INVISIBLE with the empty drawable, so it keeps its place.
	 */
	private void styleActionView(TextView actionView, TypedArray a, int backgroundAttrId, int textAttrId) {
		final float buttonSize = a.getFloat(1, 14f);
		actionView.setTextSize(buttonSize);

		if (!isInEditMode()) {
			actionView.setTypeface(typeface);
		}

		final int resourceId = a.getResourceId(backgroundAttrId, -1);
		final Drawable background = resolveDrawable(resourceId);

		if (background != null) {
			actionView.setBackground(background);
		} else {
			applyActionState(actionView, ActionState.NORMAL);

			final String actionText = a.getString(textAttrId);
			if (TextUtils.isEmpty(actionText)) {
				actionView.setVisibility(View.INVISIBLE);
				actionView.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.toolbar_drawable_empty));
			} else {
				setupActionTextPadding(actionView);
				actionView.setText(actionText);
			}
		}
	}

	private void applyActionState(TextView actionBtn, ActionState state) {

		// NORMAL and ERROR keep the button enabled with a blue or red color selector. DISABLED
		// also disables the button, so it stops reacting to taps.
		switch (state) {
			case NORMAL:
				final ColorStateList c = ContextCompat.getColorStateList(getContext(),
						R.color.toolbar_selector_blue);
				actionBtn.setTextColor(c);
				actionBtn.setEnabled(true);
				break;
			case ERROR:
				final ColorStateList cError = ContextCompat.getColorStateList(getContext(),
						R.color.toolbar_selector_red);
				actionBtn.setTextColor(cError);
				actionBtn.setEnabled(true);
				break;
			case DISABLED:
				final ColorStateList cActive = ContextCompat.getColorStateList(getContext(), R.color.component_disabled);
				actionBtn.setTextColor(cActive);
				actionBtn.setEnabled(false);
				break;
			default:
				break;
		}
	}

	private void setupActionTextPadding(final TextView view) {
		final int paddingSize = getResources().getDimensionPixelSize(R.dimen.padding_16dp);
		view.setPadding(paddingSize, 0, paddingSize, 0);
		// The params are cast to RelativeLayout params, so the button must have been laid out with
		// those.
		final LayoutParams params = (LayoutParams) Nullables.cast(view.getLayoutParams());
		params.height = LayoutParams.MATCH_PARENT;
		view.setLayoutParams(params);
	}

	/**
	 * The color and enabled state of an action button, applied by applyActionState.
	 */
	public enum ActionState {
		NORMAL, ERROR, DISABLED
	}

	/**
	 * Which part of the toolbar was tapped. CENTER is only emitted by subclasses that listen to
	 * their title area.
	 */
	public enum ToolbarAction {
		LEFT, CENTER, RIGHT;
	}

}
