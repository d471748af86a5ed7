/*
 * Holds the string keys for finance operations. Each operation key is the HEADER_DETECTOR value,
 * then a colon, then an operation name, such as the key for listing available payment means. The
 * private constructor keeps this constant holder from being instantiated.
 */
package com.jaldatro.veon.sdk.finance;

public final class NamedWayfFinanceEndpoints {

    private NamedWayfFinanceEndpoints() {
    }

    /**
     * Shared prefix that every operation key below begins with, before its colon.
     */
    public static final String HEADER_DETECTOR = "veon_dynamic_url";
    public static final String AVAILABLE_PAYMENT_MEANS = "veon_dynamic_url:availablePaymentMeans";
    public static final String MARK_AS_DEFAULT_PAYMENT_MEAN = "veon_dynamic_url:markAsDefaultPaymentMeans";
    public static final String RETRIEVE_SINGLE_PAYMENT_MEANS = "veon_dynamic_url:retreiveSinglePaymentMeans";
    public static final String DELETE_PAYMENT_MEAN = "veon_dynamic_url:deletePaymentMeans";
    public static final String INITIATE_PAYMENT_MEANS = "veon_dynamic_url:initiatePaymentMeansAddition";
    public static final String CREATE_TOP_UP = "veon_dynamic_url:createTopUp";
    public static final String SINGLE_TOP_UP_INFO = "veon_dynamic_url:singleTopUpInfo";
    public static final String AUTO_TOP_UP_INFO = "veon_dynamic_url:autoTopUpInfo";
    public static final String TOP_UP_HISTORY = "veon_dynamic_url:topUpHistory";
    public static final String CREATE_AUTO_TOP_UP = "veon_dynamic_url:createAutoTopUpInfo";
    public static final String CREATE_SINGLE_TOP_UP = "veon_dynamic_url:createAutoTopUpInfo";
    public static final String DELETE_CURRENT_AUTO_TOP_UP = "veon_dynamic_url:deleteAutoTopUpInfo";
    private static final String COLON = ":";
    private static final char SEPARATOR = ':';

}
