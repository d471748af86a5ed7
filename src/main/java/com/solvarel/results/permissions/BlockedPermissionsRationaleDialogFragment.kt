/*
 * Wraps BlockedPermissionsDialog in a dialog fragment and passes its result to whichever parent
 * fragment or activity implements PermissionsListener. The title and rationale string ids travel
 * in the arguments set by newInstance and are resolved when the dialog is created. The
 * resultDelivered flag stops onDismiss from reporting a second result after a click or a cancel
 * has already reported one.
 */
package com.solvarel.results.permissions

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatDialogFragment
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.R

class BlockedPermissionsRationaleDialogFragment : AppCompatDialogFragment() {

    /**
     * Each path sets resultDelivered before forwarding, even when no host listener is found.
     */
    private val callbacks: PermissionsListener = object : PermissionsListener {

        override fun onGranted() {
            resultDelivered = true
            resolveCallbacks()?.onGranted()
        }

        override fun onDenied() {
            resultDelivered = true
            resolveCallbacks()?.onDenied()
        }

    }

    private var resultDelivered = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A fragment created without newInstance has no arguments and fails here.
        val args = arguments ?: throw IllegalStateException("You must provide title and rationale text")

        return BlockedPermissionsDialog(
            context = activity ?: throw IllegalStateException("Activity is null"),
            themeResId = theme,
            callbacks = callbacks
        ).apply {
            setCancelable(true)

            setTitle(context.getString(args.getInt(ARG_TITLE_RES_ID)))
            setRationaleText(context.getString(args.getInt(ARG_RATIONALE_TEXT_RES_ID)))
        }
    }

    /**
     * A dismissal reports onDenied to the host unless a result was already delivered.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        if (!resultDelivered) {
            callbacks.onDenied()
        }

        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface?) {
        // Goes through callbacks, so resultDelivered is set and the onDismiss that follows a
        // cancel does not report denial again.
        callbacks.onDenied()

        super.onCancel(dialog)
    }

    private fun resolveCallbacks(): PermissionsListener? {
        // A parent fragment is checked before the activity. When the dialog is shown from
        // PermissionsManager, the activity is the listener.
        val listener = (parentFragment as? PermissionsListener) ?: (activity as? PermissionsListener)
        if (listener == null) {
            Logger.d("Can't find callbacks to pass data to.")
        }
        return listener
    }

    companion object {

        /**
         * Argument is used to pass rationale text res id into a fragment
         */
        private const val ARG_RATIONALE_TEXT_RES_ID = "rationale_text_res_id_extra"

        /**
         * Argument is used to pass dialog's title res id into a fragment
         */
        private const val ARG_TITLE_RES_ID = "title_res_id_extra"

        fun newInstance(@StringRes rationaleTextResId: Int, @StringRes titleResId: Int = R.string.permissions_not_granted) =
            BlockedPermissionsRationaleDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TITLE_RES_ID, titleResId)
                    putInt(ARG_RATIONALE_TEXT_RES_ID, rationaleTextResId)
                }
            }

    }

}
