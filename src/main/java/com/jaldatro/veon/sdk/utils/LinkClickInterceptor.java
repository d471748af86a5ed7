/*
 * Rewrites each URLSpan in a SpannableStringBuilder so that a click calls the supplied listener
 * with the link's URL instead of the default handling. Any other Spanned type is returned
 * untouched.
 */
package com.jaldatro.veon.sdk.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import com.solvarel.common.Preconditions;

public final class LinkClickInterceptor {

    public static Spanned replaceUrlSpans(Spanned spanned, final OnLinkClickListener listener) {
        Preconditions.checkNotNull(listener);

        // Only a builder can be changed here; the same object is edited in place and returned.
        if (spanned instanceof SpannableStringBuilder) {
            URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);

            SpannableStringBuilder builder = (SpannableStringBuilder) spanned;
            for (URLSpan urlSpan : spans) {
                int spanStart = spanned.getSpanStart(urlSpan);
                int spanEnd = spanned.getSpanEnd(urlSpan);
                int spanFlags = spanned.getSpanFlags(urlSpan);

                // The old span is removed first, then a replacement with the same URL, range and
                // flags is set, so the text's layout and styling stay the same.
                builder.removeSpan(urlSpan);

                builder.setSpan(new URLSpan(urlSpan.getURL()) {

                    @Override
                    public void onClick(View widget) {
                        listener.onLinkClick(widget, getURL());
                    }
                }, spanStart, spanEnd, spanFlags);
            }
        }

        return spanned;
    }

    public interface OnLinkClickListener {
        void onLinkClick(View view, String url);
    }
}
