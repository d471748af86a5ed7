/*
 * Asks the user to confirm unlinking the account, with a header naming the current identity's opco
 * and cancel and unlink controls exposed as confirm-dialog streams. The unlink stream is built
 * once at inflation and shared; each click opens the invite-contacts screen before reaching any
 * subscriber. Injection comes from AppComponent on attach and must precede bindHeader. bindHeader
 * reads the identity and subscribes the view to its own unlink stream until detach. Dismiss never
 * emits.
 */
package com.jaldatro.veon.sdk.association;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class UnassociateAccountAlert extends LinearLayout
        implements ConfirmDialogEvents {

    @BindView(R.id.association_unassociate_button_cancel)
    TextView mCancelButtonTextView;

    @BindView(R.id.association_unassociate_button_unlink)
    TextView mUnlinkButtonTextView;

    @BindView(R.id.association_unassociate_popup_header_text)
    TextView mHeaderTextView;

    @Inject
    IdentityRepository sessionManager;

    /**
     * The stream is built in inflateLayout, so mUnlinkButtonTextView must already be set when
     * inflateInto returns.
     */
    private Observable<Void> yesAction;

    private Subscription subscription;

    public UnassociateAccountAlert(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.association_unassociate_account_popup, this);

        yesAction = RxView.clicks(mUnlinkButtonTextView).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onUnlinkClicked(aVoid);
            }

            public void onUnlinkClicked(Void aVoid) {
                // This runs upstream of share(), so it fires once per click whatever the number of
                // subscribers.
                VeonActivity.openInviteContacts(getContext());
            }
        }).share();
    }

    private void bindHeader() {
        // The single format argument is the opco's name().
        mHeaderTextView.setText(getContext().getString(
                R.string.association_unassociate_popup_title, sessionManager.getIdentity().getOpco().name()));

        // Keeps the shared unlink clicks subscribed while the view is attached.
        subscription = yesAction.subscribe();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            VeonDagger.getInstance(getContext()).get(AppComponent.class)
                    .inject(this);

            bindHeader();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This ends the subscription made in bindHeader; the next attach creates a new one.
        RxUtils.unsubscribe(subscription);
    }

    @Override
    public Observable<Void> getDismiss() {
        return Observable.empty();
    }

    @Override
    public Observable<Void> getNo() {
        // Not shared, so each call sets a fresh click listener on the cancel text.
        return RxView.clicks(mCancelButtonTextView);
    }

    @Override
    public Observable<Void> getYes() {
        return yesAction;
    }
}
