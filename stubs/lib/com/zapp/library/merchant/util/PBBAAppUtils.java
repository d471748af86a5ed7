package com.zapp.library.merchant.util;

import android.support.v4.app.FragmentActivity;

import com.zapp.library.merchant.ui.PBBAPopupCallback;

/**
 * Stand-in for the pay-by-bank merchant library's popup helpers (the library is not served by a
 * registry, and a bank-app hand-off cannot run here). The popups are not shown; the payment goes
 * on through the SDK's status polling, which the caller starts itself.
 */
public final class PBBAAppUtils {

    private PBBAAppUtils() {
    }

    public static void showPBBAPopup(FragmentActivity activity, String paymentRequestId, String basketReference,
                                     PBBAPopupCallback callback) {
    }

    public static void showPBBAErrorPopup(FragmentActivity activity, String errorCode, String title, String message,
                                          PBBAPopupCallback callback) {
    }

    public static void dismissPBBAPopup(FragmentActivity activity) {
    }
}
