/*
 * A vertical, centred dialog body that shows mPIN help and reports taps on its dismiss button.
 * Each constructor inflates the help layout into this view and then turns the dismiss button's
 * clicks into a shared stream. A dialog reads that stream through getDismiss; getNo and getYes
 * emit nothing.
 */
package com.jaldatro.veon.sdk.finance.verification.mpin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;

/**
 * View used in dialog that shows help for using mPIN
 *
 */
public class MpinHelpAlert extends LinearLayout implements ConfirmDialogEvents {
    @BindView(R.id.finance_mpi_help_dismiss_button)
    TextView mDismissButtonTextView;

    /**
     * Shared stream of dismiss-button clicks, set once in buildLayout and returned unchanged by
     * getDismiss.
     */
    private Observable<Void> mDismissObservable;

    public MpinHelpAlert(final Context context) {
        super(context);
        buildLayout();
    }

    public MpinHelpAlert(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public MpinHelpAlert(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    private void buildLayout() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutUtils.inflateInto(R.layout.finance_verification_mpi_help_dialog, this);

        // The button field is read right after inflation, so inflation must come first. share lets
        // several subscribers use the single click listener that RxView.clicks installs.
        mDismissObservable = RxView.clicks(mDismissButtonTextView).share();
    }

    @Override
    public Observable<Void> getDismiss() {
        return mDismissObservable;
    }

    /**
     * Both answer streams complete at once without items, so dismissal is the only signal this
     * view sends.
     */
    @Override
    public Observable<Void> getNo() {
        return Observable.empty();
    }

    @Override
    public Observable<Void> getYes() {
        return Observable.empty();
    }
}
