/*
 * Placeholder shown when there is no content: a centered, vertical, white layout holding a title
 * and a sub message. Each text can be set from a string resource or a plain string, and the
 * background can be swapped for a drawable. All three constructors run initView, which inflates
 * the layout and binds both text fields.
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

public final class EmptyStateLayout extends LinearLayout {

    @BindView(R.id.empty_message)
    TextView mMessageText;

    @BindView(R.id.empty_sub_message)
    TextView mSubMessageText;

    public EmptyStateLayout(final Context context) {
        super(context);
        initView();
    }

    public EmptyStateLayout(final Context context, final AttributeSet attributes) {
        super(context, attributes);
        initView();
    }

    public EmptyStateLayout(final Context context, final AttributeSet attributes, final int defStyleAttr) {
        super(context, attributes, defStyleAttr);
        initView();
    }

    private void initView() {
        // In the layout editor nothing is inflated or bound, so the text fields stay null;
        // orientation, gravity and background are still applied.
        if (!isInEditMode()) {
            LayoutUtils.inflateInto(R.layout.widget_empty_state, this);
        }
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The white background is set after inflation, so a later setBackGroundDrawable call
        // replaces it.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white));
    }

    public void setTitleMessage(final int messageId) {
        mMessageText.setText(messageId);
    }

    public void setTitleMessage(final String message) {
        mMessageText.setText(message);
    }

    public void setSubMessage(final int messageId) {
        mSubMessageText.setText(messageId);
    }

    public void setSubMessage(final String subMessage) {
        mSubMessageText.setText(subMessage);
    }

    public void setBackGroundDrawable(final int drawableId) {
        setBackground(ContextCompat.getDrawable(getContext(),drawableId));
    }
}
