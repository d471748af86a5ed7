/*
 * Round view that draws two lines over a filled circle and animates between two states. Each
 * line's ends move along 45-degree arcs inset inside the view. percent, from 0 to 1, sets how far
 * along each arc the ends sit and blends the line color between plusColor and alternateColor.
 * toggle flips the state and animates percent, and onDraw reads both on every frame. The paints
 * and arcs are built in onLayout, so drawing needs a layout pass first. The state is saved and
 * restored through PlusViewState.
 */
package com.solrevik.button.stories.common.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.solrevik.button.AppAttributes;
import com.jaldatro.veon.R;

public class PlusView extends View
{
	private int plusColor = Color.BLACK;

	private int alternateColor = Color.BLACK;

	/**
	 * Animation progress from 0 to 1; it starts at 1, meaning the current state is fully reached.
	 */
	private float percent;

	private float lengthTopRight;

	private float lengthTopLeft;

	private float lengthBottomLeft;

	private float lengthBottomRight;

	private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

	private int state = PlusState.CLOSED;

	private PathMeasure pathMeasure;

	private Path arcPathTopRight;

	private Path arcPathTopLeft;

	private Path arcPathBottomLeft;

	private Path arcPathBottomRight;

	private float[] startPoint;

	private float[] endPoint;

	private Paint linePaint;

	private Paint circlePaint;

	private RectF bounds;

	private int inset;

	private ValueAnimator toggleAnimator;

	public PlusView(Context context)
	{
		super(context);
		percent = 1;
		this.state = PlusState.CLOSED;
	}

