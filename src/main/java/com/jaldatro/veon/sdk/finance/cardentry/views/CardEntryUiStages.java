package com.jaldatro.veon.sdk.finance.cardentry.views;

/**
 * Defines the stages of credit card entry UI
 */
/*package*/ enum CardEntryUiStages {
    /**
     * Set by CardEntryPresenter. The first stage is always EMPTY.
     */
    EMPTY, INPUT_CREDIT_CARD, INPUT_EXTRA_FIELDS, COMPLETE
}
