/*
 * Draws a half-circle gauge with a needle for one allowance of type DATA, SMS or VOICE. Setters
 * parse the leading number of each string into a BigDecimal and only store it. onDraw turns the
 * remaining value's share of the total into an angle out of 180. It draws that span with usedPaint
 * and the rest with remPaint, rotates the arrow to the same angle, and writes the remaining amount
 * above the gauge with 0 and the total at the two lower ends. None of the setters calls
 * invalidate, so new values show on the next draw.
 */
package com.solrevik.button.stories.mobileplan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.solrevik.button.R;

import java.math.BigDecimal;

public class Speedometer extends View
{

  public static final String ZERO_STRING = "0";
  public static final int DATA = 0;
  public static final int SMS = 1;
  public static final int VOICE = 2;

  /**
   * Divisor that turns VOICE values into whole minutes, treating them as seconds.
   */
  private static final BigDecimal SEC = new BigDecimal(60);

  private Paint usedPaint;

  private Paint remPaint;

  private RectF rect;

  private RectF rectF;

  private float dx;

  private TextPaint textPaint;

  private TextPaint textPaintSmall;

  private final StringBuilder textBuilder = new StringBuilder();

  private BigDecimal usedValue = BigDecimal.ZERO;

  private BigDecimal remValue = BigDecimal.ZERO;

  private BigDecimal dataTotalValue = BigDecimal.ZERO;

  private BigDecimal degrees = new BigDecimal(180);

  private Drawable arrow;

  private String rem = "";

  private String dataTotal = "";

  private int type;

  private String minutes;

  private String sms;

  /**
   * Width-to-height ratio of the arrow, 4 until init reads it from the arrow bitmap; it derives
   * the arrow's height from its width.
   */
  private float aspect = 4;

  private int colorGray;

  public Speedometer(Context context)
  {
    super(context);
    init(null, 0);
  }

