package com.solrevik.button.stories.common.recyclerview;

import android.support.v7.widget.ag;

/**
 * Calls b and c with 150 on construction; everything else is inherited.
 */
public class TimedItemAnimator extends ag
{
	public TimedItemAnimator()
	{
		super();
		b(150);
		c(150);
	}
}
