/*
 * Row for one phone line: shows its msisdn, copies its selected flag onto the text view, and
 * reports taps on the row through a shared listener.
 */
package com.jaldatro.veon.sdk.finance.widget.sheet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

class PhoneLineViewHolder extends BindingViewHolder<SelectableLine> {
    @BindView(R.id.widget_selfcare_topup_lines_bottom_sheet_phone_number_text) TextView mPhoneNumberText;
    @BindView(R.id.widget_selfcare_topup_lines_bottom_sheet_phone_number_wrapper) ViewGroup mPhoneNumberWrapper;

    private final View.OnClickListener mListener;

    PhoneLineViewHolder(final View itemView, final View.OnClickListener listener) {
        super(itemView);
        mListener = listener;
    }

    @Override
    public void bind(final SelectableLine item) {

        mPhoneNumberText.setText(item.getMsisdn());
        // Setting the view's selected state lets selector resources style the chosen line.
        mPhoneNumberText.setSelected(item.isSelected());
        // A new listener on each bind captures this item; tagging the view before forwarding is
        // what tells the shared listener which line was tapped.
        mPhoneNumberWrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                v.setTag(item);
                mListener.onClick(v);
            }
        });
    }
}