  public Speedometer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(attrs, 0);
  }

  public Speedometer(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  @SuppressWarnings("deprecation")
  private void init(AttributeSet attrs, int defStyle)
  {
    // Load attributes
    final TypedArray a = getContext().obtainStyledAttributes(
            attrs, R.styleable.Speedometer, defStyle, 0);
    a.recycle();

    final float d = getResources().getDisplayMetrics().density;
    usedPaint = new Paint();
    usedPaint.setAntiAlias(true);
    usedPaint.setStyle(Paint.Style.STROKE);

    int color;
    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
      color = getResources().getColor(R.color.orange, getContext().getTheme());
      colorGray = getResources().getColor(R.color.light_gray_2, getContext().getTheme());
    } else {
      color = getResources().getColor(R.color.orange);
      colorGray = getResources().getColor(R.color.light_gray_2);
    }

    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
      arrow = getResources().getDrawable(R.drawable.speedometerarrow, getContext().getTheme());
    } else {
      arrow = getResources().getDrawable(R.drawable.speedometerarrow);
    }

    if(arrow != null) {
      final Bitmap bitmap = ((BitmapDrawable) arrow).getBitmap();
      if(bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
        this.aspect = (float) bitmap.getWidth() / bitmap.getHeight();
      }
    }

    usedPaint.setColor(color);
    usedPaint.setStrokeWidth(14 * d);

    remPaint = new Paint();
    remPaint.setAntiAlias(true);
    remPaint.setStyle(Paint.Style.STROKE);
    remPaint.setColor(Color.GRAY);
    remPaint.setStrokeWidth(14 * d);

    // Half the 14 dp stroke, so the end labels start and end at the outer edge of the arc's
    // stroke.
    dx = 7 * d;

    rect = new RectF();

    rectF = new RectF();

    textPaint = new TextPaint();
    textPaint.setColor(colorGray);
    textPaint.setTextAlign(Paint.Align.CENTER);

    textPaintSmall = new TextPaint();
    textPaintSmall.setColor(colorGray);
    textPaintSmall.setTextAlign(Paint.Align.LEFT);

    minutes = getContext().getResources().getString(R.string.minutes).toUpperCase();
    sms = getContext().getResources().getString(R.string.sms).toUpperCase();
  }

  public void setUsedValue(String usedValue)
  {
    this.usedValue = getValue(usedValue);
  }

  public void setDataTotal(String dataTotal)
  {
    this.dataTotal = dataTotal;
    dataTotalValue = getValue(dataTotal);
  }

  public void setRemValue(String remValue)
  {
    this.rem = remValue;
    this.remValue = getValue(remValue);
  }

  private BigDecimal getValue(String value)
  {
    // Only the text before the first space is parsed: "1.5 GB" gives 1.5, while text that is not a
    // number gives zero instead of an exception.
    value = value.trim();
    String[] values = value.split(" ");
    BigDecimal number = null;
    try
    {
      if (values.length > 0)
      {
        String numberString = values[0];
        number = new BigDecimal(numberString);
      }
    }
    catch (NumberFormatException e)
    {

    }

    if (number == null)
    {
      number = BigDecimal.ZERO;
    }
    return number;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    final BigDecimal total;
    // DATA uses the separately set total; SMS and VOICE derive it as remaining plus used.
    if (type == DATA) {
      total = dataTotalValue;
    }  else {
        if (this.remValue != null) {
          if (this.usedValue != null) {
            total = remValue.add(usedValue);
          } else {
            total = remValue;
          }
      } else {
          total = null;
        }
    }
        // Despite its name, used holds the total, or zero when none is known.
        BigDecimal used;
    if (total == null) {
      used = BigDecimal.ZERO;
    } else {
      used = total;
    }

    if (remValue == null) {
      remValue = BigDecimal.ZERO;
    }

    // Value per degree, to six decimals; a total of 10 gives 0.055556.
    BigDecimal onePercent = used.divide(degrees, 6, BigDecimal.ROUND_HALF_DOWN);

    BigDecimal degree;
    // A zero total would make the next division throw, so the span and the needle stay at zero.
    if (onePercent.compareTo(BigDecimal.ZERO) == 0)
    {
      degree = BigDecimal.ZERO;
    }
    else
    {
      // Degrees for the remaining value: 4 left of 10 gives about 72.
      degree = remValue.divide(onePercent, 6, BigDecimal.ROUND_HALF_DOWN);
    }

    final int paddingLeft = getPaddingLeft();
    final int paddingTop = getPaddingTop();
    final int paddingRight = getPaddingRight();
    final int paddingBottom = getPaddingBottom();

    final float dw = usedPaint.getStrokeWidth();

    // One eighth of the height serves both as the text size and as the margin kept above and below
    // the arc for labels.
    final float dh = getHeight() / 8f;

    textPaint.setTextSize(dh);
    textPaintSmall.setTextSize(dh);

    rect.set(
            (dw) + paddingLeft,
            (dw) + dh + paddingTop,
            getWidth() - dw - paddingRight,
            getHeight() - dh  - paddingBottom
    );

    // The oval is half again as tall as rect, and the arcs below use only its upper half, from 180
    // degrees through 270 at the top to 360.
    rectF.set(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom + rect.height() / 2
    );

    canvas.drawArc(rectF, 180, degree.floatValue(), false, usedPaint);
    // The second span starts where the first ends and stops one degree short of 180 in total; with
    // 72 it starts at 252 and runs for 107 degrees.
    canvas.drawArc(rectF, 180 + degree.floatValue(), 180 - degree.floatValue() - 1, false, remPaint);

    if(arrow != null) {

      final int arrowWidth = (int) (rect.right / 2);
      final int arrowHeight = (int) (arrowWidth / this.aspect);

      arrow.setBounds(0, 0, arrowWidth, arrowHeight);

      canvas.save();
      final Rect bounds = arrow.getBounds();
      // Moves the canvas so the rotation pivot, a point half the arrow's height in from its left
      // end, sits at rect's horizontal center.
      canvas.translate(rect.left + rect.width() / 2 - bounds.height() / 2f, ((rect.bottom + rect.height() / 2) / 2) + dh - bounds.height() / 2f);
      // Zero degrees turns the arrow half a turn and 180 leaves it unturned; 72 rotates it by
      // minus 108.
      canvas.rotate(-(180 - degree.floatValue()), bounds.height() / 2f, bounds.height() / 2f);
      arrow.draw(canvas);
      canvas.restore();
    }

    // The builder is reused across draws, so it is emptied first to avoid appending to the
    // previous frame's text.
    if (textBuilder.length() > 0)
    {
      textBuilder.delete(0, textBuilder.length());
    }
    switch (type) {
      case DATA:
        textBuilder.append(this.rem);
        break;
      case SMS:
        textBuilder.append(this.rem).append(' ').append(sms);
        break;
      case VOICE:
        String rem = ZERO_STRING;
        if (remValue != null) {
          // Rounds down to whole minutes; toPlainString prints 600 seconds as 10 instead of the
          // 1E+1 that stripTrailingZeros alone would give.
          BigDecimal remInSec = remValue.divide(SEC, 0, BigDecimal.ROUND_DOWN);
          rem = remInSec.stripTrailingZeros().toPlainString();
        }
        textBuilder.append(rem).append(' ').append(minutes);
        break;
    }
    // Centered over the gauge because textPaint aligns to the center, with its baseline one text
    // height below the top padding.
    canvas.drawText(textBuilder.toString(), getWidth() / 2f, paddingTop + dh, textPaint);

    canvas.drawText(ZERO_STRING, rect.left - dx, getHeight() - paddingBottom - dh, textPaintSmall);

    float textWidth;
    String text = ZERO_STRING;
    if (type == DATA) {
      if (dataTotalValue != null) {
        text = dataTotalValue.stripTrailingZeros().toPlainString();
      }
      // textPaintSmall is left-aligned, so subtracting the measured width makes the total end at
      // the arc's outer right edge.
      textWidth = textPaintSmall.measureText(text);
      canvas.drawText(""+text, rect.right - textWidth + dx, getHeight() - paddingBottom - dh, textPaintSmall);
    } else if (type == SMS) {

      if (total != null) {
        text = total.stripTrailingZeros().toPlainString();
      }
      textWidth = textPaintSmall.measureText(text);
      canvas.drawText(""+text, rect.right - textWidth + dx, getHeight() - paddingBottom - dh, textPaintSmall);

    } else {

      // Any type other than DATA and SMS lands here and shows the total in whole minutes, as VOICE
      // does.
      BigDecimal totalValue = used;
      String totalValueString = ZERO_STRING;
      if (totalValue != null) {
        BigDecimal totalInSec = totalValue.divide(SEC, 0, BigDecimal.ROUND_DOWN);
        totalValueString = totalInSec.stripTrailingZeros().toPlainString();
      }
      textWidth = textPaintSmall.measureText(totalValueString);
      canvas.drawText(""+totalValueString, rect.right - textWidth + dx, getHeight() - paddingBottom - dh, textPaintSmall);
    }
  }

  public void setType(int type)
  {
    this.type = type;
  }
}
