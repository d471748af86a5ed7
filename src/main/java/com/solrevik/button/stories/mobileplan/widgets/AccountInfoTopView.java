/*
 * Stacks its children vertically, centering each one horizontally and leaving a fixed gap under
 * the first child. The last child takes no height of its own: onMeasure leaves it out of the
 * total, and onLayout places it right-aligned with its bottom at the end of the stack, over the
 * lower part of the child above. The background starts as a light gray and can be replaced by a
 * heavily downscaled copy of a bitmap.
 */
package com.solrevik.button.stories.mobileplan.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.solrevik.button.R;

public class AccountInfoTopView extends ViewGroup
{
  /**
   * Gap in dp under the first child; init converts it to pixels, so 15 at density 2 gives 30.
   */
  private static final int DEFAULT_SHIFT_UNDER_AVATAR = 15;

  private BitmapDrawable bitmapDrawable;
  private int shiftUnderAvatar = DEFAULT_SHIFT_UNDER_AVATAR;

  public AccountInfoTopView(Context context)
  {
    super(context);
    init(context, null, 0);
  }

  public AccountInfoTopView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public AccountInfoTopView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  @SuppressWarnings("deprecation")
  private void init(Context context, AttributeSet attrs, int defStyle)
  {
    final DisplayMetrics metrics = getResources().getDisplayMetrics();
    this.shiftUnderAvatar = (int) (DEFAULT_SHIFT_UNDER_AVATAR * metrics.density);

    int color;
    // The theme-aware getColor overload exists only from API 23, the level after LOLLIPOP_MR1.
    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
      color = getResources().getColor(R.color.light_gray_4, context.getTheme());
    } else {
      color = getResources().getColor(R.color.light_gray_4);
    }

    setBackgroundColor(color);
  }

  public void setBluredBackground(Bitmap bitmap)
  {
    // Drawing the whole source into a 10 by 3 bitmap throws away almost all detail, so when it is
    // stretched back over the view as a background, only coarse color areas remain. bitmap must be
    // non-null.
    Bitmap up = Bitmap.createBitmap(10, 3, Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(up);
    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    Rect dst = new Rect(0, 0, 10, 3);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    canvas.drawBitmap(bitmap, src, dst, paint);

    bitmapDrawable = new BitmapDrawable(getResources(), up);
    // setBackground exists only from API 16; older levels need the deprecated
    // setBackgroundDrawable.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    {
      setBackground(bitmapDrawable);
    }
    else
    {
      setBackgroundDrawable(bitmapDrawable);
    }
  }

  @Override
  protected void onDetachedFromWindow()
  {
    if (this.bitmapDrawable != null)
    {
      // Clearing the callback drops the drawable's reference back to this view once the view
      // leaves the window.
      this.bitmapDrawable.setCallback(null);
    }
    super.onDetachedFromWindow();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int totalHeight = getPaddingTop();

    final int count = getChildCount();
    for (int i = 0; i < count; i++)
    {
      final View child = getChildAt(i);
      if (child.getVisibility() == GONE)
      {
        continue;
      }

      final LayoutParams childLayoutParams = child.getLayoutParams();

      final int widthSpec;
      // Wrap and match children may take at most this view's width; a fixed width is used exactly.
      if (childLayoutParams.width == LayoutParams.WRAP_CONTENT || childLayoutParams.width == LayoutParams.MATCH_PARENT)
      {
        widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
      }
      else
      {
        widthSpec = MeasureSpec.makeMeasureSpec(childLayoutParams.width, MeasureSpec.EXACTLY);
      }

      final int heightSpec;
      if (childLayoutParams.height == LayoutParams.WRAP_CONTENT || childLayoutParams.height == LayoutParams.MATCH_PARENT)
      {
        // WRAP_CONTENT and MATCH_PARENT children are measured without a height limit, not at this
        // view's height.
        heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      }
      else
      {
        heightSpec = MeasureSpec.makeMeasureSpec(childLayoutParams.height, MeasureSpec.EXACTLY);
      }

      child.measure(widthSpec, heightSpec);

      // The last child is skipped here because onLayout overlays it on the stack instead of adding
      // it below.
      if (i < count - 1)
      {
        totalHeight += child.getMeasuredHeight();
      }
      if (i == 0)
      {
        totalHeight += this.shiftUnderAvatar;
      }
    }
    totalHeight += getPaddingBottom();
    setMeasuredDimension(widthSize, totalHeight);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    int contentWidth = r - l;
    int childTop = getPaddingTop();
    int childShiftX = 0;

    final int parentW = r - l;

    final int count = getChildCount();
    for (int i = 0; i < count; i++)
    {
      final View child = getChildAt(i);
      if (child.getVisibility() == GONE)
      {
        continue;
      }

      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();

      // Centers against the full width, then adds left padding: width 400, child 100 and padding
      // 10 give left 160.
      int childCenterShiftX = (contentWidth - width) / 2;
      int childLeft;
      // With a single child, that child counts as the last one, so it is right-aligned and ends at
      // the top padding.
      if (i == count - 1)
      {
        // the last child is aligned to the right and ends at the current top
        childLeft = parentW - childShiftX - width - getPaddingRight();
        child.layout(childLeft, childTop - height, childLeft + width, childTop);
      }
      else
      {
        childLeft = childShiftX + childCenterShiftX + getPaddingLeft();
        child.layout(childLeft, childTop, childLeft + width, childTop + height);
        childTop += height;
      }
      if (i == 0)
      {
        childTop += this.shiftUnderAvatar;
      }
    }
  }
}
