/*
 * Shows one auto top-up entry as a row: the line's number, a formatted strategy, and the amount
 * formatted for its currency in the default locale inside a string resource. bind stores the item
 * in mItem. itemSelected maps each click on the number wrapper to mItem, so it emits whatever item
 * the holder shows at click time, even after recycling.
 */
package com.jaldatro.veon.sdk.finance.auto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.util.AutoTopUpFormatter;
import com.jaldatro.veon.sdk.utils.UsageTextFormatter;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

class AutoTopUpViewHolder extends BindingViewHolder<AutoTopUpItem> {

    /**
     * Taken once from the row view and used for string and formatter lookups in bind.
     */
    private final Context mContext;

    /**
     * Replaced on every bind and read at click time, not captured, so a recycled holder reports
     * its new item.
     */
    private AutoTopUpItem mItem;

    /**
     * Filled by AutoTopUpViewHolder_ViewBinding, which assigns these fields directly and so needs
     * them non-private.
     */
    @BindView(R.id.selfcare_topup_auto_bottom_sheet_auto_phone_number_wrapper)
    ViewGroup mPhoneNumberWrapper;

    @BindView(R.id.selfcare_topup_auto_bottom_sheet_auto_phone_number_text)
    TextView mPhoneNumberText;

    @BindView(R.id.selfcare_topup_auto_bottom_sheet_auto_strategy)
    TextView mStrategyText;

    @BindView(R.id.selfcare_topup_auto_bottom_sheet_auto_amount)
    TextView mAmountText;

    AutoTopUpViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    @Override
    public void bind(AutoTopUpItem item) {
        mItem = item;
        mPhoneNumberText.setText(item.getMsisdn());
        mStrategyText.setText(AutoTopUpFormatter.format(mContext, item.getStrategy()));
        // Locale.getDefault() is read at each bind, so a locale change shows only on rows bound
        // afterwards.
        final CharSequence amount = UsageTextFormatter.formatAmount(item.getAmount().getValue(),
                item.getAmount().getCurrency(), Locale.getDefault());
        // The formatted amount fills the format argument of the resource string.
        mAmountText.setText(mContext.getString(R.string.selfcare_topup_auto_lines_sheet_amount, amount));
    }

    Observable<AutoTopUpItem> itemSelected() {
        // Each call builds a new click stream; the delegate subscribes to it once per holder.
        return RxView.clicks(mPhoneNumberWrapper).asObservable().map(new Func1<Void, AutoTopUpItem>() {
            @Override
            public AutoTopUpItem call(Void aVoid) {
                return mItem;
            }
        });
    }
}
