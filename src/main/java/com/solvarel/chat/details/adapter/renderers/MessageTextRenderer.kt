/*
 * Puts a message's text into an emoji text view. Either the view auto-links everything, or, when
 * links must be intercepted, the text is linkified by hand and URL clicks are routed to a
 * listener.
 */
package com.solvarel.chat.details.adapter.renderers

import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import com.solrevik.button.emoji.EmojiconTextView
import com.solvarel.chat.details.adapter.MessageViewModel
import com.solvarel.common.Preconditions
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.sdk.utils.HtmlUtils
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor.OnLinkClickListener

interface MessageTextRenderer {

    val textView: EmojiconTextView

    fun renderMessage(messageViewModel: MessageViewModel, linkClickListener: OnLinkClickListener? = null) {
        // Both the flag and a listener are required; with a null listener the view falls back to
        // Linkify.ALL even when auto-links are disabled.
        if (messageViewModel.disableAutoLinks && linkClickListener != null) {
            Logger.log("Disabling auto-links and replacing spans: %s", messageViewModel.messageText)
            // A mask of 0 keeps the view from linkifying again and replacing the intercepting
            // spans built below.
            textView.setAutoLinkMask(0)

            textView.text = applyAutoLinks(messageViewModel.messageText as Spanned, linkClickListener)
            // Without LinkMovementMethod the replaced spans would not receive clicks.
            textView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            Logger.log("Enabling auto-links: %s", messageViewModel.messageText)
            textView.setAutoLinkMask(Linkify.ALL)
            textView.text = messageViewModel.messageText
        }
    }

    private fun applyAutoLinks(spanned: Spanned, linkClickListener: OnLinkClickListener): Spanned {
        Preconditions.checkNotNull(spanned)
        val linkified = HtmlUtils.linkifyKeepSpans(spanned, Linkify.ALL)
        return LinkClickInterceptor.replaceUrlSpans(linkified, linkClickListener)
    }
}
