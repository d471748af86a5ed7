/*
 * Status screen for the test credit-card success key. It inflates the shared status layout and
 * styles its button as a success button. On each attach it fills the texts from the current
 * navigation key and makes the button go back; nothing is filled when there is no current key.
 */
package com.jaldatro.veon.sdk.finance.verification.test;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

public class AddCreditCardSuccessTestLayout extends RelativeLayout {
    @BindView(R.id.status_sub_message)
    TextView mSubMessageText;
    @BindView(R.id.status_message)
    TextView mMessageText;
    @BindView(R.id.status_button)
    Button mStatusButton;

    public AddCreditCardSuccessTestLayout(final Context context) {
        super(context);
        buildLayout();
    }

    public AddCreditCardSuccessTestLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public AddCreditCardSuccessTestLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    private void buildLayout() {
        LayoutUtils.inflateInto(R.layout.widget_status_layout, this);
        // The background is set after inflation because the button field is only available once
        // the layout is inflated.
        mStatusButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_result_success));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The current key is cast without a type check, so this layout must only be shown for an
        // AddCreditCardSuccessTestKey; any other key type throws ClassCastException.
        final AddCreditCardSuccessTestKey successKey = (AddCreditCardSuccessTestKey) FlowNavigator.getCurrentKey(getContext());
        if (successKey != null) {
            // The amount is the format argument of the sub-message string. For example, a resource
            // reading "Amount: %d" with amount 5 gives "Amount: 5".
            final String subMessage = getResources().getString(successKey.getSubMessageRes(),
                    successKey.getVerificationAmount());

            mMessageText.setText(successKey.getMessageRes());
            mSubMessageText.setText(subMessage);

            final Button button = ButterKnife.findById(AddCreditCardSuccessTestLayout.this, R.id.status_button);

            // Setting the listener on every attach replaces the earlier one, so repeated attaches
            // do not stack handlers.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    FlowNavigator.goBack(getContext());
                }
            });
        }
    }
}
