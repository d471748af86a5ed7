package com.solrevik.button.stories.conversation.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

/**
 * An AspectRatioGifImageView for photos, videos and GIFs in messages and pickers. In video mode
 * it draws its video drawable (the play button) centred over the picture.
 */
public class AspectRatioImageView extends AspectRatioGifImageView {
    private boolean video;
    private Drawable videoDrawable;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isVideo() {
        return video;
    }

    public void setIsVideo(boolean video) {
        if (this.video != video) {
            this.video = video;
            invalidate();
        }
    }

    public void setVideoDrawable(Drawable drawable) {
        videoDrawable = drawable;
        invalidate();
    }

    public void setVideoDrawableRes(@DrawableRes int drawableRes) {
        setVideoDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (video && videoDrawable != null) {
            int width = videoDrawable.getIntrinsicWidth();
            int height = videoDrawable.getIntrinsicHeight();
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            videoDrawable.setBounds(left, top, left + width, top + height);
            videoDrawable.draw(canvas);
        }
    }
}
