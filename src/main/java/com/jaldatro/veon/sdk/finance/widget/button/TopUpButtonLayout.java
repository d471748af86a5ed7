/*
 * Shows one top-up action button whose label follows a TopUpButtonType and reports each tap as a
 * type. Construction inflates the layout, sets the type to PAYMENT_OPTIONS and disables the
 * button. setConfiguration later changes the type and the label. click() maps each tap to
 * whichever type is current when the tap happens, not when the subscription was made.
 */
package com.jaldatro.veon.sdk.finance.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Button for selected configuration
 */
public class TopUpButtonLayout extends FrameLayout {
    @BindView(R.id.selfcare_topup_widget_button) Button mTopUpButton;

    private TopUpButtonType mCurrentButtonType;

    /**
     * Builds a predicate for filtering click() streams down to one type; enum constants are
     * singletons, so == matches exactly.
     */
    public static Func1<TopUpButtonType, Boolean> filterByButtonType(final TopUpButtonType buttonType) {
        return candidate -> candidate == buttonType;
    }

    public TopUpButtonLayout(Context context) {
        super(context);
        buildLayout();
    }

    public TopUpButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public TopUpButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    private void buildLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_widget_button_layout, this);

        // Only the type is set here; the button keeps the layout's own text until setConfiguration
        // runs.
        mCurrentButtonType = TopUpButtonType.PAYMENT_OPTIONS;
        setEnabled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards only to the inner button; super is not called, so the frame's own enabled flag
        // stays unchanged.
        mTopUpButton.setEnabled(enabled);
    }

    public void setConfiguration(final TopUpButtonType buttonType) {
        mCurrentButtonType = buttonType;

        // A null buttonType throws NullPointerException at this switch; SINGLE_TOP_UP and any
        // unlisted constant share the single top-up label.
        switch (buttonType) {
            case AUTO_TOP_UP:
                mTopUpButton.setText(R.string.selfcare_topup_auto_create_activate_button);
                break;
            case PAYMENT_OPTIONS:
                mTopUpButton.setText(R.string.selfcare_topup_single_payment_method_button);
                break;
            case SINGLE_TOP_UP:
            default:
                mTopUpButton.setText(R.string.selfcare_topup_single_button);
                break;
        }
    }

    public Observable<TopUpButtonType> click() {
        return RxView
                .clicks(mTopUpButton)
                .map(click -> mCurrentButtonType);
    }
}
