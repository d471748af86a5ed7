/*
 * Shows a line's top-up history as a pull-to-refresh list, with an overlay for the empty and
 * failed states. It also sends toolbar taps to analytics and, in the Italy build, to the cws
 * action. Construction inflates the layout and, outside edit mode, injects mPresenter and wires
 * the RecyclerView adapter. Attaching to a window binds the presenter, which calls back through
 * the TopUpHistoryView methods, and detaching drops every subscription made during that
 * attachment. The presenter reads refresh triggers from loadData and pushes Loading, Failure and
 * list results into the matching callbacks, each of which sets the swipe spinner and overlay on
 * the main thread.
 */
package com.jaldatro.veon.sdk.finance.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;

import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.finance.history.models.HistoryItem;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;
import com.jaldatro.veon.sdk.widget.bindings.SwipeRefreshBindings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class TopUpHistoryLayout extends LinearLayout implements TopUpHistoryView {

    @BindView(R.id.selfcare_topup_history_toolbar)
    VeonToolbar mVeonToolbar;

    @BindView(R.id.selfcare_topup_history_swipe)
    SwipeRefreshLayout mTopUpHistoryRefresh;

    @BindView(R.id.selfcare_topup_history_verification_overlay_error)
    OverlayErrorLayout mOverlayErrorLayout;

    @BindView(R.id.selfcare_topup_history_list)
    RecyclerView mTopUpHistoryRecyclerView;

    @BindView(R.id.selfcare_topup_history_header)
    TextView mHeaderTextView;

    @BindDrawable(R.drawable.grey_line)
    Drawable mGreyLineBackground;

    @BindColor(R.color.veon_white)
    int mWhiteColor;

    TopUpHistoryPresenter mPresenter;

    /**
     * Items shown by the adapter; replaced wholesale by onHistoryLoaded and read by position in
     * the adapter callbacks.
     */
    private final List<HistoryItem> mDataSet = new ArrayList<>();

    /**
     * Maps a view type to the delegate that binds it; keys are HistoryItemType ordinals, filled in
     * buildLayout and scanned by getItemViewType.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, AdapterDelegate<HistoryItem>> mDelegates = new HashMap<>();

    private final TopUpHistoryRecyclerViewAdapter mAdapter = new TopUpHistoryRecyclerViewAdapter();

    /**
     * Holds the presenter and toolbar subscriptions of the current attachment; recreated on every
     * attach and unsubscribed on detach.
     */
    private CompositeSubscription mSubscription;

    public TopUpHistoryLayout(final Context context) {
        super(context);
        buildLayout(context);
    }

    public TopUpHistoryLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public TopUpHistoryLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    /**
     * Shared by all three constructors; injection and RecyclerView setup are skipped in edit mode,
     * so the layout preview only gets the inflated views.
     */
    private void buildLayout(final Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_history_layout, this);
        setOrientation(VERTICAL);

        if (!isInEditMode()) {
            VeonDagger.getInstance(context).get(SelfcareComponent.class).inject(this);

            mOverlayErrorLayout.setBackGroundDrawable(R.drawable.bg_onboarding);

            // Clearing first leaves only the history-item delegate in the map, so getItemViewType
            // can match nothing else.
            mDelegates.clear();
            mDelegates.put(HistoryItemType.HISTORY_ITEM.ordinal(), new HistoryItemAdapterDelegate());
            mTopUpHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mTopUpHistoryRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            bindViews();
        }
    }

    /**
     * Runs on each attach outside edit mode and needs mPresenter already injected, which
     * buildLayout does under the same edit-mode check.
     */
    private void bindViews() {
        mSubscription = new CompositeSubscription();

        // The presenter's subscription starts loading and feeds the view callbacks; adding it here
        // ties its lifetime to this attachment.
        mSubscription.add(mPresenter.bind(this));

        final ClickEvent analyticsClickEventBack = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_history_back_id),
                getResources().getString(R.string.click_selfcare_topup_history_back_name));

        final ClickEvent analyticsClickEventCws = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_history_cws_id),
                getResources().getString(R.string.click_selfcare_topup_history_cws_name));

        // share() lets the two filters below read one toolbar action stream instead of subscribing
        // to getActions twice.
        Observable<VeonBaseToolbar.ToolbarAction> observableToolbar = mVeonToolbar.getActions().share();

        Observable<VeonBaseToolbar.ToolbarAction> observableToolbarAnalyticsLeft = observableToolbar
                                                                        .filter(new ToolbarActionFilter());

        // Actions that pass the no-argument filter go to the analytics listener with the back
        // click event.
        mSubscription.add(observableToolbarAnalyticsLeft
                                  .subscribe(new ToolbarAnalyticsListener(getContext(), analyticsClickEventBack)));

        // Only the Italy build shows the right toolbar action and routes its taps, after logging
        // the cws click event, to the bridge's cws action; other builds hide that action and
        // subscribe nothing for it.
        if (BuildProvider.isItalyApp(getContext())) {
            mVeonToolbar.setActionVisibility(View.VISIBLE, View.VISIBLE);

            Observable<VeonBaseToolbar.ToolbarAction> observableToolbarRightSide = observableToolbar
                    .filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT));

            mSubscription.add(observableToolbarRightSide.compose(AnalyticsTransformers.analyticsTransformer(analyticsClickEventCws))
                                      .subscribe(SdkBridge.getInstance().openCwsAction()));
        } else {
            mVeonToolbar.setActionVisibility(View.VISIBLE, View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the presenter's streams and toolbar listeners; the next attach creates a fresh
        // CompositeSubscription.
        RxUtils.unsubscribe(mSubscription);
    }

    @Override
    public Func1<Observable<List<HistoryItem>>, Subscription> onHistoryLoaded() {
        return RxTransformers.subscribeWith(new Action1<List<HistoryItem>>() {
            @Override
            public void call(final List<HistoryItem> historyItems) {
                mDataSet.clear();
                mDataSet.addAll(historyItems);

                mAdapter.notifyDataSetChanged();

                mOverlayErrorLayout.setVisibility(GONE);
                mTopUpHistoryRefresh.setRefreshing(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<List<HistoryItem>>, Subscription> onHistoryLoadedEmpty() {
        return RxTransformers.subscribeWith(new Action1<List<HistoryItem>>() {
            @Override
            public void call(final List<HistoryItem> historyItems) {
                mOverlayErrorLayout.setTitleMessage(R.string.selfcare_topup_history_empty);
                mOverlayErrorLayout.setSubtitleVisible(false);
                mOverlayErrorLayout.setVisibility(VISIBLE);
                mTopUpHistoryRefresh.setRefreshing(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Void> loadData() {
        return Observable.merge(mOverlayErrorLayout.getSubtitleClicks(), SwipeRefreshBindings.refreshes(mTopUpHistoryRefresh));
    }

    @Override
    public Func1<Observable<Failure>, Subscription> loadTopUpHistoryFailed() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(final Failure failure) {
                mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
                mOverlayErrorLayout.setSubtitleVisible(true);
                mOverlayErrorLayout.setVisibility(VISIBLE);
                mTopUpHistoryRefresh.setRefreshing(false);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> loadTopUpHistoryStarted() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(final Loading loading) {
                mOverlayErrorLayout.setVisibility(GONE);
                mTopUpHistoryRefresh.setRefreshing(true);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Adapter over mDataSet that creates every row from the same item layout and hands binding to
     * the delegate registered for the row's view type.
     */
    private class TopUpHistoryRecyclerViewAdapter
            extends RecyclerView.Adapter<BindingViewHolder<HistoryItem>> {

        @Override
        public BindingViewHolder<HistoryItem> onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // viewType is ignored: every row uses the one history item layout and
            // HistoryItemViewHolder.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selfcare_topup_history_item, parent, false);

            return new HistoryItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final BindingViewHolder<HistoryItem> holder, final int position) {
            // The holder's view type is the value a delegate's getViewType returned in
            // getItemViewType, and it must equal that delegate's key in mDelegates for this lookup
            // to find it.
            mDelegates.get(holder.getItemViewType()).onBindViewHolder(mDataSet, position, holder);
        }

        @Override
        public int getItemViewType(final int position) {
            // Returns the view type of the first delegate that claims the position; with no match
            // it throws, so every item in mDataSet must be claimed by some delegate.
            for (AdapterDelegate delegate : mDelegates.values()) {
                if (delegate.isForViewType(mDataSet, position)) {
                    return delegate.getViewType();
                }
            }

            throw new IllegalArgumentException("No adapter delegate found");
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }
    }
}
