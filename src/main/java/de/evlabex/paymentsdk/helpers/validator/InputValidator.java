package de.evlabex.paymentsdk.helpers.validator;

import de.evlabex.paymentsdk.R;
import de.evlabex.paymentsdk.models.EvlabexPayment;

/**
 * Checks a payment before it is sent: the fields the gateway requires are set, and the ids fit
 * the gateway's limits.
 */
public class InputValidator {

    private static final int MAX_REQUEST_ID_LENGTH = 150;
    private static final int MAX_MERCHANT_ACCOUNT_ID_LENGTH = 36;

    public InputValidatorResult validate(String merchantKey, EvlabexPayment payment) {
        if (isEmpty(payment.getMerchantAccountID())) {
            return InputValidatorResult.missing("merchant-account-id");
        }
        if (isEmpty(payment.getRequestID())) {
            return InputValidatorResult.missing("request-id");
        }
        if (payment.getTransactionType() == null) {
            return InputValidatorResult.missing("transaction-type");
        }
        if (payment.getAmount() == null) {
            return InputValidatorResult.missing("requested-amount");
        }
        if (isEmpty(payment.getCurrency())) {
            return InputValidatorResult.missing("currency");
        }
        if (payment.getRequestID().length() > MAX_REQUEST_ID_LENGTH) {
            return InputValidatorResult.tooLong("request-id");
        }
        if (payment.getMerchantAccountID().length() > MAX_MERCHANT_ACCOUNT_ID_LENGTH) {
            return InputValidatorResult.tooLong("merchant-account-id");
        }
        return new InputValidatorResult(true, 0, null);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static final class InputValidatorResult {

        private final boolean valid;
        private final int errorMessageId;
        private final String exceededParameterName;

        InputValidatorResult(boolean valid, int errorMessageId, String exceededParameterName) {
            this.valid = valid;
            this.errorMessageId = errorMessageId;
            this.exceededParameterName = exceededParameterName;
        }

        static InputValidatorResult missing(String name) {
            return new InputValidatorResult(false, R.string.paymentsdk_msg_mandatory_param_null, name);
        }

        static InputValidatorResult tooLong(String name) {
            return new InputValidatorResult(false, R.string.paymentsdk_msg_length_exceeded, name);
        }

        public boolean isValid() {
            return valid;
        }

        public int getErrorMessageId() {
            return errorMessageId;
        }

        public String getExceededParameterName() {
            return exceededParameterName;
        }
    }
}
