package com.jaldatro.veon.sdk.utils;

public enum CurrencyType {
    /** Euro. */
    EUR,
    /** USA and American dollars. */
    USD,
    /** Russian Federation Rouble. */
    RUB,
    /** Georgian Lari. */
    GEL,
    /** Ukrainian Hryvnia (grivna). */
    UAH,
    /** Pakistani Rupee. */
    PKR,
    /** Kazakhstani Tenge. */
    KZT,
    /** Armenian dram. */
    AMD,
    /** Kyrgyzstani Som */
    KGS,
    /** Tajikistani Somoni */
    TJS,
    /** Uzbekistani Sum */
    UZS,
    /** Bangladesh taka */
    BDT,
    /** Algeria dinar */
    DZD,
    /**
     * Constant names are used as CurrencyInfo map keys through name(), so renaming a constant
     * breaks lookups. UNKNOWN has no entry there, so fromCode("UNKNOWN") throws.
     */
    UNKNOWN
}
