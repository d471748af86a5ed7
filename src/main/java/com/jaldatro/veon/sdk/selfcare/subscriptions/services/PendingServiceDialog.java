/*
 * Inflates a vertical layout holding one text view and hands its clicks out as the yes, no and
 * dismiss streams of a confirm dialog.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.services;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;

public class PendingServiceDialog extends LinearLayout implements ConfirmDialogEvents {

    /**
     * Filled by the generated view binding, whose lookup fails if the inflated layout lacks this
     * id.
     */
    @BindView(R.id.selfcare_subscriptions_services_pending_dialog_text)
    TextView mAcceptText;

    public PendingServiceDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflates the pending-dialog layout as children of this view, which then stacks them
        // vertically.
        LayoutUtils.inflateInto(R.layout.selfcare_subscriptions_services_pending_dialog, this);
        setOrientation(VERTICAL);
    }

    // The dialog offers a single accept action, so every event comes from it.
    @Override
    public Observable<Void> getYes() {
        return RxView.clicks(mAcceptText);
    }

    @Override
    public Observable<Void> getNo() {
        return RxView.clicks(mAcceptText);
    }

    @Override
    public Observable<Void> getDismiss() {
        return RxView.clicks(mAcceptText);
    }
}
