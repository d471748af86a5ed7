/*
 * Base view holder whose subclasses fill their view from one typed data item.
 */
package com.solvarel.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BindingViewHolder<Data>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(data: Data)
}
