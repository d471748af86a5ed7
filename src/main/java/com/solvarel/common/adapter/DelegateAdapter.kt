/*
 * Routes holder creation and binding to delegates, keyed by the view type that the subclass
 * reports for each position. The subclass supplies the item list and the type mapping, and must
 * register a delegate for each type it reports.
 */
package com.solvarel.common.adapter

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.ViewGroup

abstract class DelegateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val delegates = SparseArray<AdapterDelegate>()

    abstract fun getItems(): List<Any>

    /**
     * A second delegate for the same type replaces the first.
     */
    fun registerDelegate(triggerType: Int, delegate: AdapterDelegate) {
        delegates.put(triggerType, delegate)
    }

    final override fun getItemCount() = getItems().size

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegates.get(viewType)?.onCreateViewHolder(parent)
            ?: throw IllegalStateException("No delegate for $viewType viewType")
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The whole list is passed, so the delegate reads its own item by position.
        delegates.get(getItemViewType(position)).onBindViewHolder(holder, position, getItems())
    }

    abstract override fun getItemViewType(position: Int): Int
}
