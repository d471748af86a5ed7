/*
 * Contract for one view type: it creates that type's view holder and binds the item at a position.
 */
package com.solvarel.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

interface AdapterDelegate {

    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, items: List<Any>)
}
