package de.evlabex.paymentsdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.evlabex.paymentsdk.api.models.CardBundle;
import de.evlabex.paymentsdk.helpers.card.CardType;
import de.evlabex.paymentsdk.helpers.card.CardTypeUtil;
import de.evlabex.paymentsdk.models.EvlabexExtendedCardPayment;
import de.evlabex.paymentsdk.ui.widgets.cardform.singleline.CardFormComponent;

import java.io.Serializable;
import java.util.Set;

/**
 * Fragment that encapsulates UI part of Card Form. There is no need to create this fragment directly,
 * use Builder instead.
 */
public class EvlabexCardFormFragment extends Fragment {

    /**
     * Sentinel for the style arguments. When a size or color equals this value, onViewCreated
     * keeps the component's default.
     */
    public static final int INPUT_UNSPECIFIED = -1;

    /**
     * Builder writes arguments under these keys and onViewCreated reads them back. Renaming a key
     * on one side only loses that value.
     */
    private static final String KEY_CARD_BRAND = "KEY_CARD_BRAND",
            KEY_EXP_DATE = "KEY_EXP_DATE",
            KEY_PAYMENT = "KEY_PAYMENT",
            KEY_REQUEST_FOCUS = "KEY_REQUEST_FOCUS",
            KEY_SUPPORTED_CARD_BRANDS = "KEY_SUPPORTED_CARD_BRANDS",
            KEY_TEXT_SIZE = "KEY_TEXT_SIZE",
            KEY_TEXT_COLOR = "KEY_TEXT_COLOR",
            KEY_HINT_COLOR = "KEY_HINT_COLOR",
            KEY_HIDE_CARD_ICON = "KEY_HIDE_CARD_ICON",
            KEY_LOCALE = "KEY_LOCALE";

    /**
     * Null until onViewCreated runs. Public methods check it for null first, except
     * getEvlabexExtendedCardPayment, which throws through attachCardBundle.
     */
    private CardFormComponent cardForm;
    /**
     * Read from the arguments in onViewCreated. It stays null if the fragment was created without
     * a payment argument.
     */
    private EvlabexExtendedCardPayment payment;
    private String locale;

    /**
     * After ending card form filling adds card data to {@link EvlabexExtendedCardPayment}
     *
     * @param payment payment object that card data should be added to
     * @return payment object with attached {@link CardBundle} object with card data
     */
    private EvlabexExtendedCardPayment attachCardBundle(EvlabexExtendedCardPayment payment) {
        // Throws with code -1 when called before onViewCreated has created the form.
        if (cardForm == null)
            throw new EvlabexException(-1, "Card form UI not initialized yet.");

        // Invalid data leaves the payment untouched and returns it as is. A previously attached
        // bundle is neither replaced nor cleared.
        if (cardForm.areCardDataValid()) {
            CardBundle cardBundle = new CardBundle();
            cardBundle.setCardSecurityCode(cardForm.getCardSecurityCode());

            // In security-code-only mode only the code is attached; number, date and brand stay
            // unset.
            if (!cardForm.isSecurityCodeOnly()) {
                // The two-digit year is prefixed with the century, e.g. month "05" and year "27"
                // give "05/2027".
                String expiryDate = cardForm.getCardExpirationMonth() + "/20" + cardForm.getCardExpirationYear();
                String cardNumber = cardForm.getCardNumber();
                // Spaces are removed, e.g. "4111 1111 1111 1111" becomes "4111111111111111".
                cardBundle.setCardNumber(cardNumber.trim().replace(" ", ""));
                cardBundle.setCardDate(expiryDate);
                // The brand is detected from the entered number here, not taken from the form's
                // getCardBrand().
                cardBundle.setCardBrand(CardTypeUtil.detectCard(cardNumber, null).getName());
            }

            payment.setCardBundle(cardBundle);
        }

        return payment;
    }

