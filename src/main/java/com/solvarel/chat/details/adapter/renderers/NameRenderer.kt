package com.solvarel.chat.details.adapter.renderers

import android.view.View
import android.widget.TextView
import com.solvarel.chat.details.adapter.SenderName

interface NameRenderer {

    val nameView: TextView

    val dividerView: View?

    fun bindName(nameViewModel: SenderName) {
        // Only a sender name with data shows the name and the optional divider; any other kind hides both.
        if (nameViewModel is SenderName.WithData) {
            nameView.visibility = View.VISIBLE
            nameView.text = nameViewModel.name
            nameView.setTextColor(nameViewModel.nameColor)
            dividerView?.visibility = View.VISIBLE
        } else {
            nameView.visibility = View.GONE
            dividerView?.visibility = View.GONE
        }
    }
}
