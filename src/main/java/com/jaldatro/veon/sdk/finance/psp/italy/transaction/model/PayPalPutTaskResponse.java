package com.jaldatro.veon.sdk.finance.psp.italy.transaction.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply to a recurring task confirmation. Its body is not read: a 2xx reply is the confirmation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class PayPalPutTaskResponse {
}
