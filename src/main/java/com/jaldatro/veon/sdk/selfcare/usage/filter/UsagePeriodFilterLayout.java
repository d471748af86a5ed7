/*
 * Hosts the list of usage periods the user can pick as a filter, plus a cancel control.
 * Construction inflates the layout, injects the presenter and identity, and builds an adapter with
 * one UsagePeriodItemDelegate whose email option follows the operator's feature set. On attach it
 * relays each item selection from that delegate into two PublishSubjects, passes the usage id to
 * the delegate and binds UsagePeriodPresenter to this view. The presenter feeds period lists in
 * through getPeriods and reads choices through getSelectedPeriods, and detach drops all of these
 * subscriptions.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.features.FeatureSet;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.di.UsageView;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.SelectionEvents;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * View handling presentation and interaction of the filter by time period.
 */
public class UsagePeriodFilterLayout extends LinearLayout implements UsagePeriodFilterView, SelectionEvents<UsagePeriodModel> {

    @BindView(R.id.selfcare_usage_period_filter_cancel) View mCancel;
    @BindView(R.id.selfcare_usage_period_filter_recycler) RecyclerView mRecyclerView;

    @Inject UsagePeriodPresenter presenter;
    @Inject IdentityRepository identity;
    /** Emits the object corresponding to the currently selected item in the list */
    private final PublishSubject<UsagePeriodModel> itemSelectedSubject = PublishSubject.create();
    /** Emits the usage period of the currently selected item in the list */
    private final PublishSubject<UsagePeriod> periodSubject = PublishSubject.create();
    /**
     * Created per attach in subscribe and unsubscribed on detach.
     */
    private CompositeSubscription subscriptions;
    /**
     * The only delegate in the adapter's map; its selection stream and email state streams are
     * re-exposed here.
     */
    private UsagePeriodItemDelegate periodsPresenter;
    private UsagePeriodAdapter adapter;
    /**
     * Null when the one-argument constructor is used; it is handed to the delegate on each attach.
     */
    private String usageId;

    public UsagePeriodFilterLayout(Context context) {
        super(context);
        initView(context);
    }

    public UsagePeriodFilterLayout(Context context, String identifier) {
        super(context);
        usageId = identifier;
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // Skipped in edit mode, where periodsPresenter is never built.
            subscribe();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(subscriptions);
    }

    /**
     * Runs from both constructors, before any attach.
     */
    @SuppressLint("UseSparseArrays")
    public void initView(Context context) {
        setOrientation(VERTICAL);

        LayoutUtils.inflateInto(R.layout.selfcare_usage_period_filter_layout, this);

        // Injection comes first because identity is read a few lines below.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context)
                    .get(UsageView.class)
                    .inject(this);

            Map<Integer, AdapterDelegate> delegateMap = new HashMap<>();
            Opco opco = identity.getIdentity().getOpco();

            periodsPresenter = new UsagePeriodItemDelegate(FeatureSet.forOpco(opco).isEmailReportEnabled());
            // The ordinal of FIXED_PERIOD, 0, is the only view-type key, so the delegate's
            // getViewType must return 0 for its rows to be created.
            delegateMap.put(UsagePeriodItemType.FIXED_PERIOD.ordinal(), periodsPresenter);

            adapter = new UsagePeriodAdapter(delegateMap);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void subscribe() {
        subscriptions = new CompositeSubscription();

        // Each selection emits the period on periodSubject before the model on
        // itemSelectedSubject; PublishSubjects deliver only to subscribers present at that moment.
        subscriptions.add(
                periodsPresenter
                        .getPeriodSelections()
                        .subscribe(period -> {
                            periodSubject.onNext(period.getUsagePeriod());
                            itemSelectedSubject.onNext(period);
                        })
        );

        periodsPresenter.setPeriodLabel(usageId);
        // bindView returns the Subscription that ties the presenter to this view; it is kept so
        // that detach ends it.
        subscriptions.add(presenter.bindView(UsagePeriodFilterLayout.this));
    }

    @Override
    public Observable<Void> getDismisses() {
        return RxView.clicks(mCancel);
    }

    @Override
    public Observable<UsagePeriodModel> getSelectedItems() {
        return itemSelectedSubject.asObservable();
    }

    @Override
    public Func1<Observable<List<UsagePeriod>>, rx.Subscription> getPeriods() {
        // Hands adapter.setItems and the main-thread scheduler to RxTransformers.subscribeWith;
        // the function it returns takes a stream of period lists and yields a Subscription.
        return RxTransformers.subscribeWith(
                periods -> adapter.setItems(periods), AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UsagePeriod> getSelectedPeriods() {
        return periodSubject.asObservable();
    }

    public Observable<Loading> getLoadingEvents() {
        // Hides the whole layout on each loading event, but only while someone is subscribed to
        // the returned stream.
        return periodsPresenter.getLoadingEvents().doOnNext(state -> setVisibility(GONE));
    }

    public Observable<Success> getSuccessEvents() {
        return periodsPresenter.getSuccessEvents();
    }

    public Observable<Failure> getErrorEvents() {
        return periodsPresenter.getErrorEvents();
    }
}
