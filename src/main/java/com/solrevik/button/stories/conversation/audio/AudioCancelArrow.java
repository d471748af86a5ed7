/*
 * Draws a chevron of two lines that spans the padded content area, pointing left when the
 * direction attribute is 0 and right for any other value. Direction and stroke color come from
 * styled attributes when the view is created; the stroke is 2dp wide.
 */
package com.solrevik.button.stories.conversation.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solrevik.button.AppAttributes;

public class AudioCancelArrow extends View {

	private Paint paint;
	private int arrowDirection;

	public AudioCancelArrow(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initAttributes(null, 0);
	}

	public AudioCancelArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initAttributes(attrs, 0);
	}

	public AudioCancelArrow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initAttributes(attrs, defStyle);
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {
		// Index 1 of the styleable array holds the direction (default 0) and index 0 the color
		// (default opaque black).
		TypedArray a = getContext().obtainStyledAttributes(attrs, AppAttributes.StyleableAttrs.AudioCancelArrow, defStyle, 0);

		// Get arrow direction
		arrowDirection = a.getInt(1, 0);

		// Get Arrow color
		int color = a.getColor(0, 0xFF000000);

		paint.setStyle(Paint.Style.STROKE);
		float density = getResources().getDisplayMetrics().density;
		// Stroke width scales with density, e.g. density 3 gives a 6px line.
		paint.setStrokeWidth(2 * density);
		paint.setColor(color);

		// Released here since all values have been copied into the fields and paint.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		// Padding shrinks the box the arrow spans; with too much padding these sizes go zero or
		// negative.
		int contentWidth = getWidth() - paddingLeft - paddingRight;
		int contentHeight = getHeight() - paddingTop - paddingBottom;

		if (arrowDirection == 0) {
			// Lines meet at the left middle: content 100 by 40 draws (100,0) to (0,20), then
			// (0,20) to (100,40), both offset by padding.
			canvas.drawLine(paddingLeft + contentWidth, paddingTop, paddingLeft, paddingTop + contentHeight / 2, paint);
			canvas.drawLine(paddingLeft, paddingTop + contentHeight / 2, paddingLeft + contentWidth, paddingTop + contentHeight, paint);
		} else {

			// Mirror image: lines meet at the right middle, e.g. (0,0) to (100,20) to (0,40) for
			// content 100 by 40.
			canvas.drawLine(paddingLeft, paddingTop, paddingLeft + contentWidth, paddingTop + contentHeight / 2, paint);
			canvas.drawLine(paddingLeft + contentWidth, paddingTop + contentHeight / 2, paddingLeft, paddingTop + contentHeight, paint);
		}
	}
}
