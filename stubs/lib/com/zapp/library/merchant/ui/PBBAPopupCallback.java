package com.zapp.library.merchant.ui;

/**
 * Stand-in for the pay-by-bank merchant library's popup callback (the library is not served by a
 * registry). Called members only.
 */
public interface PBBAPopupCallback {

    void onDismissPopup();

    void onRetryPaymentRequest();
}
