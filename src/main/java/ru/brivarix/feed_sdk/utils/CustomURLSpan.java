package ru.brivarix.feed_sdk.utils;

import android.text.style.URLSpan;
import android.view.View;

import timber.log.Timber;

/**
 * A link in an offer's text that opens like a plain URLSpan and logs the click under its
 * statistics namespace and action code.
 */
public class CustomURLSpan extends URLSpan {

    private final String namespaceForStatisticKey;
    private final String linkClickActionCode;

    public CustomURLSpan(String url, String namespaceForStatisticKey, String linkClickActionCode) {
        super(url);
        this.namespaceForStatisticKey = namespaceForStatisticKey;
        this.linkClickActionCode = linkClickActionCode;
    }

    @Override
    public void onClick(View widget) {
        Timber.tag("OfferSDK").d("link %s clicked: %s %s", getURL(), namespaceForStatisticKey, linkClickActionCode);
        super.onClick(widget);
    }
}
