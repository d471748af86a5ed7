/*
 * Full-screen error view that fills in its message texts, button label and click action from the
 * ErrorScreenKey that FlowNavigator reports as current. Construction inflates the status layout,
 * sets the background colour and sets the icon. The key is read only when the view attaches to a
 * window, so it must be the current key by then. The button either goes back or navigates to the
 * key's ok key.
 */
package com.jaldatro.veon.sdk.widget.error;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

/**
 * Component which shown as one of possible view for status
 */
public class ErrorLayout extends RelativeLayout {
    /**
     * initViews uses mStatusIcon right after inflating, so these fields must already be bound by
     * the time that call returns.
     */
    @BindView(R.id.status_message)
    TextView mMessageText;
    @BindView(R.id.status_sub_message)
    TextView mSubMessageText;
    @BindView(R.id.status_button)
    Button mStatusButton;
    @BindView(R.id.status_icon)
    ImageView mStatusIcon;

    public ErrorLayout(Context context) {
        super(context);
        initViews();
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast assumes the current flow key is an ErrorScreenKey; any other key type throws
        // ClassCastException here.
        final ErrorScreenKey errorScreenKey = (ErrorScreenKey) FlowNavigator.getCurrentKey(getContext());
        // An explicit message string takes priority. getMessageRes is consulted only when
        // getMessage returns null.
        String message = errorScreenKey.getMessage() != null ? errorScreenKey.getMessage() : getResources().getString(errorScreenKey.getMessageRes());
        mMessageText.setText(message);
        String subMessage = errorScreenKey.getSubMessage();
        int subMessageRes = errorScreenKey.getSubMessageRes();
        // Order of choice: a non-empty string first, then a positive resource id. If neither
        // applies, visibility stays as inflated. Example: subMessage "" with subMessageRes 0
        // changes nothing.
        if (subMessage != null && !subMessage.isEmpty()) {
            mSubMessageText.setText(subMessage);
            mSubMessageText.setVisibility(View.VISIBLE);
        } else if (subMessageRes > 0) {
            mSubMessageText.setText(subMessageRes);
            mSubMessageText.setVisibility(View.VISIBLE);
        }
        int buttonMessageRes = errorScreenKey.getButtonMessageRes();
        // A resource id of 0 or below keeps the button text from the layout.
        if (buttonMessageRes > 0) {
            mStatusButton.setText(buttonMessageRes);
        }
        // A null okKey means go back, otherwise navigate to okKey. A subclass that calls super
        // first can then replace this listener.
        ButterKnife.findById(this, R.id.status_button).setOnClickListener(view -> {
            if (errorScreenKey.getOkKey() == null) {
                ContextUtils.goBack(getContext());
            } else {
                FlowNavigator.goTo(getContext(), errorScreenKey.getOkKey());
            }
        });
    }

    private void initViews() {
        LayoutUtils.inflateInto(R.layout.widget_status_layout, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_primary));
        // The icon is set only at runtime, not in the layout editor preview.
        if (!isInEditMode()) {
            mStatusIcon.setImageResource(R.drawable.ic_error_alert);
        }
    }
}
