/*
 * Fills one payment option row from a PaymentOption. bind sets the icon and an optional subtitle,
 * resets the highlight, and then switches on the option's type. Saved wallet, saved PayPal and
 * unmatched types show the label line. Card types show the expiry and the last four characters
 * through setPaymentCardData or setSavePaymentCardData, and fall back to the label line when the
 * month or year is empty. Saved means marked default get a green border and an active tag. Every
 * path sets the visibility of all three detail layouts, so a reused row does not keep the previous
 * item's layout.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.Nullables;
import com.solvarel.common.Strings;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.utils.PaymentOptionResource;
import com.jaldatro.veon.sdk.finance.psp.model.CreditCard;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class PaymentOptionViewHolder extends BindingViewHolder<Object> {

    /**
     * Number of trailing year characters shown, so "2027" displays as "27".
     */
    private static final int TWO_DIGITS_YEAR = 2;
    /**
     * Number of trailing label characters shown in the end-with view; "**** 1234" shows "1234".
     */
    private static final int CREDIT_CARD_MASK_LENGTH = 4;

    @BindView(R.id.finance_paymentmeans_list_item_card_expiry_value)
    TextView mPaymentMeanCardExpiration;
    @BindView(R.id.finance_paymentmeans_list_item_icon)
    ImageView mPaymentMeanIcon;
    @BindView(R.id.finance_paymentmeans_list_item_layout)
    View mPaymentMeanItemLayout;
    @BindView(R.id.finance_paymentmeans_list_item_end_with)
    View mPaymentMeanEndWithLayout;
    @BindView(R.id.finance_paymentmeans_list_item_card_value)
    TextView mPaymentMeanCardNumberEndWith;
    @BindView(R.id.finance_paymentmeans_list_item_card_expiry_layout)
    View mPaymentMeanCardExpirationLayout;
    @BindView(R.id.finance_paymentmeans_list_item_active_tag)
    View mPaymentMeanActiveTag;
    @BindView(R.id.finance_paymentmeans_list_item_card_number_value)
    TextView mPaymentMeanListItemCardNumberValue;
    @BindView(R.id.finance_paymentmeans_list_item_card_number_label)
    TextView mPaymentMeanListItemSubtitle;
    @BindView(R.id.finance_paymentmeans_list_item_card_number)
    LinearLayout mPaymentMeanListItemCardNumberLayout;

    PaymentOptionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object o) {
        // Relies on the item being a PaymentOption, which is the only item type
        // PaymentOptionAdapterDelegate.isForViewType accepts.
        PaymentOption option = Nullables.cast(o);

        mPaymentMeanIcon.setImageResource(PaymentOptionResource.getIcon(option));

        String subtitle = PaymentOptionResource.getSubtitle(mPaymentMeanListItemSubtitle.getContext(), option);
        // An empty subtitle hides the view instead of leaving a blank line or a reused row's old
        // text.
        if (!Strings.isEmpty(subtitle)) {
            mPaymentMeanListItemSubtitle.setText(subtitle);
            mPaymentMeanListItemSubtitle.setVisibility(View.VISIBLE);
        } else {
            mPaymentMeanListItemSubtitle.setVisibility(View.GONE);
        }

        // Resets to a grey border and a hidden tag because holders are reused. The PAYMENT_CARD
        // and default branches never set these, so those rows keep the reset values.
        mPaymentMeanItemLayout.setBackgroundResource(R.drawable.shape_line_grey);
        mPaymentMeanActiveTag.setVisibility(View.GONE);

        switch (option.getType()) {
            case SAVED_WALLET:
            case SAVED_PAYPAL:
                // Both saved types are cast to SavedPaymentMean; an option reporting either type
                // as some other class throws ClassCastException.
                SavedPaymentMean savedPaymentMean = (SavedPaymentMean) option;
                mPaymentMeanCardExpirationLayout.setVisibility(View.GONE);
                mPaymentMeanEndWithLayout.setVisibility(View.GONE);
                mPaymentMeanListItemCardNumberLayout.setVisibility(View.VISIBLE);
                mPaymentMeanListItemCardNumberValue.setText(PaymentOptionResource.getLabel(
                        mPaymentMeanListItemCardNumberValue.getContext(), option));
                // The default saved mean gets the green border and the active tag; any other saved
                // mean stays grey with the tag hidden.
                mPaymentMeanItemLayout.setBackgroundResource(savedPaymentMean.isDefault() ?
                        R.drawable.shape_line_green_active : R.drawable.shape_line_grey);
                mPaymentMeanActiveTag.setVisibility(savedPaymentMean.isDefault() ? View.VISIBLE : View.GONE);
                break;
            case SAVED_PAYMENT_CARD:
                setSavePaymentCardData(option);
                break;
            case PAYMENT_CARD:
                setPaymentCardData(option);
                break;
            // Any other type shows only the label line, with no expiry and no default highlight.
            default:
                mPaymentMeanCardExpirationLayout.setVisibility(View.GONE);
                mPaymentMeanEndWithLayout.setVisibility(View.GONE);
                mPaymentMeanListItemCardNumberLayout.setVisibility(View.VISIBLE);
                mPaymentMeanListItemCardNumberValue.setText(PaymentOptionResource.getLabel(
                        mPaymentMeanListItemCardNumberValue.getContext(), option));
                break;
        }
    }

    /**
     * The option must be a CreditCard. If the month or year is empty, the row shows the label line
     * and returns early; otherwise it shows the expiry and the label's last four characters.
     */
    private void setPaymentCardData(PaymentOption option) {
        final CreditCard creditCard = (CreditCard) option;
        final String month = creditCard.getMonth();
        final String year = creditCard.getYear();
        if (Strings.isEmpty(month) || Strings.isEmpty(year)) {
            mPaymentMeanCardExpirationLayout.setVisibility(View.GONE);
            mPaymentMeanEndWithLayout.setVisibility(View.GONE);
            mPaymentMeanListItemCardNumberLayout.setVisibility(View.VISIBLE);
            mPaymentMeanListItemCardNumberValue.setText(PaymentOptionResource.getLabel(
                    mPaymentMeanListItemCardNumberValue.getContext(), option));
            return;
        }
        mPaymentMeanCardExpirationLayout.setVisibility(View.VISIBLE);
        mPaymentMeanEndWithLayout.setVisibility(View.VISIBLE);
        mPaymentMeanListItemCardNumberLayout.setVisibility(View.GONE);
        // Takes the last two characters, so the year must have at least two or substring throws.
        // For "2027": substring(4 - 2, 4) gives "27".
        String twoDigitYear = year.substring(year.length() - TWO_DIGITS_YEAR, year.length());
        mPaymentMeanCardExpiration.setText(mPaymentMeanCardExpiration.getContext().getString(R.string
                .finance_paymentmeans_list_expiration_format, month, twoDigitYear));
        // The label must have at least four characters. For "**** 1234", the length is 9, so
        // substring(5, 9) gives "1234".
        String creditNumber = option.getLabel();
        mPaymentMeanCardNumberEndWith.setText(creditNumber.substring
                (creditNumber.length() - CREDIT_CARD_MASK_LENGTH, creditNumber.length()));
    }

    /**
     * Chooses the layout the same way as setPaymentCardData but reads the SavedPaymentMean expiry
     * getters. It has no early return, so the default highlight below applies in both cases.
     */
    private void setSavePaymentCardData(PaymentOption option) {
        final SavedPaymentMean paymentMean = (SavedPaymentMean) option;
        final String expMonth = paymentMean.getExpirationMonth();
        final String expYear = paymentMean.getExpirationYear();
        if (Strings.isEmpty(expMonth) || Strings.isEmpty(expYear)) {
            mPaymentMeanCardExpirationLayout.setVisibility(View.GONE);
            mPaymentMeanEndWithLayout.setVisibility(View.GONE);
            mPaymentMeanListItemCardNumberLayout.setVisibility(View.VISIBLE);
            mPaymentMeanListItemCardNumberValue.setText(PaymentOptionResource.getLabel(
                    mPaymentMeanListItemCardNumberValue.getContext(), option));
        } else {
            mPaymentMeanCardExpirationLayout.setVisibility(View.VISIBLE);
            mPaymentMeanEndWithLayout.setVisibility(View.VISIBLE);
            mPaymentMeanListItemCardNumberLayout.setVisibility(View.GONE);
            // Same two-character rule: "2030" becomes "30".
            String twoDigitYear = expYear.substring(expYear.length() - TWO_DIGITS_YEAR, expYear.length());
            mPaymentMeanCardExpiration.setText(mPaymentMeanCardExpiration.getContext().getString(R.string
                    .finance_paymentmeans_list_expiration_format, expMonth, twoDigitYear));
            // Same four-character rule on the saved mean's label.
            String creditNumber = paymentMean.getLabel();
            mPaymentMeanCardNumberEndWith.setText(creditNumber.substring
                    (creditNumber.length() - CREDIT_CARD_MASK_LENGTH, creditNumber.length()));
        }
        // Runs after either branch, so a default saved card is highlighted whether or not its
        // expiry is shown.
        mPaymentMeanItemLayout.setBackgroundResource(paymentMean.isDefault() ? R.drawable.shape_line_green_active :
                R.drawable.shape_line_grey);
        mPaymentMeanActiveTag.setVisibility(paymentMean.isDefault() ? View.VISIBLE : View.GONE);
    }
}
