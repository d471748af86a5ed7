/*
 * Drives the delivery icon and the time view together from a delivery status. Depending on the
 * status, it hides both views, shows an error with resend text, or shows the status icon beside
 * the message time.
 */
package com.solvarel.chat.details.adapter.renderers

import android.view.View
import android.widget.ImageView
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solvarel.chat.details.adapter.DeliveryStatus
import com.solvarel.chat.details.adapter.TimeLabel
import com.solvarel.common.android.ext.setTextColorRes
import com.jaldatro.veon.R
import java.util.Calendar

interface DeliveryRenderer {

    val calendar: Calendar

    val deliveryStatusView: ImageView

    val dateView: TimeTextView

    fun bindDeliveryStatus(dateViewModel: TimeLabel, deliveryStatus: DeliveryStatus) {
        when (deliveryStatus) {
            // With no status both views are hidden, so the time label is ignored in this case.
            DeliveryStatus.NO_STATUS -> {
                dateView.visibility = View.GONE
                deliveryStatusView.visibility = View.GONE
            }
            // The text colour becomes red here; the other branch resets it to gray only when the
            // label has data.
            DeliveryStatus.SEND_ERROR -> {
                deliveryStatusView.setImageResource(R.drawable.ic_alert_circle_red)
                deliveryStatusView.visibility = View.VISIBLE
                dateView.setCalendar(null)
                dateView.setTextColorRes(R.color.red)
                dateView.setText(R.string.failed_resend)
                dateView.visibility = View.VISIBLE
            }
            DeliveryStatus.DELIVERED, DeliveryStatus.SEND_STARTED, DeliveryStatus.SEND_COMPLETE, DeliveryStatus.READ -> {
                // Each of these four statuses supplies its own icon through iconRes.
                deliveryStatusView.setImageResource(deliveryStatus.iconRes)
                deliveryStatusView.visibility = View.VISIBLE
                dateView.visibility = View.VISIBLE
                if (dateViewModel is TimeLabel.WithData) {
                    dateView.setTextColorRes(R.color.gray_chat_text)
                    if (dateViewModel.date == null) {
                        dateView.setCalendar(null)
                    } else {
                        calendar.time = dateViewModel.date
                        dateView.setCalendar(calendar)
                    }
                } else {
                    // Unlike DateRenderer, a label without data keeps the date view visible but
                    // sets no calendar.
                    dateView.setCalendar(null)
                }
            }
        }
    }
}
