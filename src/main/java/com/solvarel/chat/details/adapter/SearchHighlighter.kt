/*
 * Marks every case-insensitive occurrence of a search term in one message with an orange
 * background span. The matches are also underlined in the message picked by highlightIndex. Rows
 * whose position is not in positions get their text back unchanged.
 */
package com.solvarel.chat.details.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.UnderlineSpan
import android.support.v4.content.ContextCompat
import com.jaldatro.veon.R
import java.util.Arrays

@JvmField
val HIGHLIGHT_POSITIONS = intArrayOf(5, 105, 14, 114)

fun highlightSearchText(context: Context, searchText: String, messageText: CharSequence,
                        position: Int, highlightIndex: Int, positions: Array<Int>?): CharSequence {
    // positions must be sorted ascending, since Arrays.binarySearch is used to test membership.
    if (messageText.isNotEmpty() && searchText.isNotEmpty() && positions != null && !positions.isEmpty() && Arrays.binarySearch(positions, position) >= 0) {

        val text = SpannableStringBuilder(messageText)

        val searchTextLowerCase = searchText.toLowerCase()
        val messageTextLowerCase = messageText.toString().toLowerCase()

        var prevOffset = 0

        val highlightColor = ContextCompat.getColor(context, R.color.orange)

        while (true) {
            val offset = messageTextLowerCase.indexOf(searchTextLowerCase, prevOffset)
            if (offset < 0) {
                break
            }
            // Searching resumes after the match, so matches never overlap: searching "aa" in
            // "aaaa" marks offsets 0 and 2 only.
            prevOffset = offset + searchTextLowerCase.length
            text.setSpan(BackgroundColorSpan(highlightColor), offset, prevOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // matches in the message at positions[highlightIndex] are underlined as well
            if (highlightIndex in 0..positions.size - 1) {
                val position1 = positions[highlightIndex]
                if (position == position1) {
                    text.setSpan(UnderlineSpan(), offset, prevOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            if (prevOffset > messageTextLowerCase.length) {
                break
            }
        }

        return text
    }
    return messageText
}
