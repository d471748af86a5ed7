package com.solrevik.button.stories.friends.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * User avatar with an online indicator: a dot at the bottom right, its diameter a fraction of
 * the avatar's width. Users of the app also get a thin ring in the indicator colour.
 */
public class UserAvatar extends AvatarImageView2 {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean online;
    private boolean buttonUser;
    private float cycleDiameter = 0.2f;

    public UserAvatar(Context context) {
        this(context, null);
    }

    public UserAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        setOnlineColor(Color.rgb(0x2E, 0xB8, 0x4B));
    }

    public void setOnline(boolean online) {
        this.online = online;
        invalidate();
    }

    public boolean isOnline() {
        return online;
    }

    public void setButtonUser(boolean buttonUser) {
        this.buttonUser = buttonUser;
        invalidate();
    }

    public void setOnlineColor(int color) {
        dotPaint.setColor(color);
        ringPaint.setColor(color);
        invalidate();
    }

    /**
     * @param cycleDiameter the dot's diameter as a fraction of the avatar's width
     */
    public void setCycleDiameter(float cycleDiameter) {
        this.cycleDiameter = cycleDiameter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float size = Math.min(getWidth(), getHeight());
        if (buttonUser) {
            ringPaint.setStrokeWidth(Math.max(1f, size * 0.03f));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - ringPaint.getStrokeWidth(), ringPaint);
        }
        if (online) {
            final float radius = size * cycleDiameter / 2f;
            canvas.drawCircle(getWidth() - radius, getHeight() - radius, radius, dotPaint);
        }
    }
}
