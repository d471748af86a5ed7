/*
 * Shows an error screen built from the current navigation key and turns the first button click or
 * back press into an exit. onAttachedToWindow reads the key, fills the message, sub-message and
 * button text, and wires two subscriptions off a shared single-event click stream. One
 * subscription navigates according to the build and association state, and the other finishes the
 * hosting Activity. Both live in a CompositeSubscription released in onDetachedFromWindow, which
 * also sets the soft input mode to adjust-resize after attach chose adjust-pan.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BackHandler;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.onboarding.proposition.unknown.UnknownUserOpcoSinglePropositionScreen;
import com.jaldatro.veon.sdk.utils.WindowUtils;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.error.ErrorScreenKey;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * The Layout containing the "Error" screen to show to the person when the "Association"
 * process fails
 */
public class AssociationErrorLayout extends RelativeLayout implements BackHandler {

    @BindView(R.id.status_message)
    TextView mMessageText;
    @BindView(R.id.status_sub_message)
    TextView mSubMessageText;
    @BindView(R.id.status_button)
    Button mStatusButton;
    @BindView(R.id.status_icon)
    ImageView mStatusIcon;

    CompositeSubscription subscriptions;
    /**
     * onBack feeds this subject; as a PublishSubject it drops back presses made while nothing is
     * subscribed, such as before attach.
     */
    PublishSubject<Void> backSubject = PublishSubject.create();
    private String offerId;
    private AssociationState associationState;

    public AssociationErrorLayout(Context context) {
        super(context);
        initView();
    }

    public AssociationErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AssociationErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        subscriptions = new CompositeSubscription();

        if (!isInEditMode()) {
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        ErrorScreenKey key = FlowNavigator.getCurrentKey(getContext());

        if (key instanceof AssociationErrorKey) {
            offerId = ((AssociationErrorKey) key).getOfferId();
            Logger.log("got offerId to restore %s", offerId);
            associationState = ((AssociationErrorKey) key).getAssociationState();
        }

        if (key != null) {
            String message = getResources().getString(key.getMessageRes());
            mMessageText.setText(message);
            mMessageText.setVisibility(VISIBLE);
        } else {
            mMessageText.setVisibility(GONE);
        }

        // With a null key, or with an AssociationErrorKey whose getSubMessageRes is 0, the
        // sub-message is hidden.
        int subMessageRes = key != null ? key.getSubMessageRes() : 0;
        if (subMessageRes > 0) {
            mSubMessageText.setText(subMessageRes);
            mSubMessageText.setVisibility(VISIBLE);
        } else {
            mSubMessageText.setVisibility(GONE);
        }

        int btnTitleId = key != null ? key.getButtonMessageRes() : 0;
        // A value of 0, which AssociationErrorKey returns, leaves the button's current text
        // unchanged.
        if (btnTitleId > 0) {
            mStatusButton.setText(btnTitleId);
        }

        // Each of these emits offerId once when its filter accepts it and completes empty
        // otherwise, which decides which of the two subscriptions below can act.
        Observable<String> mainOffer = Observable.just(offerId)
                .filter(InvalidPasswordFilter.INSTANCE);

        Observable<String> backupOffer = Observable.just(offerId)
                .filter(ObservableFilters.INSTANCE);

        // first() keeps only the earliest click or back press, and share() lets both subscriptions
        // below see that one event.
        Observable<Void> clicks = Observable.merge(RxView.clicks(mStatusButton), backSubject.asObservable()).first().share();

        // flatMap subscribes to clicks only after mainOffer emits, so when its filter drops
        // offerId no navigation happens from this path.
        Observable<Void> useBackup = mainOffer.flatMap(x -> clicks)
                .observeOn(AndroidSchedulers.mainThread());

        Subscription buttonSubscription;
        // For example, if the key was not an AssociationErrorKey, associationState stays null; the
        // first test fails, and null differs from ONBOARDING, so goToMyVeonAction runs. The third
        // branch is reached only for ONBOARDING when isItalyApp is false.
        if (BuildProvider.isItalyApp(getContext()) && associationState == AssociationState.ONBOARDING) {
            buttonSubscription = useBackup.subscribe(SdkBridge.getInstance().openChatAction());
        } else if (associationState != AssociationState.ONBOARDING) {
            buttonSubscription = useBackup.subscribe(SdkBridge.getInstance().goToMyVeonAction());
        } else {
            buttonSubscription = useBackup.subscribe(ignored -> FlowNavigator.goTo(getContext(), new UnknownUserOpcoSinglePropositionScreen()));
        }
        subscriptions.add(buttonSubscription);

        // combineLatest emits only once both backupOffer and clicks have emitted, so the Activity
        // finishes on the first click only when the second filter accepted offerId; with no
        // Activity found, nothing happens.
        Subscription finishSubscription = Observable.combineLatest(backupOffer, clicks, (offerId, click) -> offerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(offerId -> {
                    Activity activity = ContextUtils.findActivity(getContext());
                    if (activity != null) {
                        activity.finish();
                    }
                });
        subscriptions.add(finishSubscription);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        RxUtils.unsubscribe(subscriptions);

        if (!isInEditMode()) {
            // Replaces the adjust-pan mode set in onAttachedToWindow, again skipped in the layout
            // editor.
            WindowUtils.setSoftInputMode(getContext(), WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void initView() {
        LayoutUtils.inflateInto(R.layout.widget_status_layout, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_primary));
        if (!isInEditMode()) {
            mStatusIcon.setImageResource(R.drawable.ic_error_alert);
        }
    }

    @Override
    public boolean onBack() {
        // A back press becomes the same event as a button click; returning true marks it as
        // handled.
        backSubject.onNext(null);
        return true;
    }
}
