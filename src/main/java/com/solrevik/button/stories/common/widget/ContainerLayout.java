/*
 * Swipe-to-reveal container: the second child is a foreground that slides horizontally over the
 * first child, the background, to open or close. A horizontal move past the touch slop becomes a
 * drag that moves the foreground with the finger. On release the foreground snaps open or closed
 * depending on whether it travelled a third of the width. A long press on a closed container also
 * opens it. Opening posts a Level event with this view's id on the event bus, and each attached
 * instance closes itself on events from other ids.
 */
package com.solrevik.button.stories.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.solrevik.button.events.Level;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContainerLayout extends FrameLayout
{
	/**
	 * Edge strip width in px (24dp plus padding); on an open container, touches between the two
	 * strips are left to the children.
	 */
	private int leftEdge;

	private int rightEdge;

	/**
	 * X of the previous touch event, used for the drag distance and for per-move translation;
	 * reset to 0 at each gesture end.
	 */
	private float lastTouchX;

	private int touchSlop;

	private int state = State.CLOSED;

	private boolean dragging;

	private StateListener listener;

	private ObjectAnimator animator;

	/**
	 * While true, moves neither start nor apply a drag; reset to false at each gesture end.
	 */
	private boolean scrollLocked;

	private int longPressTimeout;

	public ContainerLayout(Context context)
	{
		super(context);
		init(context);
	}

	public ContainerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ContainerLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public ContainerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context)
	{
		ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		touchSlop = viewConfiguration.getScaledTouchSlop();
		leftEdge = (int)(24 * getResources().getDisplayMetrics().density) + getPaddingLeft();
		rightEdge = (int)(24 * getResources().getDisplayMetrics().density) + getPaddingRight();
		setId(ViewUtils.generateId());
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}

	public void setListener(@Nullable StateListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Dragging needs both a background (child 0) and a foreground (child 1); with fewer
		// children every event passes to the children.
		if (getChildCount() < 2)
		{
			return false;
		}

		int pointerId = ev.getPointerId(0);
		int relevantIndex = ev.findPointerIndex(pointerId);
		// Events where the first pointer id resolves to an index above 0 are left alone.
		if (relevantIndex > 0)
		{
			return false;
		}

		final int action = MotionEventCompat.getActionMasked(ev);

		// End of gesture: clears the drag state, lets the parent intercept again and cancels any
		// pending long press.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
		{
			dragging = false;
			getParent().requestDisallowInterceptTouchEvent(false);
			lastTouchX = 0;
			Threads.mainHandler.removeCallbacks(longPressRunnable);
			scrollLocked = false;
		}
		else
		{
			switch (action)
			{
				case MotionEvent.ACTION_MOVE:
					if (dragging)
					{
						return true;
					}
					float distance = getDragDistance(ev);
					// A horizontal move beyond the slop claims the gesture. The parent is told not
					// to intercept, the long press is cancelled and a Level event closes the other
					// containers. Returning true sends the rest of the gesture to onTouchEvent.
					if (distance > touchSlop && !scrollLocked)
					{
						getParent().requestDisallowInterceptTouchEvent(true);
						dragging = true;
						Threads.mainHandler.removeCallbacks(longPressRunnable);
						EventBusHelper.post(new Level(getId()));
						return true;
					}

					break;

				case MotionEvent.ACTION_DOWN:
				{
					lastTouchX = ev.getX(relevantIndex);
					// Touching the foreground mid-animation stops it where it is, so the drag
					// continues from its current translation.
					if (animator != null && animator.isRunning())
					{
						animator.cancel();
					}

					// a long press on a closed container opens it
					if (state == State.CLOSED)
					{
						Threads.mainHandler.postDelayed(longPressRunnable, longPressTimeout);
					}
					else
					{
						float x = ev.getX(relevantIndex);
						// On an open container, a touch in the middle area between the edge strips
						// is not treated as a long press.
						if (x < getWidth() - rightEdge && x > leftEdge)
						{
							Threads.mainHandler.removeCallbacks(longPressRunnable);
						}
					}
				}
				break;
			}
		}

		return false;
	}

	private float getDragDistance(MotionEvent ev)
	{
		// Uses the first pointer's x and takes the absolute value, so dragging left and dragging
		// right count the same.
		float distance = Math.abs(ev.getX(0) - lastTouchX);
		return distance;
	}

	/**
	 * Posted on ACTION_DOWN of a closed container with the system long-press timeout; a drag
	 * start, release, cancel or detach removes it.
	 */
	private final Runnable longPressRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			setStateAnimated(State.OPEN, true);
			EventBusHelper.post(new Level(getId()));
			AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_205, AnalyticsContract.ContentType.CHATS_LONG_CLICK);
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int pointerId = event.getPointerId(0);
		int relevantIndex = event.findPointerIndex(pointerId);

		if (relevantIndex > 0)
		{
			return false;
		}

		final int action = MotionEventCompat.getActionMasked(event);

		switch (action)
		{

			case MotionEvent.ACTION_DOWN:
				// Accepting the DOWN keeps the later events for this view; in an open container a
				// touch in the middle area returns false instead.
				getParent().requestDisallowInterceptTouchEvent(true);
				float x = event.getX(relevantIndex);
				if (state == State.OPEN && x < getWidth() - rightEdge && x > leftEdge)
				{
					Threads.mainHandler.removeCallbacks(longPressRunnable);
					return false;
				}
				return true;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				if (getChildCount() > 1)
				{
					View foreground = getChildAt(1);
					float translation = foreground.getTranslationX();
					Logger.debug("ContainerLayout: translation = %f", translation);

					// The snap rule is the same in both directions: less than a third of the width
					// closes, otherwise opens. Example: width 900, released at 350 gives 350 >=
					// 300, so it opens to the right; released at -250 gives 250 < 300, so it
					// closes.
					if (translation > 0)
					{
						if (translation < getWidth() / 3)
						{
							setStateAnimated(State.CLOSED, true);
						}
						else
						{
							setStateAnimated(State.OPEN, true);
							EventBusHelper.post(new Level(getId()));
						}
					}
					else
					{
						if ((-translation) < getWidth() / 3)
						{
							setStateAnimated(State.CLOSED, true);
						}
						else
						{
							setStateAnimated(State.OPEN, true);
							EventBusHelper.post(new Level(getId()));
						}
					}
				}
				dragging = false;
				getParent().requestDisallowInterceptTouchEvent(false);
				lastTouchX = 0;
				Threads.mainHandler.removeCallbacks(longPressRunnable);
				scrollLocked = false;
				return true;

			case MotionEvent.ACTION_MOVE:
				if (getChildCount() > 1 && !scrollLocked)
				{
					getParent().requestDisallowInterceptTouchEvent(true);
					View foreground = getChildAt(1);
					View background = getChildAt(0);
					// The movement since the last event is added to the current translation, so a
					// translation left by an interrupted animation is kept.
					final float diff = event.getX(relevantIndex) - lastTouchX;
					float translation = foreground.getTranslationX() + diff;

					int paddingForView;

					if (translation > 0)
					{
						paddingForView = getPaddingLeft();
					}
					else
					{
						paddingForView = getPaddingRight();
					}

					// keep the foreground between the padding and the opposite edge
					if (translation >= 0)
					{
						// Example: width 900, paddingLeft 16; a translation of 5 becomes 16 and a
						// translation of 950 becomes 884.
						if (translation < paddingForView)
						{
							translation = paddingForView;
						}
						else if (translation > (getWidth() - paddingForView))
						{
							translation = getWidth() - paddingForView;
						}
					}
					else
					{
						if (translation > -paddingForView)
						{
							translation = -paddingForView;
						}
						else if (translation < (paddingForView - getWidth()))
						{
							translation = paddingForView - getWidth();
						}
					}
					// The background shows only while the foreground is away from its padding rest
					// position; e.g. paddingLeft 16 and translation 16 hides it.
					if (translation != paddingForView && translation != -paddingForView)
					{
						background.setVisibility(View.VISIBLE);
					}
					else
					{
						background.setVisibility(View.INVISIBLE);
					}
					foreground.setTranslationX(translation);
					lastTouchX = event.getX(relevantIndex);
				}
				// While scroll-locked the move is not consumed.
				if (!scrollLocked)
				{
					Threads.mainHandler.removeCallbacks(longPressRunnable);
					return true;
				}
				return false;

			default:
				return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (!isInEditMode())
		{
			// Registration is skipped in edit mode (layout preview).
			EventBusHelper.register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		EventBusHelper.unregister(this);
		// Snaps closed without animation and drops any pending long press, so the runnable does
		// not fire after detach.
		setStateAnimated(State.CLOSED, false);
		Threads.mainHandler.removeCallbacks(longPressRunnable);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void close(Level event)
	{
		if (getId() != event.getLevel())
		{
			setStateAnimated(State.CLOSED, true);
		}
	}

	/**
	 * Stores state first, then moves the foreground. CLOSED moves it to paddingLeft and hides the
	 * background. OPEN shows the background and moves it to width minus paddingRight, or to the
	 * mirrored position on the left. The listener hears the new state when the animation ends, or
	 * at once when not animated. Views are left untouched when there are fewer than two children.
	 */
	public void setStateAnimated(int state, boolean animated)
	{
		this.state = state;
		if (getChildCount() > 1)
		{
			final View background = getChildAt(0);
			final View foreground = getChildAt(1);
			if (foreground != null)
			{
				if (animator != null)
				{
					animator.cancel();
					animator = null;
				}
				if (this.state == State.CLOSED)
				{
					if (animated)
					{
						float translation = foreground.getTranslationX();
						Logger.debug("ContainerLayout: close: %f", translation);
						// A foreground already resting within the padding gets no animation, and
						// the listener is not called.
						if (translation > getPaddingLeft() || translation < -getPaddingRight())
						{
							animator = ObjectAnimator.ofFloat(foreground, "translationX", getPaddingLeft());
							animator.addListener(new AnimatorListenerAdapter()
							{
								@Override
								public void onAnimationEnd(Animator animation)
								{
									background.setVisibility(View.INVISIBLE);
									if (listener != null)
									{
										listener.onStateChanged(ContainerLayout.this.state);
									}
								}
							});
							animator.start();
						}
					}
					else
					{
						foreground.setTranslationX(getPaddingLeft());
						background.setVisibility(View.INVISIBLE);
						if (listener != null)
						{
							listener.onStateChanged(this.state);
						}
					}
				}
				else
				{
					background.setVisibility(View.VISIBLE);
					if (animated)
					{
						float translation = foreground.getTranslationX();
						Logger.debug("ContainerLayout: open: %f", translation);
						// Opens toward the side the foreground already leans. Example: width 900,
						// paddingRight 16; translation 100 animates to 884 and -100 to -884. A
						// translation between -paddingRight and 0, or one already at the end,
						// starts no animation.
						if (translation >= 0 && translation < (getWidth() - getPaddingRight()))
						{
							animator = ObjectAnimator.ofFloat(foreground, "translationX", getWidth() - getPaddingRight());
						}
						else if (translation < -getPaddingRight())
						{
							animator = ObjectAnimator.ofFloat(foreground, "translationX", getPaddingRight() - getWidth());
						}

						if (animator != null)
						{
							animator.addListener(new AnimatorListenerAdapter()
							{
								@Override
								public void onAnimationEnd(Animator animation)
								{
									if (listener != null)
									{
										listener.onStateChanged(ContainerLayout.this.state);
									}
								}
							});
							animator.start();
						}
					}
					else
					{
						foreground.setTranslationX(getWidth() - getPaddingRight());
						if (listener != null)
						{
							listener.onStateChanged(this.state);
						}
					}
				}
			}
		}
	}

	public int getCurrentState()
	{
		return state;
	}

	public interface StateListener
	{
		void onStateChanged(int state);
	}

	/**
	 * Values used for state and passed to StateListener.onStateChanged.
	 */
	static class State
	{
		static final int CLOSED = 0;

		static final int OPEN = 1;
	}
}
