/*
 * Supplies the trailing footer row of the saved-card list. It claims items whose type ordinal
 * equals SavedCardsType.FOOTER, inflates the footer layout into a FooterViewHolder and forwards
 * binding to it. It follows the same match, create and bind contract as the card delegate.
 */
package com.jaldatro.ep.wallet.ui.activity.savedcards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.base.BasePresenterImp;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.base.AdapterDelegate;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.base.DelegateViewHolder;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.model.BaseModel;

import java.util.List;

class FooterAdapterDelegate implements AdapterDelegate<BaseModel> {

    private final SavedCardListPresenter mPresenter;

    FooterAdapterDelegate(SavedCardListPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public DelegateViewHolder<BaseModel> onCreateViewHolder(ViewGroup parent, BasePresenterImp basePresenterImp) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wallet_credit_card_footer, parent, false);
        return new FooterViewHolder(view, basePresenterImp);
    }

    @Override
    public int getViewType() {
        // Card and footer view types stay distinct as long as both delegates take ordinals from
        // the same enum.
        return SavedCardsType.FOOTER.ordinal();
    }

    @Override
    public BasePresenterImp getPresenter() {
        // Throws ClassCastException if the presenter passed in is not also a BasePresenterImp.
        return (BasePresenterImp) mPresenter;
    }

    @Override
    public void onBindViewHolder(List<BaseModel> items, int position, DelegateViewHolder<BaseModel> baseModelViewHolder) {
        baseModelViewHolder.bind(items.get(position));
    }

    @Override
    public boolean isForViewType(List<BaseModel> items, int position) {
        BaseModel baseModel = items.get(position);
        // Null items never match.
        return baseModel != null && baseModel.getType().ordinal() == getViewType();
    }
}
