/*
 * Shows a dialog without a window title, holding a title, rationale text and two buttons, and
 * passes clicks to the given PermissionsListener. The settings button calls onGranted and the
 * cancel button calls onDenied. The owner sets the rationale text after construction.
 */
package com.solvarel.results.permissions

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R

internal class BlockedPermissionsDialog(
    context: Context,
    themeResId: Int,
    private val callbacks: PermissionsListener
) : AppCompatDialog(context, themeResId) {
    private val titleLabel: TextView by bindView(R.id.dialog_blocked_permissions_rationale_title)
    private val textLabel: TextView by bindView(R.id.dialog_blocked_permissions_rationale_text)

    private val settingsButton: View by bindView(R.id.dialog_blocked_permissions_rationale_settings)
    private val cancelButton: View by bindView(R.id.dialog_blocked_permissions_rationale_cancel)

    /**
     * One listener serves both buttons and picks the callback by view id; clicks from any other
     * view are ignored.
     */
    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.dialog_blocked_permissions_rationale_settings -> callbacks.onGranted()
            R.id.dialog_blocked_permissions_rationale_cancel -> callbacks.onDenied()
            else -> {
            }
        }
    }

    init {
        // This must run before setContentView, because window features can't be requested once
        // content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_blocked_permissions_rationale)

        settingsButton.setOnClickListener(clickListener)
        cancelButton.setOnClickListener(clickListener)
    }

    override fun setTitle(titleId: Int) {
        setTitle(context.getText(titleId))
    }

    /**
     * Overridden because the window title is turned off, so title text goes to the layout's own
     * label instead.
     */
    override fun setTitle(title: CharSequence?) {
        titleLabel.text = title
    }

    fun setRationaleText(text: CharSequence) {
        textLabel.text = text
    }

}
