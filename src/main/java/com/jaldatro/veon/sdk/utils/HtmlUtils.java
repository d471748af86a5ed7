package com.jaldatro.veon.sdk.utils;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;

/**
 * Utility class with methods to help building HTML content.
 */
public final class HtmlUtils {

    /**
     * Sets HTML text in a widget.
     * @param textView non-null widget
     * @param content non-null string with HTML markup
     */
    public static void setHtmlText(final TextView textView, final String content) {
        Preconditions.checkNotBlank(textView, "textView");
        // The cast to Object selects the Object overload of checkNotBlank.
        Preconditions.checkNotBlank((Object) content, "content");
        textView.setText(fromHtml(content));
    }

    /**
     * Converts to {@link Spanned} according to the platform version.
     *
     * @param content do not pass blank string or {@code null}
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(final String content) {
        // Empty content returns null, not an empty Spanned, so callers must accept null.
        // FROM_HTML_MODE_LEGACY on N and later parses like the single-argument pre-N call.
        return Strings.isEmpty(content) ? null :
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(content));
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtmlWithHandlers(
            final String content,
            final Html.ImageGetter imageGetter,
            final Html.TagHandler tagHandler
    ) {
        // Unlike fromHtml there is no empty check, so content goes to the platform parser as
        // given.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler)
                : Html.fromHtml(content, imageGetter, tagHandler);
    }

    /**
     * Linkifies passed {@link Spanned} and keeps all original spans
     */
    public static SpannableStringBuilder linkifyKeepSpans(Spanned spanned, int linkifyMask) {
        // URL spans are collected first because Linkify.addLinks drops existing URLSpans from the
        // text it changes. They are put back afterwards at their original bounds.
        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        Linkify.addLinks(text, linkifyMask);
        for (URLSpan span : spans) {
            int end = spanned.getSpanEnd(span);
            int start = spanned.getSpanStart(span);
            // Bounds come from the original spanned. The builder copy holds the same characters,
            // so positions match. Flags are reset to 0.
            text.setSpan(span, start, end, 0);
        }
        return text;
    }

    public static Uri withHttpScheme(Uri uri) {
        return Strings.isEmpty(uri.getScheme()) ? Uri.parse("http://" + uri) : uri;
    }
}
