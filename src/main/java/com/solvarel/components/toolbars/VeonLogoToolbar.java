/*
 * A toolbar that shows an image logo in place of a title, between the shared action buttons. The
 * constructor inflates the layout, binds the logo view, applies the shared attributes and then
 * sets an optional logo drawable from attributes. The setters replace the image later and make it
 * visible.
 */
package com.solvarel.components.toolbars;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solrevik.button.AppAttributes;
import com.jaldatro.veon.R;

public class VeonLogoToolbar extends VeonBaseToolbar {

	private ImageView logo;

	public VeonLogoToolbar(Context context) {
		this(context, null, 0);
	}

	public VeonLogoToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VeonLogoToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VeonLogoToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs, defStyleAttr);
	}

	public void setVeonTitleLogo(@DrawableRes int drawable) {
		Drawable d = ContextCompat.getDrawable(getContext(), drawable);
		logo.setImageDrawable(d);
		// Setting a logo always makes it visible, whatever visibility the layout started with.
		logo.setVisibility(View.VISIBLE);
	}

	public void setVeonTitleLogo(Bitmap drawable) {
		logo.setImageBitmap(drawable);
		logo.setVisibility(View.VISIBLE);
	}

	public ImageView getVeonTitleLogo() {
		return logo;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.veon_logo_toolbar;
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Inflating first binds the base buttons that setupCommonElements styles.
		final View view = inflateLayout(context);
		this.logo = (ImageView) view.findViewById(R.id.component_toolbar_logo);

		final TypedArray a = getContext().obtainStyledAttributes(attrs, AppAttributes.Styleable.VeonToolbar,
				defStyleAttr, 0);

		setupCommonElements(a);

		// The logo is set only when resource index 16 holds a drawable that resolves; otherwise
		// the image and its visibility stay as inflated.
		Drawable drawable = null;
		int resourceId = a.getResourceId(16, -1);
		if (resourceId != -1) {
			drawable = AppCompatResources.getDrawable(getContext(), resourceId);
		}
		if (drawable != null) {
			logo.setImageDrawable(drawable);
		}

		// Recycled last, after setupCommonElements has also read from it.
		a.recycle();
	}

}
