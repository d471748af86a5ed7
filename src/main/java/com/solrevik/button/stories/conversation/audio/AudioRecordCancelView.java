/*
 * Lays out up to four children, found by id, around an empty centre gap: a left text and a right
 * text on either side of it, each with an arrow just beyond, all vertically centred. onMeasure
 * looks the children up and caches them in fields that onLayout and the two edge getters then
 * read, so those getters reflect the children only after a measure pass. The gap grows with the
 * view height, and each text gets half of the width left after a centre square and the arrows.
 */
package com.solrevik.button.stories.conversation.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;

public class AudioRecordCancelView extends ViewGroup {

    /**
     * Assigned during onMeasure by id; children with other ids are never measured or laid out
     * here.
     */
    private View leftArrow;
    private View rightArrow;
    private View leftText;
    private View rightText;

    private float density;

    public AudioRecordCancelView(Context context) {
        super(context);
        init(context);
    }

    public AudioRecordCancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioRecordCancelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public AudioRecordCancelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Cached so the dp offsets in measure and layout can be scaled to pixels.
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // we can find children once here and not calculate them again in layout phase
        int childCount = getChildCount();
        if(childCount > 0) {
            for(int i = 0; i < childCount; i++) {
                final View view = getChildAt(i);
                final int id = view.getId();

                if(id == R.id.left_arrow) {
                    leftArrow = view;
                } else if(id == R.id.right_arrow) {
                    rightArrow = view;
                } else if(id == R.id.left_text) {
                    leftText = view;
                } else if(id == R.id.right_text) {
                    rightText = view;
                }
            }
        }

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        int paddingStart = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingEnd = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int width = specWidth - paddingStart - paddingEnd;
        int height = specHeight - paddingTop - paddingBottom;
        // space taken by the centre area plus the arrows
        int centreAndArrowsWidth = height;

        // Each arrow is a third of the content height tall and half that wide; a content height of
        // 90 gives 30 by 15.
        int partHeight = height / 3;
        int arrowSize = partHeight / 2;

        // measure arrows
        if(leftArrow != null && leftArrow.getVisibility() != GONE) {
            leftArrow.measure(MeasureSpec.makeMeasureSpec(arrowSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(partHeight, MeasureSpec.EXACTLY));

            centreAndArrowsWidth += leftArrow.getMeasuredWidth();
        }

        if(rightArrow != null && rightArrow.getVisibility() != GONE) {
            rightArrow.measure(MeasureSpec.makeMeasureSpec(arrowSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(partHeight, MeasureSpec.EXACTLY));

            centreAndArrowsWidth += rightArrow.getMeasuredWidth();
        }

        // Each text gets half of what remains minus 30 dp; width 600, height 90, two 15 px arrows
        // and density 2 give (600 - 120) / 2 - 60 = 180 px at most.
        int textWidth = (int) ((width - centreAndArrowsWidth) / 2 - (30 * density));

        if(leftText != null && leftText.getVisibility() != GONE) {
            // Width is capped, height is left to the text itself.
            leftText.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        if(rightText != null && rightText.getVisibility() != GONE) {
            rightText.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        // Uses the spec sizes whatever their mode, so wrap_content takes the full offered size.
        setMeasuredDimension(specWidth, specHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int width = r - l;
        final int height = b - t;

        // The gap spans height / 2.5 on each side of the middle plus 10 dp; for width 600, height
        // 90 and density 2 the left text ends at 244 and the right text starts at 356.
        int leftCenterOffset = (int) (width / 2.0f - (height / 2.5f));
        leftCenterOffset -= 10 * density;

        int rightCenterOffset = (int) (width / 2.0f + (height / 2.5f));
        rightCenterOffset += 10 * density;

        final float TEXT_SPACE = 5 * density;

        int leftTextRight = leftCenterOffset;

        if(leftText != null && leftText.getVisibility() != GONE) {

            // Right-aligned against the gap and vertically centred in the full height.
            leftText.layout(
                    leftCenterOffset - leftText.getMeasuredWidth(),
                    (height - leftText.getMeasuredHeight()) / 2,
                    leftCenterOffset,
                    (height - leftText.getMeasuredHeight()) / 2 + leftText.getMeasuredHeight()
            );

            // The left arrow's right edge sits 5 dp beyond the text's outer side; with no visible
            // text it sits directly against the gap.
            leftTextRight = (int) (leftCenterOffset - leftText.getMeasuredWidth() - TEXT_SPACE);
        }

        int rightTextLeft = rightCenterOffset;

        if(rightText != null && rightText.getVisibility() != GONE) {

            rightText.layout(
                    rightCenterOffset,
                    (height - rightText.getMeasuredHeight()) / 2,
                    rightCenterOffset + rightText.getMeasuredWidth(),
                    (height - rightText.getMeasuredHeight()) / 2+ rightText.getMeasuredHeight()
            );

            // Mirrors the left side: the right arrow starts 5 dp beyond the right text's outer
            // edge.
            rightTextLeft = (int) (rightCenterOffset + rightText.getMeasuredWidth() + TEXT_SPACE);
        }

        if(leftArrow != null && leftArrow.getVisibility() != GONE) {

            leftArrow.layout(
                    leftTextRight - leftArrow.getMeasuredWidth(),
                    (height - leftArrow.getMeasuredHeight()) / 2,
                    leftTextRight,
                    (height - leftArrow.getMeasuredHeight()) / 2 + leftArrow.getMeasuredHeight()
            );
        }

        if(rightArrow != null && rightArrow.getVisibility() != GONE) {

            rightArrow.layout(
                    rightTextLeft,
                    (height - rightArrow.getMeasuredHeight()) / 2,
                    rightTextLeft + rightArrow.getMeasuredWidth(),
                    (height - rightArrow.getMeasuredHeight()) / 2 + rightArrow.getMeasuredHeight()
            );
        }
    }

    /**
     * Left edge of the left arrow in this view's coordinates as set by onLayout;
     * AudioRecorderViewLayout adds this view's left to use it as a drag limit.
     */
    public int getLeftArrowEdge() {
        return leftArrow != null ? leftArrow.getLeft() : getPaddingLeft();
    }

    /**
     * Right edge of the right arrow, used the same way as the right drag limit.
     */
    public int getRightArrowEdge() {
        return rightArrow != null ? rightArrow.getRight() : getRight() - getPaddingRight();
    }
}
