package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.callback;

/**
 * Three independent events. onAction carries a plain int action code.
 */
public interface OfferItemCallback {

    void onRetry();

    void onClick3();

    void onAction(int action);
}
