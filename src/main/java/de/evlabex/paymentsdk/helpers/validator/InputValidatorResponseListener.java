package de.evlabex.paymentsdk.helpers.validator;

public interface InputValidatorResponseListener {

    void onErrorParamNotSet(String param);

    void onErrorMaxLengthExceeded(String param);
}
