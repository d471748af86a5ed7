/*
 * Bottom-sheet view listing auto top-ups and lines, with a cancel control. Construction inflates
 * the layout, injects the presenter and sets up a RecyclerView adapter with one delegate per item
 * type. Attaching binds the presenter, which pushes the service list through itemsReceived into
 * the adapter, and detaching unsubscribes. Selections from both delegates and cancel clicks are
 * exposed as observables with click analytics attached.
 */
package com.jaldatro.veon.sdk.finance.auto.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.adapter.AutoTopUpAdapterDelegate;
import com.jaldatro.veon.sdk.finance.auto.adapter.AutoTopUpLinesRecyclerViewAdapter;
import com.jaldatro.veon.sdk.finance.auto.adapter.LineAdapterDelegate;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.SelectionEvents;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * View for showing list of lines bottom sheet.
 *
 * @see #getSelectedItems()
 * @see #getDismisses()
 */
public class AutoTopUpLinesSheet extends LinearLayout implements AutoTopUpLinesView, SelectionEvents<BaseAutoTopUpItem> {

    private AutoTopUpLinesRecyclerViewAdapter mAdapter;
    @BindView(R.id.selfcare_topup_widget_lines_bottom_sheet_recycler)
    RecyclerView mRecyclerView;
    private CompositeSubscription mSubscription;
    private AutoTopUpAdapterDelegate mAutoTopUpAdapterDelegate;
    private LineAdapterDelegate mLineAdapterDelegate;

    /**
     * Set by AutoTopUpLinesSheet_MembersInjector during the injection in buildLayout;
     * package-private so that class can assign it.
     */
    AutoTopUpLinesPresenter mPresenter;

    @SuppressLint("UseSparseArrays")
    private final Map<Integer, AdapterDelegate> mDelegateMap = new HashMap<>();

    public AutoTopUpLinesSheet(Context context) {
        super(context);
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor injection is skipped, so mPresenter is null and binding must not
        // run.
        if (!isInEditMode()) {
            bindViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the presenter binding; a later attach creates a new composite and binds again,
        // which calls getAutoTopUpList again.
        RxUtils.unsubscribe(mSubscription);
    }

    private void buildLayout(Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_widget_lines_bottom_sheet, this);

        // Everything below needs injection and runtime objects, so edit-mode previews get only the
        // inflated layout.
        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);
            mAutoTopUpAdapterDelegate = new AutoTopUpAdapterDelegate();
            mLineAdapterDelegate = new LineAdapterDelegate();
            mDelegateMap.put(AutoTopUpItemType.AUTO_TOP_UP.ordinal(), mAutoTopUpAdapterDelegate);
            mDelegateMap.put(AutoTopUpItemType.LINE.ordinal(), mLineAdapterDelegate);

            mAdapter = new AutoTopUpLinesRecyclerViewAdapter(mDelegateMap);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void bindViews() {
        // A fresh composite per attach, since adding to the one unsubscribed on detach would
        // cancel the new binding at once.
        mSubscription = new CompositeSubscription();
        mSubscription.add(mPresenter.bind(this));
    }

    @Override

    public Observable<Void> getDismisses() {
        final ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_auto_lines_sheet_cancel_id),
                getResources().getString(R.string.click_selfcare_topup_auto_lines_sheet_cancel_name)
        );
        // The cancel view is looked up on each call, and each call returns a new click stream
        // carrying the cancel click event.
        return RxView.clicks(ButterKnife.findById(this, R.id.selfcare_topup_widget_lines_bottom_sheet_cancel))
                .compose(AnalyticsTransformers.analyticsTransformer(clickEvent));
    }

    @Override
    public Observable<BaseAutoTopUpItem> getSelectedItems() {
        final ClickEvent clickEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_auto_lines_sheet_selected_id),
                getResources().getString(R.string.click_selfcare_topup_auto_lines_sheet_selected_name)
        );
        // Only line selections pass through the analytics transformer; auto top-up selections are
        // emitted unchanged. Both delegates come from buildLayout, so this needs the non-edit-mode
        // path.
        return Observable.merge(
                mAutoTopUpAdapterDelegate.onItemSelected(),
                mLineAdapterDelegate.onItemSelected().compose(
                        AnalyticsTransformers.analyticsTransformer(clickEvent)
                )
        );
    }

    @Override
    public Func1<Observable<List<BaseAutoTopUpItem>>, Subscription> itemsReceived() {
        // The action replaces the adapter contents with each emitted list, and it is paired with
        // the Android main-thread scheduler because the adapter touches views.
        return RxTransformers.subscribeWith(new Action1<List<BaseAutoTopUpItem>>() {
            @Override
            public void call(List<BaseAutoTopUpItem> items) {
                AutoTopUpLinesSheet.this.mAdapter.update(items);
            }
        }, AndroidSchedulers.mainThread());
    }

}
