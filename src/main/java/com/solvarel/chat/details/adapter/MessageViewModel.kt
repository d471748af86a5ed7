/*
 * Prepares a message's display text: HTML is parsed only when it is allowed and plausible, and
 * search matches are then highlighted by highlightSearchText.
 */
package com.solvarel.chat.details.adapter

import android.content.Context
import com.solrevik.button.utils.HtmlListTagHandler

data class MessageViewModel(val messageText: CharSequence, val disableAutoLinks: Boolean) {

    companion object FACTORY {
        fun create(context: Context, text: String, searchText: String, allowHtml: Boolean,
                   position: Int, highlightIndex: Int, positions: Array<Int>?): MessageViewModel {

            // Text counts as HTML only if it holds both < and >, so "a < b" stays plain.
            val htmlText = allowHtml && text.isNotEmpty() && text.contains("<") && text.contains(">")

            val disableAutoLinks = htmlText && Regex("<a.*href=\"", RegexOption.IGNORE_CASE).containsMatchIn(text)

            // Shadows the parameter from here on; a null result from fromHtml throws.
            val text = if (htmlText) HtmlListTagHandler.fromHtml(text)!! else text

            val messageText = highlightSearchText(context, searchText, text,
                    position, highlightIndex, positions)

            return MessageViewModel(messageText, disableAutoLinks)
        }
    }
}
