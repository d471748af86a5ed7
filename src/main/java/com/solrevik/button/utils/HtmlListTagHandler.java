/*
 * Renders ul, ol and li tags as plain text while Android's Html parser runs: each item gets a
 * newline, a tab and then either a middle-dot bullet or a running number. fromHtml resets the one
 * shared instance and passes it to HtmlUtils, and handleTag keeps the list state across the
 * opening and closing callbacks.
 */
package com.solrevik.button.utils;

import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;

import com.solvarel.common.Strings;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.sdk.utils.HtmlUtils;

import org.xml.sax.XMLReader;

/**
 * This class adds ability to render UL and OL HTML-tags in TextViews.
 */
public final class HtmlListTagHandler implements Html.TagHandler {

    private static final HtmlListTagHandler INSTANCE = new HtmlListTagHandler();

    /**
     * Set between an opening and a closing ul. It is checked before listIndex, so bullets win over
     * numbers.
     */
    private boolean inList;
    /**
     * The number the next li inside an ol gets; 0 means no numbered list is open.
     */
    private int listIndex;

    private HtmlListTagHandler() {
    }

    private static HtmlListTagHandler getInstance() {
        // Clears state left by an earlier parse, so each document starts outside any list.
        INSTANCE.reset();
        return INSTANCE;
    }

    public void reset() {
        inList = false;
        listIndex = 0;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
            XMLReader xmlReader) {
        Logger.debug("handleTag: %b, %s, %s", opening, tag, output);

        tag = tag.toLowerCase();

        if (opening) {
            openTag(tag, output);
        } else {
            closeTag(tag, output);
        }
    }

    private void openTag(String tag, Editable output) {
        switch (tag) {
            case "ul":
                inList = true;
                break;
            case "ol":
                listIndex = 1;
                break;
            case "li":
                if (inList) {
                    output.append("\n\t\u00b7 ");
                } else if (listIndex > 0) {
                    // For the third item of an ol this appends "\n\t3. " and leaves listIndex at
                    // 4.
                    output.append("\n\t").append(String.valueOf(listIndex)).append(". ");
                    listIndex++;
                } else {
                    Logger.warn("Unexpected LI element");
                }
                break;
        }
    }

    private void closeTag(String tag, Editable output) {
        switch (tag) {
            case "ul":
                inList = false;
                break;
            case "ol":
                listIndex = 0;
                break;
        }
    }

    public static CharSequence fromHtml(String html) {
        return Strings.isEmpty(html) ? new SpannableString("") : HtmlUtils
                .fromHtmlWithHandlers(html, null, getInstance());
    }
}
