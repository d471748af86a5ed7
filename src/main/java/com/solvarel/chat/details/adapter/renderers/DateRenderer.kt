/*
 * Shows or hides a message's time label: a label with data makes the date view visible in the gray
 * chat colour, and any other label kind hides it.
 */
package com.solvarel.chat.details.adapter.renderers

import android.view.View
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solvarel.chat.details.adapter.TimeLabel
import com.solvarel.common.android.ext.setTextColorRes
import com.jaldatro.veon.R
import java.util.Calendar

interface DateRenderer {

    val calendar: Calendar

    val dateView: TimeTextView

    fun bindDate(dateViewModel: TimeLabel) {
        if (dateViewModel is TimeLabel.WithData) {
            dateView.setTextColorRes(R.color.gray_chat_text)
            if (dateViewModel.date == null) {
                dateView.setCalendar(null)
            } else {
                // The one calendar field is reused, so each bind overwrites its time instead of
                // creating a new calendar.
                calendar.time = dateViewModel.date
                dateView.setCalendar(calendar)
            }
            dateView.visibility = View.VISIBLE
        } else {
            dateView.visibility = View.GONE
        }
    }
}
