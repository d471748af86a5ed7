/*
 * Custom LinearLayout that shows the top-up history list and switches between four display states:
 * content, progress, error and no items. initView builds the API service, the date and time
 * formats, the service and the presenter, then wires the RecyclerView and asks the presenter to
 * load; the presenter answers through setState, showMessage, showData and hideSwipeRefreshLayout.
 * mDataSet is shared by the inner adapter and the delegates: getItemViewType asks each delegate
 * which one claims a position, and creating and binding go to the delegate stored under that view
 * type. Pull-to-refresh and the try-again button both start a new load through the presenter.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.idm.android.ServiceGenerator;
import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.rx.AndroidComposedScheduler;
import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.BaseModel;
import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.HistoryItemType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class TopUpHistoryLayout extends LinearLayout implements TopUpHistoryView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These are the only values setState accepts; they are listed in the TopUpHistoryLayoutState
     * IntDef, and any other int makes setState throw.
     */
    static final int TOP_UP_HISTORY_LAYOUT_STATE_CONTENT = 0;
    static final int TOP_UP_HISTORY_LAYOUT_STATE_PROGRESS = 1;
    static final int TOP_UP_HISTORY_LAYOUT_STATE_ERROR = 2;
    static final int TOP_UP_HISTORY_LAYOUT_STATE_NO_ITEMS = 3;
    /**
     * The list the adapter reads; showData replaces its contents in place, so the adapter and
     * delegates keep working on this same list object.
     */
    private final List<BaseModel> mDataSet = new ArrayList<>();
    /**
     * Delegates keyed by view type; the key must equal the delegate's getViewType, because
     * creating and binding look delegates up by that value.
     */
    private final Map<Integer, AdapterDelegate<BaseModel>> mDelegates = new HashMap<>();
    private final TopUpHistoryRecyclerViewAdapter mAdapter = new TopUpHistoryRecyclerViewAdapter();

    @BindView(R.id.topUpHistorySwipeRefreshLayout)
    SwipeRefreshLayout mTopUpHistorySwipeRefreshLayout;

    @BindView(R.id.topUpHistoryPlaceholder)
    LinearLayout mTopUpHistoryPlaceholder;

    @BindView(R.id.topUpHistoryProgressBar)
    ProgressBar mTopUpProgressBar;

    @BindView(R.id.topUpHistoryTryAgainIcon)
    ImageView mTopUpIcon;

    @BindView(R.id.topUpHistoryTryAgainMessage)
    TextView mTopUpMessage;

    @BindView(R.id.topUpHistoryTryAgainButton)
    TextView mTopUpButtonTextView;

    @BindView(R.id.topUpHistoryRecyclerView)
    RecyclerView mTopUpHistoryRecyclerView;

    /**
     * Stays null when initView is never called or createService throws; onDetachedFromWindow
     * checks for that.
     */
    private TopUpHistoryLayoutPresenter mPresenter;

    public TopUpHistoryLayout(Context context) {
        super(context);

        createView();
    }

    public TopUpHistoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        createView();
    }

    public TopUpHistoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        createView();
    }

    private void createView() {
        // All three constructors end here, so every construction path binds top_up_history_view to
        // this layout the same way.
        ViewLayoutBinder.bind(R.layout.top_up_history_view, this);
    }


    /**
     * Sets up the presenter for the given device id and root token hash and loads the data.
     * An {@link IdmException} while creating the service is logged.
     */
    public void initView(@NonNull String deviceId, @NonNull String rootHashToken) {
        // Only IdmException is caught; when it occurs nothing after createService runs, so no
        // presenter is made and the list is never wired.
        try {
            final TopUpHistoryApi topUpHistoryListApiService = ServiceGenerator.createService(
                    getContext(),
                    TopUpHistoryApi.class,
                    rootHashToken,
                    deviceId);

            // Both patterns come from string resources and use the device locale.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(getContext().getString(R.string.top_up_history_list_date_format), Locale.getDefault());
            final SimpleDateFormat timeFormat = new SimpleDateFormat(getContext().getString(R.string.top_up_history_list_time_format), Locale.getDefault());

            final TopUpHistoryServiceImp topUpHistoryServiceImp = new TopUpHistoryServiceImp(
                    topUpHistoryListApiService,
                    dateFormat,
                    timeFormat);

            mPresenter = new TopUpHistoryLayoutPresenter(
                    topUpHistoryServiceImp,
                    new AndroidComposedScheduler());
            // The RecyclerView and refresh listener are set before onBindView and onLoadData so
            // the first results have somewhere to go.
            setupRecyclerView();

            // The view must be bound before loading, because the presenter's callbacks call
            // methods on it.
            mPresenter.onBindView(this);
            mPresenter.onLoadData();

        } catch (IdmException exception) {
            Timber.e(exception, String.format("setUpPresenter.IdmException: %s", exception.getMessage()));
        }
    }

    @Override
    public void setState(@TopUpHistoryLayoutState int state) {
        // Example: after a failed load the presenter passes the error state, which shows the
        // placeholder with icon, message and try-again button and hides the list; no-items is the
        // same but keeps the button hidden. Content only toggles the placeholder and list, leaving
        // the placeholder's children as the last state set them.
        switch (state) {
            case TOP_UP_HISTORY_LAYOUT_STATE_CONTENT:
                mTopUpHistoryPlaceholder.setVisibility(View.GONE);
                mTopUpHistorySwipeRefreshLayout.setVisibility(View.VISIBLE);
                break;
            case TOP_UP_HISTORY_LAYOUT_STATE_PROGRESS:
                mTopUpHistoryPlaceholder.setVisibility(View.VISIBLE);
                mTopUpProgressBar.setVisibility(View.VISIBLE);
                mTopUpIcon.setVisibility(View.GONE);
                mTopUpMessage.setVisibility(View.GONE);
                mTopUpButtonTextView.setVisibility(View.GONE);
                mTopUpHistorySwipeRefreshLayout.setVisibility(View.GONE);
                break;
            case TOP_UP_HISTORY_LAYOUT_STATE_ERROR:
                mTopUpHistoryPlaceholder.setVisibility(View.VISIBLE);
                mTopUpProgressBar.setVisibility(View.GONE);
                mTopUpIcon.setVisibility(View.VISIBLE);
                mTopUpMessage.setVisibility(View.VISIBLE);
                mTopUpButtonTextView.setVisibility(View.VISIBLE);
                mTopUpHistorySwipeRefreshLayout.setVisibility(View.GONE);
                break;
            case TOP_UP_HISTORY_LAYOUT_STATE_NO_ITEMS:
                mTopUpHistoryPlaceholder.setVisibility(View.VISIBLE);
                mTopUpProgressBar.setVisibility(View.GONE);
                mTopUpIcon.setVisibility(View.VISIBLE);
                mTopUpMessage.setVisibility(View.VISIBLE);
                mTopUpButtonTextView.setVisibility(View.GONE);
                mTopUpHistorySwipeRefreshLayout.setVisibility(View.GONE);
                break;
            default:
                // Any value outside the IntDef, for example 4, ends here.
                throw new IllegalArgumentException("Illegal argument, use IntDef values.");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing on detach stops a pending load from calling back into a view that is no
        // longer shown.
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.onDetachedFromWindow();
        }
    }

    @Override
    public void hideSwipeRefreshLayout() {
        // Stops the pull-to-refresh spinner; the presenter calls this for every result, empty or
        // not.
        mTopUpHistorySwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(@StringRes int resId) {
        mTopUpMessage.setText(resId);
    }

    @Override
    public void showData(List<BaseModel> dataset) {
        // Clearing and refilling keeps the same list object; notifyDataSetChanged then has the
        // adapter redraw every row from the new contents.
        mDataSet.clear();
        mDataSet.addAll(dataset);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * The try-again button is visible only in the error state; a click switches to progress and
     * reloads through the presenter.
     */
    @OnClick(R.id.topUpHistoryTryAgainButton)
    public void onClick() {
        mPresenter.onTryAgain();
    }

    private void setupRecyclerView() {
        // The delegate is stored under the same ordinal its getViewType returns, which is what
        // lets the adapter find it again.
        mDelegates.put(HistoryItemType.HISTORY_ITEM.ordinal(), new HistoryItemAdapterDelegate());

        mTopUpHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mTopUpHistoryRecyclerView.setAdapter(mAdapter);

        // Pulling down now calls onRefresh, which reloads without switching to the progress state.
        mTopUpHistorySwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        mPresenter.onLoadData();
    }

    @IntDef({TOP_UP_HISTORY_LAYOUT_STATE_CONTENT, TOP_UP_HISTORY_LAYOUT_STATE_PROGRESS, TOP_UP_HISTORY_LAYOUT_STATE_ERROR, TOP_UP_HISTORY_LAYOUT_STATE_NO_ITEMS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TopUpHistoryLayoutState {
    }

    /**
     * Holds no row logic of its own: every call is handed to the delegate picked by view type.
     */
    private class TopUpHistoryRecyclerViewAdapter extends RecyclerView.Adapter<DelegateViewHolder<BaseModel>> {

        @Override
        public DelegateViewHolder<BaseModel> onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is a value this adapter returned from getItemViewType, so the map holds a
            // delegate for it.
            return mDelegates.get(viewType).onCreateViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(DelegateViewHolder<BaseModel> holder, int position) {
            mDelegates.get(holder.getItemViewType()).onBindViewHolder(mDataSet, position, holder);
        }

        @Override
        public int getItemViewType(int position) {
            // Delegates are tried in HashMap order and the first that claims the position wins;
            // with only the history delegate registered, a null model or one of another type
            // matches none and reaches the exception.
            for(AdapterDelegate<BaseModel> delegate : mDelegates.values()) {
                if(delegate.isForViewType(mDataSet, position)) {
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
