/*
 * Shows one top-up history row. The four TextView fields are filled by the binding class when the
 * DelegateViewHolder constructor binds the item view, and bind copies date, hour, number and
 * amount from a HistoryItem into them. A model of any other BaseModel subtype is ignored, so the
 * recycled row keeps the text it last held.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.BaseModel;
import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.HistoryItem;

class HistoryItemViewHolder extends DelegateViewHolder<BaseModel> {

    @BindView(R.id.topUpHistoryItemDate)
    TextView mTopUpHistoryItemDateTextView;

    @BindView(R.id.topUpHistoryItemHour)
    TextView mTopUpHistoryItemHourTextView;

    @BindView(R.id.topUpHistoryItemNumber)
    TextView mTopUpHistoryItemNumberTextView;

    @BindView(R.id.topUpHistoryItemAmount)
    TextView mTopUpHistoryItemAmountTextView;


    /**
     * Constructor.
     *
     * @param itemView The item linked to this DelegateViewHolder.
     */
    HistoryItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(BaseModel model) {
        // The instanceof check lets the holder take the generic BaseModel the delegate passes in;
        // a null model also fails it, so nothing is set.
        if (model instanceof HistoryItem) {

            final HistoryItem item = (HistoryItem) model;

            mTopUpHistoryItemDateTextView.setText(item.getDate());
            mTopUpHistoryItemHourTextView.setText(item.getHour());
            mTopUpHistoryItemNumberTextView.setText(item.getNumber());
            mTopUpHistoryItemAmountTextView.setText(item.getAmount());
        }
    }
}
