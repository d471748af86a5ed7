/*
 * Small helpers for filling a TextView from an optional string, which differ in how a blank value
 * is handled. setTextOrHide and setTextAndShow both hide the view when the text is blank, and
 * setTextAndShow renders the text as HTML. setTextIfPresent never changes visibility.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

import android.view.View;
import android.widget.TextView;

import com.solvarel.common.Strings;
import com.jaldatro.veon.sdk.utils.HtmlUtils;

final class TextViews {

    static void setTextOrHide(final TextView textView, final String text) {
        if (Strings.isBlank(text)) {
            // GONE rather than INVISIBLE, so an empty field takes no space in the layout.
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            // The view is made visible again here because a recycled view may have been hidden on
            // an earlier bind.
            textView.setVisibility(View.VISIBLE);
        }
    }

    static void setTextIfPresent(final TextView textView, final String text) {
        // A blank value leaves both the previous text and the visibility unchanged.
        if (!Strings.isBlank(text)) {
            textView.setText(text);
        }
    }

    static void setTextAndShow(final TextView textView, final String text) {
        if (Strings.isBlank(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // The view is shown before the HTML text is applied through HtmlUtils rather than
            // setText.
            HtmlUtils.setHtmlText(textView, text);
        }
    }
}
