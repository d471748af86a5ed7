/*
 * Bottom sheet view that lists fixed amounts in a RecyclerView and exposes two event streams:
 * cancel-button clicks and the amount the user taps. Outside edit mode, buildLayout creates the
 * adapter with a click listener that reads the tapped amount from the clicked view's tag and
 * pushes it into a PublishSubject, which getSelectedItems exposes. update and selectItem forward
 * to the adapter, so they need the adapter that is built only outside edit mode. Both streams pass
 * through the analytics transformer, with a click event whose id and name come from string
 * resources.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solvarel.common.Preconditions;
import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.finance.models.FixedMoneyAmountRestriction;
import com.jaldatro.veon.sdk.widget.SelectionEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Bottom sheet used to pick one of the fixed amount restrictions.
 */

public class FixedAmountBottomSheet extends LinearLayout implements SelectionEvents<FixedMoneyAmountRestriction> {
    @BindView(R.id.selfcare_topup_widget_amountentry_fixed_bottom_sheet_cancel)
    Button mCancelButton;

    @BindView(R.id.selfcare_topup_widget_amountentry_fixed_bottom_sheet_recycler)
    RecyclerView mBottomSheetRecyclerView;

    /**
     * Hot subject: a subscriber receives only selections made after it subscribed, and every
     * caller of getSelectedItems reads from this same subject.
     */
    private final PublishSubject<FixedMoneyAmountRestriction> mItemSelectedSubject = PublishSubject.create();

    /**
     * Created only outside edit mode; update and selectItem dereference it.
     */
    private FixedAmountBottomSheetAdapter mBottomSheetAdapter;

    public FixedAmountBottomSheet(Context context) {
        super(context);
        buildLayout();
    }

    public FixedAmountBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public FixedAmountBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    private void buildLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_widget_amountentry_fixed_bottom_sheet, this);
        if (!isInEditMode()) {
            // Tells RecyclerView that adapter changes do not change the size of the list view
            // itself.
            mBottomSheetRecyclerView.setHasFixedSize(true);
            mBottomSheetAdapter = new FixedAmountBottomSheetAdapter(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter stores the tapped amount in the view's tag just before calling
                    // this listener; the tag is passed through checkNotNull before it is emitted.
                    FixedMoneyAmountRestriction fixedMoneyAmountRestriction = Preconditions.checkNotNull(
                            (FixedMoneyAmountRestriction) view.getTag(),
                            "(FixedMoneyAmountRestriction) view.getTag()"
                    );
                    mItemSelectedSubject.onNext(fixedMoneyAmountRestriction);
                }
            });
            mBottomSheetRecyclerView.setAdapter(mBottomSheetAdapter);
            mBottomSheetRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    @Override
    public Observable<Void> getDismisses() {
        // Each call builds a new analytics event and a new clicks stream on the cancel button.
        ClickEvent analyticsEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_widget_amountentry_fixed_bottom_sheet_cancel_id),
                getResources().getString(R.string.click_selfcare_topup_widget_amountentry_fixed_bottom_sheet_cancel_name)
        );

        return RxView.clicks(mCancelButton).compose(AnalyticsTransformers.<Void>analyticsTransformer(analyticsEvent));
    }

    @Override
    public Observable<FixedMoneyAmountRestriction> getSelectedItems() {
        ClickEvent analyticsEvent = new ClickEvent(
                getResources().getString(R.string.click_selfcare_topup_widget_amountentry_fixed_bottom_sheet_selected_id),
                getResources().getString(R.string.click_selfcare_topup_widget_amountentry_fixed_bottom_sheet_selected_name)
        );
        // asObservable hides the subject, so callers can subscribe to it but cannot push items
        // into it.
        return mItemSelectedSubject.asObservable().compose(AnalyticsTransformers.<FixedMoneyAmountRestriction>analyticsTransformer(analyticsEvent));
    }

    public void update(List<FixedMoneyAmountRestriction> fixedMoneyAmounts) {
        // Replaces the adapter's whole list and redraws every row.
        mBottomSheetAdapter.update(fixedMoneyAmounts);
    }

    public void selectItem(FixedMoneyAmountRestriction item) {
        // Only changes which row is highlighted; it emits nothing to getSelectedItems.
        mBottomSheetAdapter.selectItem(item);
    }
}
