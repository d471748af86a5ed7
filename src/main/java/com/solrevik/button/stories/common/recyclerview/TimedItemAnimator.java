package com.solrevik.button.stories.common.recyclerview;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Sets the add and change durations to 150 on construction; everything else is inherited.
 */
public class TimedItemAnimator extends DefaultItemAnimator
{
	public TimedItemAnimator()
	{
		super();
		setAddDuration(150);
		setChangeDuration(150);
	}
}
