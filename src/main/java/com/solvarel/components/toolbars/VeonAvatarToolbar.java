/*
 * A toolbar with an avatar image, a title and a subtitle inside a title container, placed between
 * the base toolbar's left and right action buttons. Each constructor inflates the layout and reads
 * styled attributes in initView, and the setters then change the title, subtitle, status dot,
 * alignment and avatar. getActions adds a CENTER event for taps on the title container to the base
 * stream. The subtitle is shown at once, and an Rx timer can hide it later on the main thread.
 */
package com.solvarel.components.toolbars;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.internal.Preconditions;
import com.jakewharton.rxbinding.view.RxView;
import com.solrevik.button.AppAttributes;
import com.solvarel.common.Nullables;
import com.solvarel.components.widget.AvatarImageView;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.veon.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class VeonAvatarToolbar extends VeonBaseToolbar {

	private AvatarImageView avatar;
	private LinearLayout titleContainer;
	private TextView title;
	private TextView subtitle;

	public VeonAvatarToolbar(Context context) {
		this(context, null, 0);
	}

	public VeonAvatarToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VeonAvatarToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// initView can be overridden, so a subclass version (as in the menu toolbar) runs here,
		// after the base constructor has returned.
		initView(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VeonAvatarToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs, defStyleAttr);
	}

	public void setVeonTitle(@StringRes int resId) {
		title.setText(resId);
	}

	public void setVeonTitle(String text) {
		title.setText(text);
	}

	public void setVeonSubtitle(@StringRes int resId) {
		final String text = getResources().getString(resId);
		setVeonSubtitle(text);
	}

	/**
	 * Null or empty text hides the subtitle with GONE. Other text goes through the timed path with
	 * a 300 ms delay that never hides it.
	 */
	public void setVeonSubtitle(String text) {
		if (TextUtils.isEmpty(text)) {
			subtitle.setVisibility(View.GONE);
		} else {
			showSubtitle(text);
		}
	}

	public void setVeonTitleColor(@ColorRes int colorRes) {
		title.setTextColor(ContextCompat.getColor(getContext(), colorRes));
	}

	public void setAvatar(Drawable drawable) {
		avatar.setImageDrawable(drawable);
	}

	public void setAvatar(int resId) {
		avatar.setImageResource(resId);
	}

	public void setStatus(boolean active) {
		if (active) {
			// A true status puts the status circle as the subtitle's right compound drawable;
			// false clears all four compound drawables.
			subtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toolbar_status_circle, 0);
		} else {
			subtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void setTitleAlignment(int alignment) {
		// Only 0, 1 and 2 are accepted. Title and subtitle get the same gravity, so they stay
		// aligned with each other.
		if (alignment < 0 || alignment > 2) {
			throw new IllegalArgumentException("Invalid title alignment");
		}

		applyTitleAlignment(title, alignment);
		applyTitleAlignment(subtitle, alignment);
	}

	/**
	 * Casts the view's layout params to LinearLayout params, so the view must have LinearLayout
	 * params. 0 gives START, 1 gives END, 2 gives CENTER_HORIZONTAL, and any other value falls
	 * back to START.
	 */
	public void applyTitleAlignment(View view, int titleAlignment) {
		Preconditions.checkNotNull(view, "setTitleAlignment");

		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) Nullables.cast(view.getLayoutParams());

		switch (titleAlignment) {
			case 0:
				params.gravity = Gravity.START;
				break;
			case 1:
				params.gravity = Gravity.END;
				break;
			case 2:
				params.gravity = Gravity.CENTER_HORIZONTAL;
				break;
			default:
				params.gravity = Gravity.START;
				break;
		}

		// Setting the params again makes the view request a layout with the new gravity.
		view.setLayoutParams(params);
	}

	public AvatarImageView getAvatar() {
		return avatar;
	}

	public void setAvatarVisible(boolean visible) {
		avatar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.veon_avatar_toolbar;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {

		// Inflation must come first because it assigns the base class's buttons and divider, which
		// setupCommonElements styles later.
		final View view = inflateLayout(context);
		this.avatar = (AvatarImageView) view.findViewById(R.id.component_toolbar_avatar);
		this.titleContainer = (LinearLayout) view.findViewById(R.id.component_toolbar_title_container);
		this.title = (TextView) view.findViewById(R.id.component_toolbar_title);
		this.subtitle = (TextView) view.findViewById(R.id.component_toolbar_subtitle);

		final TypedArray a = getContext().obtainStyledAttributes(attrs, AppAttributes.Styleable.VeonToolbar,
				defStyleAttr, 0);

		final boolean avatarVisible = a.getBoolean(3, true);
		setAvatarVisible(avatarVisible);

		// An out-of-range value makes construction fail, using the same check as
		// setTitleAlignment.
		int titleAlignment = a.getInt(14, 0);

		if (titleAlignment < 0 || titleAlignment > 2) {
			throw new IllegalArgumentException("Invalid title alignment");
		}

		applyTitleAlignment(title, titleAlignment);
		applyTitleAlignment(subtitle, titleAlignment);

		// The font is loaded from assets only at run time, not in the layout editor preview.
		if (!isInEditMode()) {
			final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
					getResources().getString(R.string.font_regular));
			this.title.setTypeface(typeface);
		}

		final float titleSize = a.getFloat(18, 16f);
		title.setTextSize(titleSize);

		if (!isInEditMode()) {
			final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
					getResources().getString(R.string.font_regular));
			this.subtitle.setTypeface(typeface);
		}

		final float subtitleSize = a.getFloat(12, 11f);
		subtitle.setTextSize(subtitleSize);

		// Background, divider and both action buttons are set from the shared attributes before
		// the title text is applied.
		setupCommonElements(a);

		final String titleText = a.getString(13);
		title.setText(titleText);

		final String subtitleText = a.getString(11);

		// An empty subtitle is hidden here. A non-empty one only receives its text and keeps its
		// current visibility.
		if (TextUtils.isEmpty(subtitleText)) {
			subtitle.setVisibility(View.GONE);
		} else {
			subtitle.setText(subtitleText);
		}

		// Recycle the TypedArray only after all reads are done; it must not be read after this
		// point.
		a.recycle();

		// The layout transition animates changes to this toolbar's children over 500 ms.
		final LayoutTransition transition = new LayoutTransition();
		transition.setDuration(500);
		setLayoutTransition(transition);

	}

	@SuppressWarnings("unchecked")
	@Override
	public Observable<ToolbarAction> getActions() {
		// Taps anywhere on the title container, not just on the title text, map to CENTER and are
		// merged with the LEFT and RIGHT clicks from the base class. The raw Func1 is the reason
		// the unchecked warning is suppressed.
		return Observable.merge(super.getActions(),
				RxView.clicks(titleContainer).map(new Func1() {

					@Override
					public Object call(Object o) {
						return toCenterAction((Void) o);
					}

					public ToolbarAction toCenterAction(Void ignored) {
						return ToolbarAction.CENTER;
					}

				}));
	}

	public void showSubtitle(String text) {
		showStatusSubtitle(text, 300, false, false);
	}

	/**
	 * Sets the status dot first, then shows the text. For example, ("online", 2000, true, true)
	 * shows the dot and the text, then hides the subtitle after 2000 ms.
	 */
	public void showStatusSubtitle(String subtitle, int delay, boolean isOnline, boolean hideVisibility) {
		this.setStatus(isOnline);

		showTimedSubtitle(subtitle, delay, hideVisibility);
	}

	private void showTimedSubtitle(String subtitleText, int delay, final boolean hide) {
		subtitle.setText(subtitleText);
		subtitle.setVisibility(View.VISIBLE);

		// The timer runs on the io scheduler and delivers its tick on the main thread, because
		// views may only be touched there. When hide is false, the tick changes nothing.
		Observable.timer(delay, TimeUnit.MILLISECONDS).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ObservableAdapter() {

			@Override
			public void onNext(Object o) {
				onDelayElapsed((Long) o);
			}

			public void onDelayElapsed(Long aLong) {
				if (hide) {
					VeonAvatarToolbar.this.subtitle.setVisibility(View.GONE);
				}
			}

		});
	}

}
