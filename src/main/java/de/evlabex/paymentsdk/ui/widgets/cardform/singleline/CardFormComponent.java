package de.evlabex.paymentsdk.ui.widgets.cardform.singleline;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.evlabex.paymentsdk.EvlabexInputFormsStateManager;
import de.evlabex.paymentsdk.R;
import de.evlabex.paymentsdk.helpers.card.CardType;
import de.evlabex.paymentsdk.helpers.card.CardTypeUtil;

import java.util.Calendar;
import java.util.Set;

/**
 * The gateway's single-line card form: card number, expiry (MMYY) and security code. A saved card
 * (token given) shows its masked number and asks for the security code only. Each change of focus
 * or validity is broadcast as E_FORM_INPUT_STATE_CHANGED with a state code: 0, 1 and 3 the number,
 * expiry and code fields got focus; 9 the number is not a valid card; 10 it is; 18 the form was
 * cleared; 19 every field is valid; 20 a field changed and the card is not complete.
 */
public class CardFormComponent extends LinearLayout {

    public static final int STATE_NUMBER_FOCUSED = 0;
    public static final int STATE_EXPIRY_FOCUSED = 1;
    public static final int STATE_SECURITY_CODE_FOCUSED = 3;
    public static final int STATE_NUMBER_INVALID = 9;
    public static final int STATE_NUMBER_VALID = 10;
    public static final int STATE_CLEARED = 18;
    public static final int STATE_COMPLETE = 19;
    public static final int STATE_INCOMPLETE = 20;

    private final Set<CardType> supportedCardTypes;
    private final boolean securityCodeOnly;
    private final String cardBrand;
    private final EditText numberField;
    private final EditText expiryField;
    private final EditText securityCodeField;

    public CardFormComponent(Context context, Set<CardType> supportedCardTypes, boolean requestFocus, String cardToken,
                             String cardNumberMask, String expDate, String cardBrand, boolean hideCardIcon) {
        super(context);
        setOrientation(HORIZONTAL);
        this.supportedCardTypes = supportedCardTypes;
        this.securityCodeOnly = cardToken != null && cardToken.length() > 0;
        this.cardBrand = cardBrand;
        numberField = field(context, InputType.TYPE_CLASS_NUMBER, 3f, R.string.paymentsdk_hint_card_number);
        expiryField = field(context, InputType.TYPE_CLASS_NUMBER, 1f, R.string.paymentsdk_hint_expiry);
        securityCodeField = field(context, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 1f,
                R.string.paymentsdk_hint_security_code);
        if (securityCodeOnly) {
            numberField.setText(cardNumberMask);
            numberField.setEnabled(false);
            expiryField.setText(expDate);
            expiryField.setEnabled(false);
        }
        watch(numberField, STATE_NUMBER_FOCUSED);
        watch(expiryField, STATE_EXPIRY_FOCUSED);
        watch(securityCodeField, STATE_SECURITY_CODE_FOCUSED);
        if (requestFocus) {
            getFocus();
        }
    }

    private EditText field(Context context, int inputType, float weight, int hint) {
        EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return editText;
    }

    private void watch(EditText editText, final int focusState) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                broadcast(focusState);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onFieldChanged(editText);
            }
        });
    }

    private void onFieldChanged(EditText changed) {
        if (changed == numberField && !securityCodeOnly) {
            String digits = getCardNumber();
            CardType type = CardTypeUtil.detectCard(digits, supportedCardTypes);
            if (digits.length() >= type.getMinLength()) {
                broadcast(isNumberValid() ? STATE_NUMBER_VALID : STATE_NUMBER_INVALID);
            }
        }
        broadcast(areCardDataValid() ? STATE_COMPLETE : STATE_INCOMPLETE);
    }

    private void broadcast(int state) {
        Intent intent = new Intent(EvlabexInputFormsStateManager.E_FORM_INPUT_STATE_CHANGED);
        intent.putExtra(EvlabexInputFormsStateManager.TAG_RESULT_CODE, EvlabexInputFormsStateManager.RESULT_OK);
        intent.putExtra(EvlabexInputFormsStateManager.TAG_RESULT, state);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private boolean isNumberValid() {
        String digits = getCardNumber();
        CardType type = CardTypeUtil.detectCard(digits, supportedCardTypes);
        return type != CardType.UNKNOWN && digits.length() >= type.getMinLength()
                && digits.length() <= type.getMaxLength() && CardTypeUtil.isLuhnValid(digits);
    }

    private boolean isExpiryValid() {
        String month = getCardExpirationMonth();
        String year = getCardExpirationYear();
        if (month.length() != 2 || year.length() != 2) {
            return false;
        }
        int m = Integer.parseInt(month);
        int y = 2000 + Integer.parseInt(year);
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return m >= 1 && m <= 12 && (y > thisYear || (y == thisYear && m >= thisMonth));
    }

    private boolean isSecurityCodeValid() {
        String code = getCardSecurityCode();
        int length = securityCodeOnly ? code.length()
                : CardTypeUtil.detectCard(getCardNumber(), supportedCardTypes).getSecurityCodeLength();
        return code.length() >= 3 && code.length() == length && code.matches("\\d+");
    }

    public boolean areCardDataValid() {
        return isSecurityCodeValid() && (securityCodeOnly || (isNumberValid() && isExpiryValid()));
    }

    public boolean isSecurityCodeOnly() {
        return securityCodeOnly;
    }

    public String getCardNumber() {
        return numberField.getText().toString().replaceAll("\\D", "");
    }

    public String getCardExpirationMonth() {
        String digits = expiryField.getText().toString().replaceAll("\\D", "");
        return digits.length() >= 2 ? digits.substring(0, 2) : digits;
    }

    public String getCardExpirationYear() {
        String digits = expiryField.getText().toString().replaceAll("\\D", "");
        return digits.length() >= 4 ? digits.substring(2, 4) : "";
    }

    public String getCardSecurityCode() {
        return securityCodeField.getText().toString();
    }

    public String getCardBrand() {
        return securityCodeOnly ? cardBrand : CardTypeUtil.detectCard(getCardNumber(), supportedCardTypes).getName();
    }

    public void clearAllFields() {
        if (!securityCodeOnly) {
            numberField.setText("");
            expiryField.setText("");
        }
        securityCodeField.setText("");
        broadcast(STATE_CLEARED);
    }

    public void getFocus() {
        (securityCodeOnly ? securityCodeField : numberField).requestFocus();
    }

    public void setCustomTextSize(int textSize) {
        for (EditText f : new EditText[]{numberField, expiryField, securityCodeField}) {
            f.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setCustomTextColor(int textColor) {
        for (EditText f : new EditText[]{numberField, expiryField, securityCodeField}) {
            f.setTextColor(ContextCompat.getColor(getContext(), textColor));
        }
    }

    public void setCustomHintColor(int hintColor) {
        for (EditText f : new EditText[]{numberField, expiryField, securityCodeField}) {
            f.setHintTextColor(hintColor);
        }
    }

    public void setLocale(String locale) {
        for (EditText f : new EditText[]{numberField, expiryField, securityCodeField}) {
            f.setTextLocale(new java.util.Locale(locale));
        }
    }
}