    /**
     * Constructs new instance of fragment with custom input fields colors and text size.
     *
     * @param textSize  field text size that will be set. {@link EvlabexCardFormFragment#INPUT_UNSPECIFIED} resolves to default value.
     * @param textColor field text color that will be set. {@link EvlabexCardFormFragment#INPUT_UNSPECIFIED} resolves to default value.
     * @param hintColor field hint color that will be set. {@link EvlabexCardFormFragment#INPUT_UNSPECIFIED} resolves to default value.
     * @return new instance of this fragment
     * @deprecated Use {@link Builder} instead
     */
    @Deprecated
    public static EvlabexCardFormFragment newInstance(int textSize, int textColor, int hintColor) {
        // Only the style keys are set; no payment or locale is stored, so both stay null after
        // onViewCreated.
        Bundle args = new Bundle();
        args.putInt(KEY_TEXT_SIZE, textSize);
        args.putInt(KEY_TEXT_COLOR, textColor);
        args.putInt(KEY_HINT_COLOR, hintColor);
        EvlabexCardFormFragment fragment = new EvlabexCardFormFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Clears all inputs in pan and expiration date fields
     */
    public void clearAllFields() {
        if (cardForm != null)
            cardForm.clearAllFields();
    }

    /**
     * Returns input card brand if exists
     *
     * @return brand of the card or null, if brand cannot be detected from inputted card type
     */
    public String getCardBrand() {
        // Null before the view exists.
        return cardForm != null ? cardForm.getCardBrand() : null;
    }

    /**
     * Returns current used locale if set
     *
     * @return current locale string or null if not set
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Adds {@link CardBundle} with entered information about card to payment object and returns it
     *
     * @return {@link EvlabexExtendedCardPayment} object with {@link CardBundle}, if all required card information is valid
     */
    public EvlabexExtendedCardPayment getEvlabexExtendedCardPayment() {
        // Returns the payment object held by this fragment, mutated in place. Throws if the view
        // has not been created yet.
        return attachCardBundle(payment);
    }

    /**
     * Check if all data are valid
     *
     * @return true, if card is valid and false if not
     */
    public boolean isCardValid() {
        return cardForm != null && cardForm.areCardDataValid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of this layout must be a LinearLayout, because onViewCreated casts it and
        // appends the card form.
        return inflater.inflate(R.layout.paymentsdk_f_card_form, container, false);
    }

    /**
     * Only a non-null locale is saved, so a restore finds no key when none was ever set.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //save used locale on configuration change
        if (this.locale != null)
            outState.putString(KEY_LOCALE, this.locale);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Defaults used when there are no arguments: no token, mask, date or brand, and all flags
        // false.
        String cardToken = null, cardNumberMask = null, expDate = null, cardBrand = null;
        boolean requestFocus = false, hideCardIcon = false;
        Set<CardType> supportedCardTypes = null;
        if (getArguments() != null) {
            payment = (EvlabexExtendedCardPayment) getArguments().getSerializable(KEY_PAYMENT);
            // Token id and masked number come only from the payment's card token; without one both
            // stay null.
            if (payment != null && payment.getCardToken() != null) {
                cardToken = payment.getCardToken().getTokenId();
                cardNumberMask = payment.getCardToken().getMaskedAccountNumber();
            }
            expDate = getArguments().getString(KEY_EXP_DATE);
            cardBrand = getArguments().getString(KEY_CARD_BRAND);
            requestFocus = getArguments().getBoolean(KEY_REQUEST_FOCUS);
            hideCardIcon = getArguments().getBoolean(KEY_HIDE_CARD_ICON);
            // Unchecked cast. The Builder stores this key as a Set of CardBrand, and a missing key
            // yields null, which is passed on as is.
            supportedCardTypes = CardTypeUtil.convertCardBrandsToCardTypes((Set<CardBrand>) getArguments().getSerializable(KEY_SUPPORTED_CARD_BRANDS));
        }

        // A token without a brand fails with code -2 before the component is created or added.
        if(!TextUtils.isEmpty(cardToken) && TextUtils.isEmpty(cardBrand)){
            throw new EvlabexException(-2, "Card brand cannot be null when token is set.");
        }

        cardForm = new CardFormComponent(getContext(), supportedCardTypes, requestFocus, cardToken, cardNumberMask, expDate, cardBrand, hideCardIcon);
        // A fixed id lets the platform save and restore the component's view state across
        // re-creation.
        cardForm.setId(R.id.card_form_id);
        ((LinearLayout) view).addView(cardForm);

        // Locale precedence: a locale in the arguments wins. Otherwise the field value is applied,
        // then the saved-state value, so the saved one ends up active.
        boolean localeSet = false;
        //if custom arguments are set, use them
        if (getArguments() != null) {
            int textSize = getArguments().getInt(KEY_TEXT_SIZE, INPUT_UNSPECIFIED);
            int textColor = getArguments().getInt(KEY_TEXT_COLOR, INPUT_UNSPECIFIED);
            int hintColor = getArguments().getInt(KEY_HINT_COLOR, INPUT_UNSPECIFIED);
            String locale = getArguments().getString(KEY_LOCALE);

            if (textSize != INPUT_UNSPECIFIED)
                cardForm.setCustomTextSize(textSize);

            if (textColor != INPUT_UNSPECIFIED)
                cardForm.setCustomTextColor(textColor);

            if (hintColor != INPUT_UNSPECIFIED)
                cardForm.setCustomHintColor(hintColor);

            if (locale != null) {
                this.locale = locale;
                // setLocale also writes the value back into the arguments, so after re-creation
                // this branch normally picks it up again.
                setLocale(locale);
                localeSet = true;
            }
        }

        // Reached only when the arguments hold no locale, e.g. for a Builder without setLocale.
        if (!localeSet) {
            //set previous locale, if set
            if (locale != null)
                setLocale(locale);
            //if a bundle exists (like on config changes), try to read locale from bundle
            if (savedInstanceState != null) {
                String loc = savedInstanceState.getString(KEY_LOCALE);
                if (loc != null)
                    setLocale(loc);
            }
        }
    }

    /**
     * Request focus on first invalid field in fragment
     */
    public void requestFocus() {
        // No-op before the view exists.
        if (cardForm != null)
            cardForm.getFocus();
    }

    /**
     * Sets new Locale for texts that use language setting for correct output
     *
     * @param locale locale string, ignored if null
     */
    public void setLocale(String locale) {
        // Null is ignored and the earlier locale is kept. Before the view exists the value is only
        // stored, and onViewCreated applies it from the arguments.
        if (locale != null) {
            this.locale = locale;
            //save this locale in arguments
            if (getArguments() != null)
                getArguments().putString(KEY_LOCALE, locale);

            if (cardForm != null)
                cardForm.setLocale(locale);
        }
    }

    /**
     * Builder pattern for better construction of EvlabexCardFormFragment
     */
    public static class Builder {

        /**
         * One Bundle per Builder. Every build() hands this same instance to its fragment, so
         * fragments built from one Builder share and mutate the same arguments.
         */
        private Bundle arguments;

        public Builder(EvlabexExtendedCardPayment payment) {
            // Rejected with code -2. The payment is stored as a Serializable argument and read
            // back in onViewCreated.
            if (payment == null) {
                throw new EvlabexException(-2, "Card payment object cannot be null.");
            }

            arguments = new Bundle();
            arguments.putSerializable(KEY_PAYMENT, payment);
        }

        public EvlabexCardFormFragment build() {

            EvlabexCardFormFragment fragment = new EvlabexCardFormFragment();
            fragment.setArguments(arguments);

            return fragment;
        }

        /**
         * Sets card brand of the card shown in the form; its name is stored via {@link CardBrand#getName()}
         *
         * @param cardBrand wanted card brand
         * @return Builder object
         */
        public Builder setCardBrand(CardBrand cardBrand) {
            // Only the name string is stored, and onViewCreated passes it to the form as the
            // brand. A null brand throws NullPointerException here.
            arguments.putString(KEY_CARD_BRAND, cardBrand.getName());
            return this;
        }

        /**
         * Sets actual expiration date, which will be displayed in expiration date input field. String must be empty or in 4 digit format: "mmYY".
         *
         * @param expirationDate expiration date of the card
         * @return Builder object
         */
        public Builder setExpirationDate(String expirationDate) {

            // Empty is accepted and means no preset date. Otherwise only the length is checked,
            // e.g. "0527" passes.
            if (!expirationDate.isEmpty() && expirationDate.length() != 4) {
                throw new EvlabexException(-2, "Expiration date is not in \"mmYY\" format.");
            }

            arguments.putString(KEY_EXP_DATE, expirationDate);
            return this;
        }

        /**
         * Hides card icon on card number field
         *
         * @param hideCardIcon true to hide card icon, false to show card icon
         * @return Builder object
         */
        public Builder setHideCardIcon(boolean hideCardIcon) {
            arguments.putBoolean(KEY_HIDE_CARD_ICON, hideCardIcon);
            return this;
        }

        /**
         * Sets color of hint the input fields
         *
         * @param hintColor color resource ID
         * @return Builder object
         */
        public Builder setHintColorID(int hintColor) {
            // Passing INPUT_UNSPECIFIED keeps the default hint color.
            arguments.putInt(KEY_HINT_COLOR, hintColor);
            return this;
        }

        /**
         * Sets locale used by the card form texts.
         *
         * @param locale locale string
         * @return Builder object
         */
        public Builder setLocale(String locale) {
            // Stored under the key onViewCreated reads first, so this value takes precedence over
            // any saved-state locale.
            arguments.putString(KEY_LOCALE, locale);
            return this;
        }

        /**
         * Sets if auto focus to first invalid field is required. If used multiple fields in one screen, set this to false and use requestFocus() method instead to set focus correctly needed
         *
         * @param requestFocus true if auto focus is required
         * @return Builder object
         */
        public Builder setRequestFocus(boolean requestFocus) {
            arguments.putBoolean(KEY_REQUEST_FOCUS, requestFocus);
            return this;
        }

        /**
         * Sets allowed card brands that can be inputted and filtering occurs in card form.
         *
         * @param brands to set
         * @return builder to allow chains
         */
        public Builder setSupportedCardBrands(Set<CardBrand> brands) {
            // The set must be a Serializable implementation such as HashSet, otherwise this cast
            // throws ClassCastException.
            arguments.putSerializable(KEY_SUPPORTED_CARD_BRANDS, (Serializable) brands);
            return this;
        }

        /**
         * Sets color of text inside the input field.
         *
         * @param textColor color resource used for text
         * @return Builder object
         */
        public Builder setTextColorID(int textColor) {
            // Passing INPUT_UNSPECIFIED keeps the default text color.
            arguments.putInt(KEY_TEXT_COLOR, textColor);
            return this;
        }

        /**
         * Sets input field text size
         *
         * @param textSize text size
         * @return Builder object
         */
        public Builder setTextSize(int textSize) {
            // Passing INPUT_UNSPECIFIED keeps the default text size.
            arguments.putInt(KEY_TEXT_SIZE, textSize);
            return this;
        }
    }
}
