/*
 * Drives a bottom sheet that already exists inside the given root view. show makes it visible,
 * sets the invite title and adds one inflated row per label and number pair. hide makes it gone
 * and clears those rows. Tapping the sheet's root area or its cancel view hides it. Tapping a row
 * passes the id given to show and that row's number to the listener.
 */
package com.solvarel.common.controls

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvarel.common.android.ext.getLayoutInflater
import com.solvarel.common.android.ext.isVisible
import com.solvarel.common.android.ext.makeGone
import com.solvarel.common.delegates.lazyDelegate
import com.jaldatro.veon.R

class InviteBottomSheet(private val context: Context, rootView: View) {

    private val rootBottomSheet by lazyDelegate {
        rootView.findViewById<ViewGroup>(R.id.root_bottom_sheet)?: throw IllegalStateException("View root_bottom_sheet not found.")
    }

    private val bottomSheetTitle by lazyDelegate {
        rootView.findViewById<TextView>(R.id.bottom_sheet_title) ?: throw IllegalStateException("View bottom_sheet_title not found.")
    }

    private val bottomSheetList by lazyDelegate {
        rootView.findViewById<ViewGroup>(R.id.bottom_sheet_list) ?: throw IllegalStateException("View bottom_sheet_list not found.")
    }

    /**
     * Using rootBottomSheet here resolves it during construction, so a missing root_bottom_sheet
     * fails at once. A missing cancel view fails through the !! below.
     */
    init {
        rootBottomSheet.setOnClickListener {
            hide()
        }
        rootView.findViewById<View>(R.id.bottom_sheet_cancel)!!.setOnClickListener {
            hide()
        }
    }

    val isShowing: Boolean
        get() = rootBottomSheet.isVisible()

    /**
     * Rows are appended to whatever the list already holds and only hide removes them. Calling
     * show twice without hide lists every number twice.
     */
    @SuppressLint("SetTextI18n")
    fun show(id: Long, phoneLabelAndNumbers: List<Pair<String, String>>, selectedListener: (Long, String) -> Unit) {
        rootBottomSheet.visibility = View.VISIBLE
        bottomSheetTitle.text = context.getString(R.string.send_invite)
        val inflater = context.getLayoutInflater()

        for ((label, number) in phoneLabelAndNumbers) {
            val view = inflater.inflate(R.layout.button_bottom_sheet_list_item, bottomSheetList, false)
            view.findViewById<TextView>(R.id.label)!!.text = label + ": "
            view.findViewById<TextView>(R.id.number)!!.text = number
            view.setOnClickListener {
                // Selecting a row does not hide the sheet, so the caller decides whether to call
                // hide.
                selectedListener(id, number)
            }
            bottomSheetList.addView(view)
        }
    }

    fun hide() {
        rootBottomSheet.makeGone()
        bottomSheetList.removeAllViews()
    }
}
