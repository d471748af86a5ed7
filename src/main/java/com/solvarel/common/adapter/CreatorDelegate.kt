/*
 * Adapts a holder factory to AdapterDelegate: it creates holders by calling the factory and binds
 * each holder by casting the list item at that position.
 */
package com.solvarel.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

@Suppress("UNCHECKED_CAST")
class CreatorDelegate<Data>(creator: (ViewGroup) -> BindingViewHolder<in Data>) : AdapterDelegate {

    /**
     * The unchecked, erased cast lets a factory for a supertype holder be stored as one for Data.
     */
    private val creator = creator as (ViewGroup) -> BindingViewHolder<Data>

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = createDataViewHolder(parent)

    fun createDataViewHolder(parent: ViewGroup): BindingViewHolder<Data> = creator(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, items: List<Any>) {
        // A null item throws IllegalStateException; any other item goes to bind without a runtime
        // type check.
        val data = items[position] as Data? ?: throw IllegalStateException(
            "Incorrect data for position $position. Was ${items[position]}. Check your items list.")
        (holder as BindingViewHolder<Data>).bind(data)
    }
}
