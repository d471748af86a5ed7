/*
 * Centered white error overlay with a title and a tappable subtitle. Inflation binds both text
 * views and wraps subtitle clicks in one shared stream, so every subscriber from getSubtitleClicks
 * shares one click listener on the view. The subtitle can be hidden, and the title can be set from
 * a resource or a string.
 */
package com.jaldatro.veon.sdk.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.veon.R;

import rx.Observable;

public class OverlayErrorLayout extends LinearLayout {

    @BindView(R.id.overlay_error_message)
    TextView mMessageText;
    @BindView(R.id.overlay_error_sub_message)
    TextView mSubMessageText;

    private Observable<Void> subtitleClicks;

    public OverlayErrorLayout(Context context) {
        super(context);
        initView();
    }

    public OverlayErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OverlayErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (!isInEditMode()) {
            LayoutUtils.inflateInto(R.layout.widget_overlay_error, this);
            // Each subscription to RxView.clicks sets the view's click listener, so share keeps a
            // single listener for all subscribers.
            subtitleClicks = com.jakewharton.rxbinding.view.RxView.clicks(mSubMessageText).share();
        }

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white));
    }

    public void setTitleMessage(int messageId) {
        mMessageText.setText(messageId);
    }

    public void setTitleMessage(String message) {
        mMessageText.setText(message);
    }

    public void setSubtitleVisible(boolean visible) {
        mSubMessageText.setVisibility(visible ? VISIBLE: GONE);
    }

    public Observable<Void> getSubtitleClicks() {
        // Returns null in the layout editor, where initView skips inflation.
        return subtitleClicks;
    }

    public void setBackGroundDrawable(final int drawableId) {
        setBackground(ContextCompat.getDrawable(getContext(), drawableId));
    }

}
