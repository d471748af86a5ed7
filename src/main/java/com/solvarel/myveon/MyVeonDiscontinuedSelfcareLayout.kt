/*
 * Shows a notice that selfcare is discontinued, with text and colours taken from the partner
 * config for the user's opco. The view inflates its own layout in init, and bindUserModel fills it
 * in from a MyVeonUserModel. An UNKNOWN opco hides the whole view. JAZZ gets a message with no
 * download button. Every other opco gets a message naming the service app and a button that opens
 * the service URL.
 */
package com.solvarel.myveon

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.solvarel.common.android.ext.getColorCompat
import com.solvarel.common.android.ext.getDimensionPixelSize
import com.solvarel.common.android.ext.inflate
import com.solvarel.common.android.ext.makeGone
import com.solvarel.common.android.ext.makeVisible
import com.solvarel.common.android.utils.findView
import com.solvarel.common.slot.TextJoiner
import com.solvarel.identity.Opco
import com.jaldatro.veon.R
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory
import com.jaldatro.veon.sdk.widget.ColoredBarDrawable

class MyVeonDiscontinuedSelfcareLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleText: TextView by findView(R.id.my_veon_discontinued_selfcare_title)
    private val messageText: TextView by findView(R.id.my_veon_discontinued_selfcare_message)
    private val downloadButton: TextView by findView(R.id.my_veon_discontinued_selfcare_button)

    init {
        inflate(R.layout.my_veon_discontinued_selfcare_layout)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun bindUserModel(userModel: MyVeonUserModel) {
        val opco = userModel.opco
        // On UNKNOWN, only visibility changes, so text, background and click listener from an
        // earlier bind are left as they were.
        if (opco == Opco.UNKNOWN) {
            makeGone()
        } else {
            makeVisible()
            val opcoPartner = OpcoConfigFactory().forOpco(opco)
            val packetName = context.getString(opcoPartner.partnerNameRes())
            val userName = TextJoiner.join(" ", userModel.firstName, userModel.lastName)

            val backgroundWidthPx =
                context.getDimensionPixelSize(R.dimen.width_4dp)
            val backgroundPrimaryColor = context.getColorCompat(opcoPartner.primaryColorRes())
            // A bar drawable built from the width_4dp dimension and the opco's primary colour
            // replaces any earlier background.
            background = ColoredBarDrawable(backgroundWidthPx, backgroundPrimaryColor)
            titleText.text =
                context.getString(R.string.my_veon_selfcare_discontinued_improved_title, packetName)
            // For JAZZ the service name and URL resources are never read, and the message has only
            // two arguments: user name and partner name.
            if (opco == Opco.JAZZ) {
                messageText.text = context.getString(
                    R.string.my_veon_selfcare_discontinued_improved_message_non_selfcare,
                    userName,
                    packetName
                )
                downloadButton.makeGone()
            } else {
                val appName = context.getString(opcoPartner.serviceNameRes())
                val url = context.getString(opcoPartner.serviceUrlRes())
                messageText.text = context.getString(
                    R.string.my_veon_selfcare_discontinued_improved_message,
                    userName,
                    packetName,
                    appName
                )
                // The button must be shown again here because an earlier bind with JAZZ may have
                // hidden it.
                downloadButton.makeVisible()
                downloadButton.text = context.getString(R.string.my_veon_selfcare_discontinued_button, appName)
                // Each bind replaces the listener, so a click always opens the URL of the latest
                // bound opco as an ACTION_VIEW intent.
                downloadButton.setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }
    }
}
