/*
 * Maps a numeric connection state to display text: 1 gives connecting and 2 gives open. Every
 * other value, including 0 or a negative number, gives disconnected.
 */
package com.solvarel.chat.details.support

import android.content.Context
import com.solvarel.chat.details.support.mvi.StringResolver
import com.jaldatro.veon.R

class ConnectionStatusText(private val context: Context) : StringResolver {
    override fun getString(state: Int): String = when (state) {
        1 -> context.getString(R.string.connecting)
        2 -> context.getString(R.string.service_open)
        else -> context.getString(R.string.disconnected)
    }
}
