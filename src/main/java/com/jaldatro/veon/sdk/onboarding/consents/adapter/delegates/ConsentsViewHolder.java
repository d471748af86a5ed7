/*
 * Binds one consent row: label text with tappable links, and a checkbox whose checked and enabled
 * states come from the model. Checkbox clicks become accept or decline streams carrying the label
 * of the item bound at click time, so a subscription made once keeps working across rebinds.
 */
package com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.model.ConsentViewModel;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import rx.Observable;

public final class ConsentsViewHolder extends BindingViewHolder {

    @BindView(R.id.onboarding_consents_list_item_label)
    TextView mDescriptionView;

    @BindView(R.id.onboarding_consents_list_item_checkbox)
    CheckBox mAcceptedView;

    /**
     * Shared so the accept and decline subscribers attach to one click listener instead of each
     * installing its own.
     */
    private Observable<Boolean> acceptedChanges;
    /**
     * Must be set by bind before any click, since the event maps read it only when a click
     * arrives.
     */
    private ConsentViewModel item;

    public ConsentsViewHolder(View itemView) {
        super(itemView);
        setUp();
    }

    private void setUp() {
        ButterKnife.bind(this, itemView);
        mDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        // Each click on the checkbox emits its checked state after the click
        acceptedChanges = RxView.clicks(mAcceptedView).map(click -> mAcceptedView.isChecked()).share();
    }

    @Override
    public void bind(Object item) {
        this.item = (ConsentViewModel) item;
        mDescriptionView.setText(this.item.getText());
        mAcceptedView.setChecked(this.item.isAccepted());
        // A consent that is not updatable shows its state but is disabled, so it produces no click
        // events.
        mAcceptedView.setEnabled(this.item.isUpdatable());
    }

    public Observable<String> acceptEvents() {
        return acceptedChanges.filter(accepted -> accepted).map(accepted -> item.getLabel());
    }

    public Observable<String> declineEvents() {
        // Example: unticking a checked box emits false, which only this stream passes on, mapped
        // to the bound item's label.
        return acceptedChanges.filter(accepted -> !accepted).map(accepted -> item.getLabel());
    }
}
