/*
 * A linear layout that paints a filled light gray pill with semicircular ends inside its padding,
 * behind its children; init turns drawing on because a view group otherwise skips onDraw.
 */
package com.solrevik.button.stories.conversation.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaldatro.veon.R;

public class ExtendedBackgroundLinearLayout extends LinearLayout
{
	private Paint paint;
	private Path path;
	private RectF rect;

	public ExtendedBackgroundLinearLayout(final Context context)
	{
		super(context);
		init(null, 0);
	}

	public ExtendedBackgroundLinearLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs, 0);
	}

	public ExtendedBackgroundLinearLayout(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle)
	{
		setWillNotDraw(false);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0.f);
		// The getColor overload that takes a theme exists from API 23; older releases use the
		// single-argument form.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			paint.setColor(getResources().getColor(R.color.light_gray, null));
		} else {
			paint.setColor(getResources().getColor(R.color.light_gray));
		}

		path = new Path();
		rect = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int pl = getPaddingLeft();
		int pt = getPaddingTop();
		int pr = getPaddingRight();
		int pb = getPaddingBottom();

		int width = getWidth() - pl - pr;
		int height = getHeight() - pt - pb;
		// diameter holds half the inner height, which is the radius of each end; the end arcs sit
		// in squares as wide as the inner height.
		int diameter = height / 2;

		path.reset();
		/* Arc 1 */
		rect.set(pl, pt, pl + height, pt + height);
		path.addArc(rect, 90, 180);
		path.lineTo(pl + width - diameter, pt);

		/* Arc 2 */
		rect.set(pl + width - height, pt, pl + width, pt + height);
		// Right end: the arc runs from the top (-90) through the right side to the bottom, then
		// the bottom edge returns to x equal to the radius. Filling closes each of the two
		// contours, and together they cover the whole pill.
		path.addArc(rect, -90, 180);
		path.lineTo(pl + width - diameter, pt + height);
		path.lineTo(pl + diameter, pt + height);

		canvas.drawPath(path, paint);
	}
}
