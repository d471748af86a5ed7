/*
 * Bottom sheet view that lists the user's phone lines, lets one be picked and offers a cancel
 * action. Construction inflates the layout, injects the repositories and builds the presenter and
 * adapter. Attaching to a window binds the presenter, which feeds line lists back through
 * getLinesCompleted and failures through getLinesError; detaching unsubscribes. A tap on a row
 * marks it selected in the adapter and pushes it through mItemPublisher, which backs both
 * getSelectedItems and onLineSelected.
 */
package com.jaldatro.veon.sdk.finance.widget.sheet;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.features.FeatureSet;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.SelectionEvents;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.subjects.PublishSubject;

public class LinesBottomSheet extends LinearLayout implements LinesBottomSheetView, SelectionEvents<SelectableLine> {
    /**
     * A PublishSubject replays nothing, so it emits only taps made after a subscriber arrives.
     */
    private final PublishSubject<SelectableLine> mItemPublisher = PublishSubject.create();

    @BindView(R.id.selfcare_topup_widget_lines_bottom_sheet_recycler) RecyclerView mRecyclerView;
    @BindView(R.id.selfcare_topup_widget_lines_bottom_sheet_cancel) Button mCancelButton;
    @Inject IdentityRepository mIdentityRepository;
    @Inject LinesRepository mLinesRepository;

    private LinesBottomSheetAdapter mAdapter;
    private LinesBottomSheetPresenter mPresenter;

    /**
     * Recreated on every attach and released on detach, so each attach-detach cycle ends the
     * presenter bindings it started.
     */
    private CompositeSubscription mSubscription;

    public LinesBottomSheet(final Context context) {
        super(context);
        buildLayout(context);
    }

    public LinesBottomSheet(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public LinesBottomSheet(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In a layout editor preview nothing was injected and mPresenter is null, so binding is
        // skipped.
        if (!isInEditMode()) {
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passes mSubscription to RxUtils.unsubscribe to end the presenter bindings made in
        // bindViews.
        RxUtils.unsubscribe(mSubscription);
    }

    private void buildLayout(final Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_widget_lines_bottom_sheet, this);

        if (!isInEditMode()) {
            // Injection must come before the presenter is built, because mLinesRepository is read
            // from the injected field just below.
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);

            final SingleTransactionDataProvider receiverProvider = VeonDagger.getInstance(context)
                    .get(SelfcareComponent.class).provideSingleTransactionDataProvider();

            mPresenter = new LinesBottomSheetPresenter(
                    mLinesRepository,
                    receiverProvider
            );

            mAdapter = new LinesBottomSheetAdapter(
                    new LinesBottomSheetAdapterDelegate(new OnClickListener() {

                        @Override
                        public void onClick(final View view) {

                            // PhoneLineViewHolder stores the tapped SelectableLine as the view tag
                            // just before calling this listener; mAdapter is read at tap time,
                            // after its assignment has finished.
                            final SelectableLine selectedLine = (SelectableLine) Preconditions.checkNotBlank(view.getTag(), "view.getTag()");

                            // The adapter is updated first so the list shows the new selection,
                            // then the same instance is published to subscribers.
                            mAdapter.setSelected(selectedLine);
                            mItemPublisher.onNext(selectedLine);
                        }
                    })
            );

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void bindViews() {
        // A fresh composite is needed on each attach, because an RxJava CompositeSubscription that
        // was unsubscribed unsubscribes anything added to it later.
        mSubscription = new CompositeSubscription();
        mSubscription.add(mPresenter.bind(this));
    }

    @Override
    public Observable<Void> getDismisses() {
        // Cancel taps pass through AnalyticsTransformers.analyticsTransformer with this id and
        // name, both read from string resources.
        final ClickEvent clickEvent = new ClickEvent(
                getResources()
                        .getString(R.string.click_selfcare_topup_widget_lines_bottom_sheet_cancel_id),
                getResources()
                        .getString(R.string.click_selfcare_topup_widget_lines_bottom_sheet_cancel_name)
        );

        return RxView
                .clicks(mCancelButton)
                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
    }

    @Override
    public Observable<SelectableLine> getSelectedItems() {
        return mItemPublisher.asObservable();
    }


    @Override
    public Observable<Void> onLoad() {
        // A single emission starts the presenter's one load as soon as it binds; the null value
        // carries nothing.
        return Observable.just(null);
    }

    @Override
    public Func1<Observable<List<SelectableLine>>, Subscription> getLinesCompleted() {
        // The action is wrapped by RxTransformers.subscribeWith together with the main-thread
        // scheduler, since it updates the adapter.
        return RxTransformers.subscribeWith(
                new Action1<List<SelectableLine>>() {

                    @Override
                    public void call(final List<SelectableLine> linesList) {
                        // Copies into a new list so that appending the extra entry never changes
                        // the list the presenter emitted.
                        final List<SelectableLine> newList = new ArrayList<>();

                        newList.addAll(linesList);

                        // The extra entry is added only when the identity's feature set allows it;
                        // the identity must pass checkNotBlank first.
                        if (FeatureSet.of(Preconditions.checkNotBlank(mIdentityRepository.getIdentity(),
                                "mIdentityRepository.getIdentity()").getFeatures()).isAllowed()) {
                            // The placeholder uses the localized new-number label as its msisdn,
                            // starts unselected, is flagged as a new number and always sits last.
                            newList.add(new SelectableLine(
                                    getContext().getString(R.string.selfcare_topup_widget_lines_bottom_sheet_new_number),
                                    false,
                                    true
                            ));
                        }

                        mAdapter.update(newList);
                    }
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getLinesError() {
        return RxTransformers.subscribeWith(
                new Action1<Failure>() {

                    @Override
                    public void call(final Failure failure) {
                        // Failures are only logged at debug level; the sheet keeps whatever list
                        // it last showed.
                        Logger.d(failure.getError(), "getLinesError");
                    }
                },
                AndroidSchedulers.mainThread()
        );
    }

    @Override
    public Observable<SelectableLine> onLineSelected() {
        // Returns the same publisher as getSelectedItems, so subscribers to either one see each
        // tap.
        return mItemPublisher.asObservable();
    }
}
