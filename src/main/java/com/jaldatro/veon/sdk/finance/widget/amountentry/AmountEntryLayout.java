/*
 * Compound view that inflates a wrapper layout and, outside edit mode, builds one AmountEntry
 * implementation and adds it to that wrapper. FreeAmountEntry is used when the current identity's
 * opco feature set allows free amounts, and FixedAmountEntry otherwise; both receive the
 * TransactionType parsed from this view's tag. The three public getters forward to that entry, so
 * they rely on mEntry, which is set only outside edit mode.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solvarel.features.FeatureSet;
import com.solvarel.common.Preconditions;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.Identity;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;

/**
 * Wraps either {@link FreeAmountEntry} or {@link FixedAmountEntry}, chosen by the feature set of the identity's opco.
 */
public class AmountEntryLayout extends LinearLayout {

    @BindView(R.id.selfcare_topup_amount_entry_wrapper)
    LinearLayout mAmountLayout;

    /**
     * The chosen entry; it must also be a View, because it is cast to View when added to the
     * wrapper.
     */
    private AmountEntry mEntry;

    public AmountEntryLayout(Context context) {
        super(context);
        buildLayout(context);
    }

    public AmountEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public AmountEntryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_topup_amount_entry_layout, this);

        // In edit mode only the layout is inflated and oriented, and no entry is built.
        if(!isInEditMode()) {
            Identity identity = VeonDagger.getInstance(context)
                    .get(AppComponent.class)
                    .identityManager()
                    .getIdentity();

            // Without an identity or its opco, no feature set can be chosen, so construction stops
            // with IllegalStateException.
            if (identity == null || identity.getOpco() == null) throw new IllegalStateException("identity is null");

            // The XML tag must be the name of a TransactionType constant, such as SINGLE or AUTO;
            // valueOf throws IllegalArgumentException for any other text.
            TransactionType transactionType =
                    TransactionType.valueOf((String) Preconditions.checkNotBlank(getTag(), "The tag for Single or Auto must be specified on the xml"));

            if (FeatureSet.of(identity.getOpco()).isFreeAmount()) {
                mEntry = new FreeAmountEntry(getContext(), transactionType);
            } else {
                mEntry = new FixedAmountEntry(getContext(), transactionType);
            }

            mAmountLayout.addView((View) mEntry);
        }
        // Orientation is set in every mode, after inflation.
        setOrientation(VERTICAL);
    }

    public Observable<Boolean> getLoadingIndicator() {
        return mEntry.getLoadingIndicator();
    }

    public Observable<Void> getErrorIndicator() {
        return mEntry.getErrorIndicator();
    }

    public Observable<Boolean> amountValidityState() {
        return mEntry.amountValidityState();
    }
}
