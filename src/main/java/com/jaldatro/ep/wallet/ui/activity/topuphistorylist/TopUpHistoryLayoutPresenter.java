/*
 * Drives the top-up history layout: onLoadData subscribes to the service's list through the
 * composed scheduler with a TopUpHistorySubscriber, which reports back through the three listener
 * methods here. A non-empty list is shown in the content state, an empty list shows the empty
 * message in the no-items state, and a null list or any error shows the network error message in
 * the error state. onBindView must come before any load, and onDetachedFromWindow cancels the
 * stored subscription.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.rx.ComposedScheduler;
import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.BaseModel;

import java.util.List;

import rx.Subscription;

class TopUpHistoryLayoutPresenter implements TopUpHistorySubscriber.TopUpHistoryListSubscriberListener {
    private final TopUpHistoryService mTopUpHistoryService;
    private final ComposedScheduler mComposedScheduler;
    private TopUpHistoryView mView;
    private Subscription mTopUpHistoryListResponseSubscription;

    TopUpHistoryLayoutPresenter(@NonNull TopUpHistoryService topUpHistoryService,
                                @NonNull ComposedScheduler composedScheduler) {
        mTopUpHistoryService = topUpHistoryService;
        mComposedScheduler = composedScheduler;
    }

    void onBindView(@NonNull TopUpHistoryView topUpHistoryListView) {
        mView = topUpHistoryListView;
    }

    void onDetachedFromWindow() {
        if (mTopUpHistoryListResponseSubscription != null && !mTopUpHistoryListResponseSubscription.isUnsubscribed()) {
            mTopUpHistoryListResponseSubscription.unsubscribe();
        }
    }

    void onLoadData() {
        // The field keeps only the latest subscription, which is the one onDetachedFromWindow
        // cancels.
        mTopUpHistoryListResponseSubscription = mTopUpHistoryService.getTopUpHistoryList()
                .compose(mComposedScheduler.apply())
                .subscribe(new TopUpHistorySubscriber(this));
    }

    void onTryAgain() {
        // The progress state is set before reloading so the spinner replaces the error placeholder
        // while the request runs.
        mView.setState(TopUpHistoryLayout.TOP_UP_HISTORY_LAYOUT_STATE_PROGRESS);
        onLoadData();
    }

    @Override
    public void doOnTopUpHistoryListComplete() {
    }

    @Override
    public void doOnTopUpHistoryListError(@Nullable Throwable throwable) {
        setErrorState();
    }

    private void setErrorState() {
        // The message is set before the state switch so the text is already in place when it
        // becomes visible.
        mView.showMessage(R.string.network_error);
        mView.setState(TopUpHistoryLayout.TOP_UP_HISTORY_LAYOUT_STATE_ERROR);
    }

    @Override
    public void doOnTopUpHistoryListNext(@Nullable List<BaseModel> items) {
        // The refresh spinner is stopped first, for every outcome including a null list.
        mView.hideSwipeRefreshLayout();

        // Example: three items go to showData and the content state; an empty list shows the
        // empty-history text with no try-again button; null is treated like an error.
        if (items != null) {
            if (items.isEmpty()) {
                mView.showMessage(R.string.top_up_history_empty);
                mView.setState(TopUpHistoryLayout.TOP_UP_HISTORY_LAYOUT_STATE_NO_ITEMS);
            } else {
                mView.showData(items);
                mView.setState(TopUpHistoryLayout.TOP_UP_HISTORY_LAYOUT_STATE_CONTENT);
            }
        } else {
            setErrorState();
        }
    }
}
