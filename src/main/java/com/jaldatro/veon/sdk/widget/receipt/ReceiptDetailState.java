/*
 * The two tabs ReceiptDetailLayout can show and save from: email or mobile.
 */
package com.jaldatro.veon.sdk.widget.receipt;

enum ReceiptDetailState {
    EMAIL, MOBILE
}
