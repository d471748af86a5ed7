/*
 * Lists OfferViewModel rows in a RecyclerView and picks the holder class from each model's
 * viewType, passing FeedListener to the holders that handle taps. setItems replaces the whole list
 * and redraws every row.
 */
package com.solvarel.myveon.offers

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.solvarel.common.android.ext.getLayoutInflater

class OffersAdapter(context: Context, private val callbacks: FeedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = context.getLayoutInflater()
    private var items: List<OfferViewModel> = emptyList()

    init {
        // Stable ids let RecyclerView keep rows matched across notifyDataSetChanged; this needs
        // each item's id to be unique within the list.
        setHasStableIds(true)
    }

    fun setItems(items: List<OfferViewModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            when (viewType) {
                0 -> EmptyOffersViewHolder.create(inflater, parent)
                1 -> GlobalOfferViewHolder.create(inflater, parent, callbacks)
                2 -> RussiaOfferViewHolder.create(inflater, parent, callbacks)
                else -> throw IllegalArgumentException("Unknown view type: $viewType")
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts rely on onCreateViewHolder having built the holder for this same viewType.
        // Type 0 has no branch because its holder has nothing to bind.
        when (item.viewType) {
            1 -> (holder as GlobalOfferViewHolder).bind(item as MyVeonGlobalOfferViewModel)
            2 -> (holder as RussiaOfferViewHolder).bind(item as MyVeonRussiaOfferViewModel)
        }
    }
}