	public PlusView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		percent = 1;
		this.state = PlusState.CLOSED;
		readStyle(context, attrs);
	}

	public PlusView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		percent = 1;
		this.state = PlusState.CLOSED;
		readStyle(context, attrs);
	}

	private void readStyle(Context context, AttributeSet attrs)
	{
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppAttributes.StyleableAttrs.PlusView, 0, 0);
		try
		{
			// Indices into the PlusView styleable array; missing colors default to black and a
			// missing inset to 0.
			plusColor = typedArray.getColor(2, Color.BLACK);
			inset = typedArray.getDimensionPixelSize(1, 0);
			alternateColor = typedArray.getColor(0, Color.BLACK);
		}
		finally
		{
			typedArray.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, circlePaint);
		// The color fades from the previous state's color to the new one as percent goes from 0 to
		// 1; e.g. after toggling to OPEN, percent 0.5 gives the midpoint between plusColor and
		// alternateColor.
		if (state == PlusState.CLOSED)
		{
			linePaint.setColor(evaluateColor(alternateColor, plusColor, percent));
		}
		else
		{
			linePaint.setColor(evaluateColor(plusColor, alternateColor, percent));
		}

		// line
		computePosition(arcPathTopRight, lengthTopRight, percent, startPoint);
		// The first line joins points on the top-right and top-left arcs; the second joins points
		// on the bottom-left and bottom-right arcs.
		computePosition(arcPathTopLeft, lengthTopLeft, percent, endPoint);
		canvas.drawLine(startPoint[0], startPoint[1], endPoint[0], endPoint[1], linePaint);

		computePosition(arcPathBottomLeft, lengthBottomLeft, percent, startPoint);
		computePosition(arcPathBottomRight, lengthBottomRight, percent, endPoint);
		// line
		canvas.drawLine(startPoint[0], startPoint[1], endPoint[0], endPoint[1], linePaint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// Paints and arcs depend on size, so they are rebuilt only when the bounds change; there
		// are no children to lay out.
		if (changed)
		{
			initialize();
			invalidate();
		}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		final Parcelable superState = super.onSaveInstanceState();

		Parcelable ss = superState;

		// When the base returns no state, an empty Bundle is wrapped so that PlusViewState always
		// has a parent state.
		if (ss == null)
		{
			ss = new Bundle();
		}

		PlusViewState plusViewState = new PlusViewState(ss);
		plusViewState.plusState = state;
		return plusViewState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		if (!(state instanceof PlusViewState))
		{
			super.onRestoreInstanceState(state);
			return;
		}

		PlusViewState ss = (PlusViewState)state;

		this.state = ss.plusState;
		if (this.state != PlusState.CLOSED && this.state != PlusState.OPEN)
		{
			this.state = PlusState.CLOSED;
		}
		super.onRestoreInstanceState(ss.getSuperState());
	}

	/**
	 * Creates linePaint when called before the first layout; initialize later replaces that paint
	 * and resets its color to plusColor.
	 */
	public void setPlusColor(int color)
	{
		plusColor = color;
		if (linePaint == null)
		{
			linePaint = new Paint();
		}
		linePaint.setColor(color);
		invalidate();
	}

	public int toggle(final long duration)
	{
		// Returns the new state. Frames set percent from the animated value, which runs from the
		// start value to 1 over duration.
		state = (state == PlusState.CLOSED) ? PlusState.OPEN : PlusState.CLOSED;
		// Cancelling the previous run leaves only one animator writing percent.
		if (toggleAnimator != null)
		{
			toggleAnimator.cancel();
		}
		// Starting from 1 - percent continues a reversal from the current look. Example: toggled
		// at percent 0.3, the new run starts at 0.7. computePosition mirrors progress for the
		// flipped state, so the points and the blended color stay where they were.
		percent = 1 - percent;
		final ValueAnimator animator = ValueAnimator.ofFloat(percent, 1);
		toggleAnimator = animator;
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator)
			{
				setPercent((Float)valueAnimator.getAnimatedValue());
			}
		});

		animator.start();
		return state;
	}

	/**
	 * Toggles only when not OPEN; an open view is left as it is.
	 */
	public void toggleIfNotOpen(final long duration)
	{
		if (state != PlusState.OPEN)
		{
			toggle(duration);
		}
	}

	private void setPercent(float percent)
	{
		this.percent = percent;
		invalidate();
	}

	public int getState()
	{
		return state;
	}

	private void initialize()
	{
		linePaint = new Paint();
		circlePaint = new Paint();
		circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.gray_background));

		bounds = new RectF();
		bounds.left = inset;
		bounds.right = getWidth() - inset;
		bounds.top = inset;
		bounds.bottom = getHeight() - inset;
		pathMeasure = new PathMeasure();

		arcPathTopRight = new Path();
		// Each arc spans 45 degrees, swept counter-clockwise from its start angle (e.g. from 315
		// back to 270). Its length is stored so percent can be turned into a distance along it.
		arcPathTopRight.addArc(bounds, 315, -45);
		pathMeasure.setPath(arcPathTopRight, false);
		lengthTopRight = pathMeasure.getLength();

		arcPathTopLeft = new Path();
		arcPathTopLeft.addArc(bounds, 135, -45);
		pathMeasure.setPath(arcPathTopLeft, false);
		lengthTopLeft = pathMeasure.getLength();

		arcPathBottomLeft = new Path();
		arcPathBottomLeft.addArc(bounds, 225, -45);
		pathMeasure.setPath(arcPathBottomLeft, false);
		lengthBottomLeft = pathMeasure.getLength();

		arcPathBottomRight = new Path();
		arcPathBottomRight.addArc(bounds, 45, -45);
		pathMeasure.setPath(arcPathBottomRight, false);
		lengthBottomRight = pathMeasure.getLength();

		linePaint.setAntiAlias(true);
		linePaint.setColor(plusColor);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.spacing_xxx_small));

		startPoint = new float[] {0.0f, 0.0f};
		endPoint = new float[] {0.0f, 0.0f};
	}

	private void computePosition(Path path, float pathLength, float percent, float[] point)
	{
		// Progress is mirrored in OPEN, so the points run along each arc in the other direction.
		// Example: arc length 40 at percent 0.25 gives distance 10 when CLOSED and 30 when OPEN.
		percent = (state == PlusState.CLOSED) ? percent : 1 - percent;
		pathMeasure.setPath(path, false);
		pathMeasure.getPosTan(pathLength * percent, point, null);
	}

	private int evaluateColor(int colorStart, int colorEnd, float percent)
	{
		// ArgbEvaluator blends each channel linearly; percent 0 gives colorStart and 1 gives
		// colorEnd.
		return (Integer)colorEvaluator.evaluate(percent, colorStart, colorEnd);
	}

	static class PlusState
	{
		static final int CLOSED = 0;

		static final int OPEN = 1;
	}

	/**
	 * Saved state holding only the plus state int; the Parcel constructor and writeToParcel must
	 * read and write it in the same order, after the base state.
	 */
	static class PlusViewState extends BaseSavedState
	{

		private int plusState;

		PlusViewState(Parcelable c)
		{
			super(c);
		}

		private PlusViewState(Parcel source)
		{
			super(source);
			plusState = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(plusState);
		}

		public static final Creator<PlusViewState> CREATOR = new Creator<PlusViewState>()
		{
			@Override
			public PlusViewState createFromParcel(Parcel source)
			{
				return new PlusViewState(source);
			}

			@Override
			public PlusViewState[] newArray(int size)
			{
				return new PlusViewState[size];
			}
		};
	}
}
