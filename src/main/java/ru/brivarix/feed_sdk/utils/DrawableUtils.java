package ru.brivarix.feed_sdk.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tints the SDK's icons with a channel's colours. The pressed and disabled states of a button are
 * drawn with the colour at a lower opacity (0..1).
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable getTintedDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        return tintDrawable(ContextCompat.getDrawable(context, resId), color);
    }

    public static Drawable createTintedDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        return getTintedDrawable(context, resId, color);
    }

    public static Drawable tint(Context context, @DrawableRes int resId, @ColorInt int color) {
        return getTintedDrawable(context, resId, color);
    }

    public static Drawable tintIcon(Context context, @DrawableRes int resId, @ColorInt int color) {
        return getTintedDrawable(context, resId, color);
    }

    public static Drawable getIconDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        return getTintedDrawable(context, resId, color);
    }

    public static Drawable tintBackground(Context context, @DrawableRes int resId, @ColorInt int color) {
        return getTintedDrawable(context, resId, color);
    }

    public static Drawable tintIconWithAlpha(Context context, @DrawableRes int resId, @ColorInt int color, float alpha) {
        return getStateListDrawable(context, resId, color, alpha);
    }

    @ColorInt
    public static int applyAlpha(@ColorInt int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    @ColorInt
    public static int withAlpha(@ColorInt int color, float alpha) {
        return applyAlpha(color, alpha);
    }

    /** The icon in the colour, and at the given opacity while pressed or disabled. */
    public static StateListDrawable getStateListDrawable(Context context, @DrawableRes int resId, @ColorInt int color, float alpha) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getTintedDrawable(context, resId, applyAlpha(color, alpha)));
        drawable.addState(new int[]{-android.R.attr.state_enabled}, getTintedDrawable(context, resId, applyAlpha(color, alpha)));
        drawable.addState(new int[]{}, getTintedDrawable(context, resId, color));
        return drawable;
    }

    public static StateListDrawable getStateDrawable(Context context, @DrawableRes int resId, @ColorInt int color, float alpha) {
        return getStateListDrawable(context, resId, color, alpha);
    }

    /** Text colours to match getStateListDrawable. */
    public static ColorStateList getColorStateList(@ColorInt int color, float alpha) {
        int faded = applyAlpha(color, alpha);
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
                new int[]{faded, faded, color});
    }

    public static Drawable getColoredDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        return getTintedDrawable(context, resId, color);
    }

    public static Drawable tintDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        return getTintedDrawable(context, resId, color);
    }

    /** Text colours in the colour, and at opacityPercents (0..100) while pressed or disabled. */
    public static ColorStateList createColorStateList(@ColorInt int color, int opacityPercents) {
        return getColorStateList(color, opacityPercents / 100f);
    }

    /**
     * A button background from a shape resource in the colour: filled (solid) or outlined with the
     * stroke width resource; pressed and disabled at the opacity resource's percentage.
     */
    public static Drawable createBackground(Context context, @DrawableRes int shapeRes, @ColorInt int color,
                                            int opacityPercentsRes, int strokeWidthRes, boolean solid) {
        float alpha = context.getResources().getInteger(opacityPercentsRes) / 100f;
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, shape(context, shapeRes, applyAlpha(color, alpha), strokeWidthRes, solid));
        drawable.addState(new int[]{-android.R.attr.state_enabled}, shape(context, shapeRes, applyAlpha(color, alpha), strokeWidthRes, solid));
        drawable.addState(new int[]{}, shape(context, shapeRes, color, strokeWidthRes, solid));
        return drawable;
    }

    public static Drawable createButtonBackground(Context context, @DrawableRes int shapeRes, @ColorInt int color,
                                                  int opacityPercentsRes, int strokeWidthRes, boolean solid) {
        return createBackground(context, shapeRes, color, opacityPercentsRes, strokeWidthRes, solid);
    }

    private static Drawable shape(Context context, @DrawableRes int shapeRes, @ColorInt int color, int strokeWidthRes, boolean solid) {
        Drawable drawable = ContextCompat.getDrawable(context, shapeRes);
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        if (drawable instanceof android.graphics.drawable.GradientDrawable) {
            android.graphics.drawable.GradientDrawable gradient = (android.graphics.drawable.GradientDrawable) drawable;
            if (solid) {
                gradient.setColor(color);
            } else {
                gradient.setColor(Color.TRANSPARENT);
                gradient.setStroke(context.getResources().getDimensionPixelSize(strokeWidthRes), color);
            }
            return gradient;
        }
        return tintDrawable(drawable, color);
    }

    /** The icon tinted with a colour state list, so it follows the view's pressed and enabled state. */
    public static Drawable createTintedDrawable(Context context, @DrawableRes int resId, ColorStateList colors) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
