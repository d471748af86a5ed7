/*
 * A LinearLayout that lists auto top-up strategies and lets the user pick one. It injects a
 * StrategyPresenter while it is built, binds it when attached and releases it when detached. The
 * presenter pushes strategy lists, each of which replaces the RecyclerView adapter, and a selected
 * strategy, which the adapter highlights. Row taps travel from the adapter through a shared
 * PublishSubject and come out of getSelectedItems, and cancel-button clicks come out of
 * getDismisses. Both streams pass through an analytics transformer with their own click event.
 */
package com.jaldatro.veon.sdk.finance.auto.create.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.util.AutoTopUpFormatter;
import com.jaldatro.veon.sdk.finance.dagger.SelfcareComponent;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.SelectionEvents;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Only a Context constructor exists, with no AttributeSet variants, so the lint check for view
 * constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class StrategySheet extends LinearLayout implements StrategyView, SelectionEvents<AutoTopUpStrategy>
{
    @BindView(R.id.selfcare_auto_topup_create_strategy_cancel) Button mStrategySheetButton;
    @BindView(R.id.selfcare_auto_topup_create_strategy_recycler) RecyclerView mBottomSheetRecyclerView;

    /**
     * Injected in buildLayout only outside edit mode, so it stays null in layout previews. This is
     * why onAttachedToWindow checks isInEditMode before using it.
     */
    @Inject StrategyPresenter mPresenter;

    /**
     * Null until onStrategiesReceived delivers the first list. strategySelected dereferences it,
     * so a selection must not arrive before a list.
     */
    private BottomSheetDialogItemsAdapter mAdapter;

    /**
     * Outlives any one adapter: each new adapter is handed this same subject, so subscribers to
     * getSelectedItems keep receiving taps after the list is replaced.
     */
    private final PublishSubject<AutoTopUpStrategy> mStrategySelectedSubject = PublishSubject.create();

    private Subscription mSubscription;

    public StrategySheet(Context context)
    {
        super(context);
        buildLayout(context);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The presenter is only bound in a real runtime, because in edit mode it was never
        // injected.
        if (!isInEditMode())
        {
            mSubscription = mPresenter.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Releases everything bind() returned, including the presenter's subscription to the
        // view's selection stream.
        RxUtils.unsubscribe(mSubscription);
    }

    private void buildLayout(Context context)
    {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_auto_create_strategy_sheet, this);

        if (!isInEditMode())
        {
            // Injection runs inside the constructor, so mPresenter is already set by the time
            // onAttachedToWindow calls bind().
            VeonDagger.getInstance(context)
                    .get(SelfcareComponent.class)
                    .inject(this);
            // The RecyclerView's size doesn't depend on its items, so RecyclerView can skip a full
            // relayout when the adapter contents change.
            mBottomSheetRecyclerView.setHasFixedSize(true);
            mBottomSheetRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    /**
     * {@link SelectionEvents#getDismisses()}
     */
    @Override
    public Observable<Void> getDismisses()
    {
        // Builds a fresh observable on every call, and each cancel click passes through the
        // analytics transformer with this event.
        ClickEvent event = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_auto_create_strategy_sheet_cancel_id),
                getResources().getString(R.string.click_selfcare_topup_auto_create_strategy_sheet_cancel_name)
        );

        return RxView.clicks(mStrategySheetButton).compose(AnalyticsTransformers.analyticsTransformer(event));
    }

    /**
     * {@link SelectionEvents#getSelectedItems()}
     */
    @Override
    public Observable<AutoTopUpStrategy> getSelectedItems()
    {
        ClickEvent event = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_auto_create_strategy_sheet_selected_id),
                getResources().getString(R.string.click_selfcare_topup_auto_create_strategy_sheet_selected_name)
        );

        // A PublishSubject replays nothing, so only taps made after subscribing are delivered.
        return mStrategySelectedSubject.compose(AnalyticsTransformers.analyticsTransformer(event));
    }

    /**
     * {@link StrategyView#onStrategiesReceived()}
     */
    @Override
    public Func1<Observable<List<AutoTopUpStrategy>>, Subscription> onStrategiesReceived()
    {
        // Each list creates a new adapter. The new adapter starts with no selection, so any
        // earlier highlight is dropped until strategySelected delivers one again.
        return RxTransformers.subscribeWith(new Action1<List<AutoTopUpStrategy>>()
        {
            @Override
            public void call(List<AutoTopUpStrategy> autoTopUpStrategies)
            {
                mAdapter = new BottomSheetDialogItemsAdapter(autoTopUpStrategies, mStrategySelectedSubject);
                mBottomSheetRecyclerView.setAdapter(mAdapter);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * {@link StrategyView#strategySelected()}
     */
    @Override
    public Func1<Observable<AutoTopUpStrategy>, Subscription> strategySelected()
    {
        return RxTransformers.subscribeWith(new Action1<AutoTopUpStrategy>()
        {
            @Override
            public void call(AutoTopUpStrategy autoTopUpStrategy)
            {
                // Runs on the main thread like onStrategiesReceived, and relies on the adapter
                // that the list handler has already created.
                mAdapter.setSelectedStrategy(autoTopUpStrategy);
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * One OnClickListener instance is shared by all rows. Each row carries its strategy as a view
     * tag, so the listener knows which strategy was tapped.
     */
    private static class BottomSheetDialogItemsAdapter extends RecyclerView.Adapter<BottomSheetDialogItemsAdapter.ViewHolder>
            implements View.OnClickListener
    {
        /**
         * null means no row is highlighted.
         */
        private AutoTopUpStrategy mSelectedStrategy;

        private final PublishSubject<AutoTopUpStrategy> mStrategySubject;

        private final List<AutoTopUpStrategy> mDataSet;

        /**
         * Constructor
         * @param dataSet Data to be shown in the list
         */
        BottomSheetDialogItemsAdapter(List<AutoTopUpStrategy> dataSet, PublishSubject<AutoTopUpStrategy> strategySubject)
        {
            mDataSet = Preconditions.checkNotNull(dataSet);
            mStrategySubject = strategySubject;
        }

        @Override
        public void onClick(View v)
        {
            // The tag is reset in every onBindViewHolder, so a recycled row reports the strategy
            // it currently shows.
            AutoTopUpStrategy strategy = (AutoTopUpStrategy) v.getTag();
            mStrategySubject.onNext(strategy);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_item, parent, false);
            // The ViewHolder takes a TextView, so the root of bottom_sheet_item must be a
            // TextView.
            return new ViewHolder(Nullables.cast(v));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            AutoTopUpStrategy strategy = mDataSet.get(position);

            holder.mTextView.setText(AutoTopUpFormatter.format(holder.mContext, strategy));

            // Rows match the selection by id, ignoring case, not by object identity, so a stored
            // strategy that is a separate object still highlights its row. For example, ids "ab"
            // and "AB" match. The selected strategy's id must not be null, or this call throws.
            boolean isSelected = mSelectedStrategy != null && mSelectedStrategy.getId().equalsIgnoreCase(strategy.getId());
            if(isSelected)
            {
                holder.mTextView.setTextColor(holder.mContext.getResources().getColor(R.color.veon_selected_strategy_colour));
            }
            else
            {
                holder.mTextView.setTextColor(holder.mContext.getResources().getColor(R.color.veon_text));
            }

            // The tag and the listener are set on every bind because holders are recycled across
            // positions.
            holder.mTextView.setTag(strategy);
            holder.mTextView.setOnClickListener(this);
        }

        @Override
        public int getItemCount()
        {
            return mDataSet.size();
        }

        /**
         * Sets currently selected strategy (and sets proper color)
         * @param strategy strategy to select
         */
        void setSelectedStrategy(AutoTopUpStrategy strategy)
        {
            mSelectedStrategy = strategy;
            // Rebinds every row, because both the previously selected row and the newly selected
            // row need recolouring, and neither position is tracked.
            notifyDataSetChanged(); // to set color
        }

        /**
         * Holder for a strategy item view
         */
        static class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView mTextView;
            /**
             * Kept from itemView so onBindViewHolder can reach resources for text formatting and
             * colours.
             */
            Context mContext;

            /**
             * Constructor
             * @param v View to be held
             */
            ViewHolder(TextView v)
            {
                super(v);
                mTextView = v;
                mContext = itemView.getContext();
            }
        }

    }
}
