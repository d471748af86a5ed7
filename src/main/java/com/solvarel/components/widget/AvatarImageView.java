/*
 * Shows bitmaps clipped to a circle: setImageBitmap wraps each bitmap in a circular
 * RoundedBitmapDrawable, and setImageResource sends decodable resources the same way.
 */
package com.solvarel.components.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AvatarImageView extends AppCompatImageView {
    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
        // setCircular makes the drawable paint the bitmap as a circle rather than a rounded
        // rectangle.
        bitmapDrawable.setCircular(true);
        // The superclass setImageDrawable is called because this class does not override it, so
        // drawables that callers pass there directly are shown unrounded.
        super.setImageDrawable(bitmapDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        // Resource images that decode to a bitmap take the same rounded path as
        // setImageBitmap; other drawables are shown as they are.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
        // BitmapFactory.decodeResource returns null when the resource is not a decodable bitmap,
        // such as a vector or XML drawable.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            super.setImageResource(resId);
        }
    }
}
