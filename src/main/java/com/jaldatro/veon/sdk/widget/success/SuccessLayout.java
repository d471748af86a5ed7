/*
 * Shows a success screen whose texts come from the current navigation key, which must be a
 * SuccessKey. The layout is inflated in the constructor and filled from the key on each attach.
 * The button calls onDoneClicked, which either goes to the key's done key or goes back.
 */
package com.jaldatro.veon.sdk.widget.success;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import android.support.v4.content.ContextCompat;

public class SuccessLayout extends RelativeLayout
{

	@BindView(R.id.status_message)
	TextView mMessageText;

	@BindView(R.id.status_sub_message)
	TextView mSubMessageText;

	@BindView(R.id.status_button)
	Button mStatusButton;

	public SuccessLayout(Context context)
	{
		super(context);
		inflateLayout();
	}

	public SuccessLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateLayout();
	}

	public SuccessLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		inflateLayout();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// The cast throws ClassCastException if the current key is not a SuccessKey.
		final SuccessKey key = (SuccessKey) FlowNavigator.getCurrentKey(getContext());

		final String successText = getResources().getString(key.getMessageRes());

		mMessageText.setText(successText);

		int subText = key.getSubMessageRes();

		// A sub-message resource id of zero or less leaves the sub-message view as inflated. A
		// positive id sets the text and makes the view visible.
		if (subText > 0)
		{
			mSubMessageText.setText(subText);
			mSubMessageText.setVisibility(VISIBLE);
		}

		int buttonText = key.getButtonMessageRes();

		// A button id of zero or less keeps the button text from the layout.
		if (buttonText > 0)
		{
			mStatusButton.setText(buttonText);
		}

		ButterKnife.findById(SuccessLayout.this, R.id.status_button).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onDoneClicked();
			}
		});
	}

	private void inflateLayout()
	{
		LayoutUtils.inflateInto(R.layout.widget_status_layout, this);

		// The background is set once at construction, whatever the key holds.
		mStatusButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_result_success));
	}

	protected void onDoneClicked()
	{
		// The key is read again at click time, so the target depends on the current key when the
		// click happens.
		final SuccessKey key = (SuccessKey) FlowNavigator.getCurrentKey(getContext());

		// A null done key means going back instead of going to a new screen.
		if (key.getDoneKey() == null)
		{
			ContextUtils.goBack(getContext());
		}
		else
		{
			FlowNavigator.goTo(getContext(), key.getDoneKey());
		}
	}
}
