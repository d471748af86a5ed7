/*
 * Shows one saved credit card row and turns taps on it into presenter calls. bind fills the image,
 * the expiry and the last digits from the Card's CreditCard. It then wires the row body, the
 * delete icon and the favourite checkbox to the SavedCardListPresenterImp held by the base holder.
 */
package com.jaldatro.ep.wallet.ui.activity.savedcards;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.base.BasePresenterImp;
import com.jaldatro.ep.wallet.network.model.CreditCard;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.base.DelegateViewHolder;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.model.BaseModel;
import com.jaldatro.ep.wallet.ui.activity.savedcards.adapterdelegate.model.Card;

class CardViewHolder extends DelegateViewHolder<BaseModel> {

    @BindView(R.id.creditCardItemWrapper)
    View mCreditCardItemWrapper;

    @BindView(R.id.creditCardCheckBox)
    CheckBox mCreditCardCheckBox;

    @BindView(R.id.creditCardImageView)
    ImageView mCreditCardImageView;

    @BindView(R.id.creditCardNumberEndWithCaptionTextView)
    TextView mCreditCardNumberEndWithCaption;

    @BindView(R.id.creditCardNumberEndWithTextView)
    TextView mCreditCardNumberEndWith;

    @BindView(R.id.creditCardExpirationCaptionTextView)
    TextView mCreditCardExpirationCaption;

    @BindView(R.id.creditCardExpirationTextView)
    TextView mCreditCardExpiration;

    @BindView(R.id.creditCardDeleteImageView)
    ImageView mCreditCardDelete;

    CardViewHolder(View itemView, BasePresenterImp presenter) {
        super(itemView, presenter);
    }

    @Override
    public void bind(BaseModel data) {
        // Any other BaseModel leaves the views and listeners as the previous bind left them.
        if (data instanceof Card) {
            final CreditCard creditCard = ((Card) data).getCreditCard();
            // The base holder's presenter must be a SavedCardListPresenterImp or null. A null
            // passes the cast, and each listener checks for it, so taps then do nothing.
            final SavedCardListPresenterImp savedCardListPresenterImp = (SavedCardListPresenterImp) mPresenter;

            mCreditCardImageView.setImageResource(creditCard.getCreditCardDrawableResId());
            mCreditCardExpiration.setText(creditCard.getFormattedExpiration(mCreditCardExpiration.getContext()));
            mCreditCardNumberEndWith.setText(creditCard.getTail());
            // One listener serves both the row body and the delete icon and tells them apart by
            // view id.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (savedCardListPresenterImp != null) {
                        if (v.getId() == R.id.creditCardItemWrapper) {
                            // The position is read at tap time, so it follows rows that moved
                            // after binding. RecyclerView gives NO_POSITION (-1) while the
                            // holder's position is pending.
                            savedCardListPresenterImp.onCreditCardClicked(creditCard, getAdapterPosition());
                        } else if (v.getId() == R.id.creditCardDeleteImageView) {
                            savedCardListPresenterImp.onCreditCardDelete(creditCard, getAdapterPosition());
                        }
                    }
                }
            };
            mCreditCardItemWrapper.setOnClickListener(clickListener);

            // Holders are recycled, so the old listener is detached first; otherwise setChecked
            // below would fire the previous card's listener.
            mCreditCardCheckBox.setOnCheckedChangeListener(null);
            mCreditCardCheckBox.setChecked(creditCard.isFavorite());
            // A favourite card's box cannot be tapped, so tapping can only check a non-favourite
            // card, never uncheck the current one.
            mCreditCardCheckBox.setClickable(!creditCard.isFavorite());
            mCreditCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (savedCardListPresenterImp != null) {
                        // Checking the box is reported as the same event as tapping the row.
                        savedCardListPresenterImp.onCreditCardClicked(creditCard, getAdapterPosition());
                    }
                }
            });
            mCreditCardDelete.setOnClickListener(clickListener);
        }
    }
}
