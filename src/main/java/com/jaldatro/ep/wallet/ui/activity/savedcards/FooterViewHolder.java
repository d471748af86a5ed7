/*
 * Turns a tap on the footer row into a request to add a new card. The bound item's contents are
 * ignored: bind only caches the presenter and registers this holder as the row's click listener.
 */
package com.jaldatro.ep.wallet.ui.activity.savedcards;

import android.view.View;

import butterknife.BindView;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.base.BasePresenterImp;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.base.DelegateViewHolder;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.model.BaseModel;

class FooterViewHolder extends DelegateViewHolder<BaseModel> implements View.OnClickListener {

    @BindView(R.id.creditCardItemWrapper)
    View mCreditCardItemWrapper;

    private SavedCardListPresenterImp mSavedCardListPresenterImp;

    FooterViewHolder(View itemView, BasePresenterImp basePresenterImp) {
        super(itemView, basePresenterImp);
    }

    @Override
    public void bind(BaseModel data) {
        // The presenter is read again on each bind; a null presenter is kept, and later taps then
        // do nothing.
        mSavedCardListPresenterImp = (SavedCardListPresenterImp) mPresenter;
        mCreditCardItemWrapper.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mSavedCardListPresenterImp != null) {
            if (v.getId() == R.id.creditCardItemWrapper) {
                mSavedCardListPresenterImp.onCreditCardAdd();
            }
        }
    }
}
