/*
 * Drives the contextual action bar for selected chat messages. The menu is inflated once in
 * onCreateActionMode. Owners then push the selection count and the resend flag through the
 * setters, and onPrepareActionMode copies them into the title and the resend item. On destroy, the
 * dismiss listener is notified and both references are dropped.
 */
package com.solvarel.chat.details.support

import android.support.v7.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.jaldatro.veon.R

class ActionModeCallback(private var callback: ChatDetailsCallbacks?,
                         private var finishListener: DismissListener?) : ActionMode.Callback {
    /**
     * This is shown as the action mode title and is 0 until setSelectedCount is called.
     */
    private var selectedCount: Int = 0
    private var resendVisible: Boolean = false

    /**
     * These are assigned only in onCreateActionMode. If onPrepareActionMode runs before that, the lateinit access throws.
     */
    private lateinit var deleteItem: MenuItem
    private lateinit var resendItem: MenuItem
    private lateinit var forwardItem: MenuItem


    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.action_mode_chat, menu)
        deleteItem = menu.findItem(R.id.delete)
        resendItem = menu.findItem(R.id.resend)
        forwardItem = menu.findItem(R.id.forward)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Reads the values last passed to the setters. Changing them does not update the menu
        // until onPrepareActionMode runs again.
        mode.title = selectedCount.toString()
        resendItem.isVisible = resendVisible
        return true
    }

    /**
     * Handled ids return true to mark the click as consumed, even when callback is null. Any other
     * id returns false.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = when (item.itemId) {
        R.id.delete -> {
            callback?.onSendClicked()
            true
        }
        R.id.forward -> {
            callback?.onCloseClicked()
            true
        }
        R.id.resend -> {
            callback?.onAttachClicked()
            true
        }
        else -> false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        finishListener?.onDismiss()
        // Because both are nulled after notifying, later clicks reach no callback and a second
        // destroy notifies no one.
        callback = null
        finishListener = null
    }

    fun setSelectedCount(selectedCount: Int) {
        this.selectedCount = selectedCount
    }

    fun setResendVisible(resendVisible: Boolean) {
        this.resendVisible = resendVisible
    }
}
