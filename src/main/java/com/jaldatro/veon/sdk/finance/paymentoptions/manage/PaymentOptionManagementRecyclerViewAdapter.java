/*
 * Turns a list of saved payment means into a list of mixed rows for a RecyclerView, and draws each
 * row through a delegate chosen by its item type. updateDataToRecyclerView rebuilds mItemsList.
 * getItemViewType asks the delegates which one claims a position, and the type that delegate
 * reports is then the map key used in onCreateViewHolder and onBindViewHolder. Every delegate
 * reads its own item out of the shared mItemsList by position.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.config.PaymentOptionAction;
import com.jaldatro.veon.sdk.finance.paymentoptions.config.SupportedPaymentOption;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.EmptyAdapterDelegate;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.FooterNewCardAdapterDelegate;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.FooterNoteAdapterDelegate;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.HeaderAdapterDelegate;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.HeaderSubtitleAdapterDelegate;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionAdapterDelegate;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionListItemType;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.EmptyItem;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.FooterNewCardItem;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.FooterNoteItem;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.HeaderItem;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.HeaderSubtitleItem;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOptionType;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PaymentOptionManagementRecyclerViewAdapter extends RecyclerView.Adapter<BindingViewHolder<Object>> {

    private final SupportedPaymentOption mSupportedPaymentOption;
    private final List<Object> mItemsList = new ArrayList<>();
    /**
     * Keyed by PaymentOptionListItemType ordinal. A delegate's getViewType must return the ordinal
     * it is stored under; otherwise the lookups below return null and the create or bind call
     * fails with a NullPointerException.
     */
    private final Map<Integer, AdapterDelegate> mDelegateMap = new HashMap<>();

    PaymentOptionManagementRecyclerViewAdapter(SupportedPaymentOption paymentOption) {
        mSupportedPaymentOption = Preconditions.checkNotBlank(paymentOption, "SupportedPaymentOption");

        mDelegateMap.put(PaymentOptionListItemType.PAYMENT_OPTION.ordinal(), new PaymentOptionAdapterDelegate());
        mDelegateMap.put(PaymentOptionListItemType.FOOTER_ADD_NEW_CARD.ordinal(), new FooterNewCardAdapterDelegate());
        mDelegateMap.put(PaymentOptionListItemType.FOOTER_NOTE.ordinal(), new FooterNoteAdapterDelegate());
        mDelegateMap.put(PaymentOptionListItemType.HEADER.ordinal(), new HeaderAdapterDelegate());
        mDelegateMap.put(PaymentOptionListItemType.HEADER_SUBTITLE.ordinal(), new HeaderSubtitleAdapterDelegate());
        mDelegateMap.put(PaymentOptionListItemType.EMPTY.ordinal(), new EmptyAdapterDelegate());
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is a value reported by getItemViewType, so it maps back to the delegate that
        // claimed the row.
        return mDelegateMap.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final BindingViewHolder<Object> holder, final int position) {
        // Uses the type recorded on the holder rather than recomputing it, and passes the whole
        // list plus the position so the delegate picks out its own item.
        mDelegateMap.get(holder.getItemViewType()).onBindViewHolder(mItemsList, position, holder);
    }

    @Override
    public int getItemViewType(final int position) {
        // HashMap iteration does not follow insertion order, so if two delegates claimed the same
        // position the winner would be unpredictable; each position has to be claimed by exactly
        // one delegate.
        for (AdapterDelegate adapterDelegate : mDelegateMap.values()) {
            if (adapterDelegate.isForViewType(mItemsList, position)) {
                return adapterDelegate.getViewType();
            }
        }
        // Reached when mItemsList holds an object that no delegate recognises.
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
     * Clears and refills the list without notifying the RecyclerView, so the caller has to trigger
     * a refresh afterwards. Example: two saved means with card adding supported give subtitle,
     * mean, mean, add-card footer and note footer (5 rows); an empty list with adding unsupported
     * gives only the header and empty rows.
     */
    void updateDataToRecyclerView(final List<SavedPaymentMean> paymentMeans) {
        mItemsList.clear();

        if (!paymentMeans.isEmpty()) {
            mItemsList.add(new HeaderSubtitleItem());
            mItemsList.addAll(paymentMeans);
        } else {
            mItemsList.add(new HeaderItem(R.string.finance_paymentmeans_list_header_card_title));
            mItemsList.add(new EmptyItem());
        }

        // Depends only on whether adding a card is supported, so this footer can appear under both
        // the empty and the non-empty layout.
        if (mSupportedPaymentOption.isActionSupported(PaymentOptionAction.ADD, PaymentOptionType.PAYMENT_CARD)) {
            mItemsList.add(new FooterNewCardItem());
        }

        if (!paymentMeans.isEmpty()) {
            mItemsList.add(new FooterNoteItem());
        }
    }
}
