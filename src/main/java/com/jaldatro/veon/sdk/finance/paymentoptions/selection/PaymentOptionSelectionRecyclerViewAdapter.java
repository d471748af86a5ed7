/*
 * Builds a flat, mixed list of section headers, saved payment means and "add new" footer items,
 * and shows it in a RecyclerView by handing each row to one of three adapter delegates.
 * updateDataToRecyclerView rebuilds the shared item list. getItemViewType then asks the delegates
 * which of them handles a position, and that view type picks the delegate that creates and binds
 * the row. The supported-payment-option configuration given at construction decides which "add
 * new" buttons appear.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.selection;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.config.PaymentOptionAction;
import com.jaldatro.veon.sdk.finance.paymentoptions.config.SupportedPaymentOption;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.FooterNewPaymentOptionAdapterDelegate;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.HeaderAdapterDelegate;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionAdapterDelegate;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionListItemType;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.FooterNewPaymentMethodItem;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.HeaderItem;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PaymentOptionSelectionRecyclerViewAdapter extends RecyclerView.Adapter<BindingViewHolder<Object>> {


    /**
     * Rows in display order, holding HeaderItem, SavedPaymentMean and FooterNewPaymentMethodItem
     * instances; the delegates receive this whole list on every type check and bind.
     */
    private final List<Object> mItemsList = new ArrayList<>();

    /**
     * Keys are PaymentOptionListItemType ordinals, and rows are looked up by view type, so the
     * value each delegate's getViewType returns must equal the key it is stored under here.
     */
    private final Map<Integer, AdapterDelegate> mDelegateMap = new HashMap<>();

    private final SupportedPaymentOption mSupportedPaymentOption;

    /**
     * The configuration must pass the precondition check; all three delegates are registered here
     * and none are added later.
     */
    PaymentOptionSelectionRecyclerViewAdapter(final SupportedPaymentOption supportedPaymentOption) {
        mSupportedPaymentOption = Preconditions.checkNotBlank(supportedPaymentOption, "supportedPaymentOption");
        mDelegateMap.put(PaymentOptionListItemType.PAYMENT_OPTION.ordinal(), new PaymentOptionAdapterDelegate());
        mDelegateMap.put(PaymentOptionListItemType.FOOTER_ADD_NEW_METHOD.ordinal(), new FooterNewPaymentOptionAdapterDelegate());
        mDelegateMap.put(PaymentOptionListItemType.HEADER.ordinal(), new HeaderAdapterDelegate());
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        //noinspection unchecked
        return mDelegateMap.get(viewType).onCreateViewHolder(parent);
    }

    /**
     * Reuses the view type already stored on the holder rather than recomputing it, and passes the
     * full list so the delegate reads the item at the position itself.
     */
    @Override
    public void onBindViewHolder(BindingViewHolder<Object> holder, int position) {
        //noinspection unchecked
        mDelegateMap.get(holder.getItemViewType()).onBindViewHolder(mItemsList, position, holder);
    }

    /**
     * Returns the view type of the first registered delegate that claims the position; a position
     * no delegate accepts fails with IllegalArgumentException instead of falling back to a
     * default.
     */
    @Override
    public int getItemViewType(int position) {
        for (AdapterDelegate delegate : mDelegateMap.values()) {
            if (delegate.isForViewType(mItemsList, position)) {
                return delegate.getViewType();
            }
        }
        throw new IllegalArgumentException("No adapter delegate found");
    }

    public Object getItem(int position) {
        return mItemsList.get(position);
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    /**
     * Example: two saved cards, with card and PayPal adding both supported, give a header, card,
     * card, the "new payment method" header, a card footer and a PayPal footer. An empty list
     * skips the first header, while the second header is always added, even when no footer follows
     * it.
     */
    void updateDataToRecyclerView(List<SavedPaymentMean> savedPaymentMeanList) {
        mItemsList.clear();
        if (!savedPaymentMeanList.isEmpty()) {
            mItemsList.add(new HeaderItem(R.string.finance_paymentmethods_header_select_credit_card));
            mItemsList.addAll(savedPaymentMeanList);
        }

        mItemsList.add(new HeaderItem(R.string.finance_paymentmethods_header_select_new_payment_method));
        if (mSupportedPaymentOption.isActionSupported(PaymentOptionAction.ADD, PaymentOptionType.PAYMENT_CARD)) {
            mItemsList.add(new FooterNewPaymentMethodItem(PaymentOptionType.PAYMENT_CARD));
        }
        if (showNewPayPalButton(savedPaymentMeanList)) {
            mItemsList.add(new FooterNewPaymentMethodItem(PaymentOptionType.PAYPAL));
        }
    }

    /**
     * Any saved mean of type SAVED_PAYPAL hides the PayPal add button, whatever the configuration
     * says; only without one does the configuration decide.
     */
    private boolean showNewPayPalButton(List<SavedPaymentMean> savedPaymentMeanList) {
        for (final SavedPaymentMean paymentMean : savedPaymentMeanList) {
            if (paymentMean.getType() == PaymentOptionType.SAVED_PAYPAL) {
                return false;
            }
        }
        return mSupportedPaymentOption.isActionSupported(PaymentOptionAction.ADD, PaymentOptionType.PAYPAL);
    }
}
