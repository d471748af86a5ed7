/*
 * A success screen where both the button and back press first call goToMyVeonAction with null and
 * then finish the hosting Activity. This replaces the done-key navigation of SuccessLayout.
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
import com.jaldatro.veon.sdk.bridge.SdkBridge;

public class SuccessUnassociationLayout extends SuccessLayout implements BackHandler
{
	public SuccessUnassociationLayout(Context context)
	{
		super(context);
	}

	public SuccessUnassociationLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SuccessUnassociationLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Set after super.onAttachedToWindow, so it replaces the base class's click listener on
		// the same button.
		ButterKnife.findById(SuccessUnassociationLayout.this, R.id.status_button).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The bridge action runs before the Activity finishes; if it throws, the Activity
				// is not finished.
				SdkBridge.getInstance().goToMyVeonAction().call(null);

				final Activity activity = ContextUtils.findActivity(getContext());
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
		// Follows the same order as the button click: bridge action first, then finish.
		SdkBridge.getInstance().goToMyVeonAction().call(null);

		final Activity activity = ContextUtils.findActivity(getContext());
		if (activity != null)
		{
			activity.finish();
		}

		// Reports back as handled even when no Activity was found to finish.
		return true;
	}
}
