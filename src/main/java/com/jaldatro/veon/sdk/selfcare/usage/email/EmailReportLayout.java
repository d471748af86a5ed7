/*
 * A text view that, when clicked, asks the user to confirm emailing a usage report and passes each
 * confirmation to an injected EmailReportPresenter. On attach it injects its dependencies, binds
 * the presenter and listens for clicks; each click builds an EmailReportAlert, shows it as a
 * confirm dialog and forwards its yes clicks into confirmSubject. observeUsagePeriods turns each
 * confirmation into the current usage id and period. The presenter's loading, failure and success
 * results are relayed on the main thread into three subjects exposed as public streams, and all
 * subscriptions last from attach until detach.
 */
package com.jaldatro.veon.sdk.selfcare.usage.email;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.selfcare.usage.email.EmailReportPresenter;
import com.solvarel.selfcare.usage.email.EmailReportView;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.usage.di.UsageView;
import com.jaldatro.veon.sdk.widget.DialogHelper;

import javax.inject.Inject;

import com.solvarel.common.Preconditions;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class EmailReportLayout extends AppCompatTextView implements EmailReportView {
    
    /**
     * Read only when a confirmation arrives, so callers must set them before the user confirms.
     */
    private String usageId;
    private UsagePeriod period;
    private CompositeSubscription subscriptions;
    private Opco opco;

    @Inject
    EmailReportPresenter presenter;

    @Inject
    IdentityRepository session;

    @Inject
    OpcoConfigFactory opcoMapper;

    /**
     * PublishSubject relays so outside observers can subscribe regardless of when the presenter
     * binds; each observer gets only the states emitted after it subscribes.
     */
    private final PublishSubject<Loading> loadingSubject =
            PublishSubject.create();

    private final PublishSubject<Failure> errorSubject =
            PublishSubject.create();

    private final PublishSubject<Success> successSubject =
            PublishSubject.create();

    private final PublishSubject<Void> confirmSubject =
            PublishSubject.create();

    private EmailReportAlert alert;
    private Subscription alertSubscription;
    private String filterText;

    public EmailReportLayout(Context context) {
        super(context);
    }

    public EmailReportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailReportLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips injection and presenter binding in the layout editor, where the dependency graph
        // is not available.
        if (!isInEditMode()) {
            VeonDagger.getInstance(getContext())
                    .get(UsageView.class)
                    .inject(this);

            initPresenter();
        }
    }

    private void initPresenter() {
        // The identity's Opco is read once per attach and used for every alert shown until the
        // next attach.
        opco = session.getIdentity().getOpco();
        subscriptions = new CompositeSubscription();
        subscriptions.add(presenter.bind(this));
        subscriptions.add(RxView.clicks(this).subscribe(click -> {
            showReportAlert();
        }));
    }

    public void showReportAlert() {
        alert = new EmailReportAlert(getContext());
        // The description shows the partner name string resource that OpcoConfigFactory returns
        // for the session's Opco.
        alert.setOpcoName(getContext().getString(opcoMapper.forOpco(opco).partnerNameRes()));
        // setFilterText must be called before the first click, because addFilterItem rejects a
        // null filter text.
        alert.addFilterItem(filterText);
        DialogHelper.showConfirmDialog(getContext(), alert);
        // Each shown alert's forwarding of yes clicks into confirmSubject replaces the previous alert's.
        if (alertSubscription != null) {
            subscriptions.remove(alertSubscription);
        }
        // Raw Observer cast lets the alert's Void clicks feed confirmSubject, so each ok click
        // becomes one confirmation.
        alertSubscription = alert.getYes().subscribe((Observer) confirmSubject);
        subscriptions.add(alertSubscription);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A later attach re-injects and creates a fresh CompositeSubscription, so subscriptions do
        // not carry over.
        RxUtils.unsubscribe(subscriptions);
    }

    public void setFilterText(String filterText) {
        Preconditions.checkNotNull(filterText, "filterText");
        this.filterText = filterText;
    }

    public void setUsageId(String id) {
        this.usageId = id;
    }

    public void setPeriod(UsagePeriod period) {
        this.period = Preconditions.checkNotNull(period, "period");
    }

    @Override
    public Observable<Pair<String, UsagePeriod>> observeUsagePeriods() {
        // usageId and period are read when each confirmation is emitted, not when the presenter
        // subscribes, so values set later still apply to the next confirmation.
        return confirmSubject.map(ignored -> new Pair<>(usageId, period));
    }

    public Observable<Loading> loadingStates() {
        return loadingSubject.asObservable();
    }

    public Observable<Failure> errorStates() {
        return errorSubject.asObservable();
    }

    public Observable<Success> successStates() {
        return successSubject.asObservable();
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getLoaderAction() {
        // Passes the presenter's loading stream to RxTransformers.subscribeWith with the Android
        // main-thread scheduler and an action that pushes each Loading into loadingSubject; the
        // error and success actions below do the same for their subjects.
        return RxTransformers.subscribeWith(ForwardLoadingAction.of(loadingSubject), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getErrorAction() {
        return RxTransformers.subscribeWith(ForwardFailureAction.of(errorSubject), AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> getSuccessAction() {
        return RxTransformers.subscribeWith(ForwardSuccessAction.of(successSubject), AndroidSchedulers.mainThread());
    }
}
