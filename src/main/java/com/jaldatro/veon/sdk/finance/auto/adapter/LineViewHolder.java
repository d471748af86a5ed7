/*
 * Shows one phone line as a row holding only its number. bind keeps the item in mItem, and
 * itemSelected maps each click on the number wrapper to the item bound at that moment, so recycled
 * holders report their current line.
 */
package com.jaldatro.veon.sdk.finance.auto.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.sheet.LineItem;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import rx.Observable;
import rx.functions.Func1;

class LineViewHolder extends BindingViewHolder<LineItem> {

    /**
     * Set on each bind and read when a click arrives.
     */
    private LineItem mItem;

    /**
     * Filled by LineViewHolder_ViewBinding, which assigns these fields directly and so needs them
     * non-private.
     */
    @BindView(R.id.widget_selfcare_topup_lines_bottom_sheet_phone_number_wrapper)
    ViewGroup mPhoneNumberWrapper;

    @BindView(R.id.widget_selfcare_topup_lines_bottom_sheet_phone_number_text)
    TextView mPhoneNumberText;

    LineViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(LineItem item) {
        mItem = item;
        mPhoneNumberText.setText(item.getMsisdn());
    }

    public Observable<LineItem> itemSelected() {
        // Each call builds a new click stream; the delegate subscribes to it once per holder.
        return RxView.clicks(mPhoneNumberWrapper).asObservable().map(new Func1<Void, LineItem>() {
            @Override
            public LineItem call(Void aVoid) {
                return mItem;
            }
        });
    }
}
