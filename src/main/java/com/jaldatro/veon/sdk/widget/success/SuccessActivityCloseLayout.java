/*
 * A success screen whose button and back press both finish the hosting Activity instead of
 * following the key's done navigation.
 */
package com.jaldatro.veon.sdk.widget.success;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;

public class SuccessActivityCloseLayout extends SuccessLayout implements BackHandler
{
	public SuccessActivityCloseLayout(Context context)
	{
		super(context);
	}

	public SuccessActivityCloseLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SuccessActivityCloseLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// super runs first, and a View keeps only one click listener, so this listener replaces
		// the one SuccessLayout installed.
		ButterKnife.findById(SuccessActivityCloseLayout.this, R.id.status_button).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final Activity activity = ContextUtils.findActivity(getContext());
				// When no Activity can be reached from the context, the click does nothing.
				if (activity != null)
				{
					activity.finish();
				}
			}
		});
	}

	@Override
	public boolean onBack()
	{
		final Activity activity = ContextUtils.findActivity(getContext());
		if (activity != null)
		{
			activity.finish();
		}

		// Reports back as handled even when no Activity was found to finish.
		return true;
	}
}
