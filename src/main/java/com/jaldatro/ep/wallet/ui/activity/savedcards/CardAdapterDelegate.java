/*
 * Supplies the card rows of the saved-card list. It claims list items whose type ordinal matches
 * SavedCardsType.CARD, inflates the card row layout into a CardViewHolder and hands binding to
 * that holder. The adapter asks isForViewType first, then creates and binds through the same
 * delegate, passing the presenter that getPresenter exposes.
 */
package com.jaldatro.ep.wallet.ui.activity.savedcards;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.base.BasePresenterImp;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.base.AdapterDelegate;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.base.DelegateViewHolder;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.model.BaseModel;

import java.util.List;

class CardAdapterDelegate implements AdapterDelegate<BaseModel> {

    private final SavedCardListPresenter mPresenter;

    CardAdapterDelegate(SavedCardListPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public DelegateViewHolder onCreateViewHolder(ViewGroup parent, @Nullable BasePresenterImp presenterImp) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wallet_credit_card, parent, false);
        return new CardViewHolder(view, presenterImp);
    }

    @Override
    public int getViewType() {
        return SavedCardsType.CARD.ordinal();
    }

    @Override
    public BasePresenterImp getPresenter() {
        // The presenter given to the constructor must also be a BasePresenterImp, or this cast
        // throws ClassCastException.
        return (BasePresenterImp) mPresenter;
    }

    @Override
    public void onBindViewHolder(List<BaseModel> items, int position, DelegateViewHolder<BaseModel> baseModelViewHolder) {
        baseModelViewHolder.bind(items.get(position));
    }

    @Override
    public boolean isForViewType(List<BaseModel> items, int position) {
        BaseModel baseModel = items.get(position);
        // A null item is rejected rather than dereferenced, so it never matches this delegate.
        return baseModel != null && baseModel.getType().ordinal() == getViewType();
    }
}
