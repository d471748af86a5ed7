/*
 * Holds the placeholder row that OffersAdapter creates for view type 0; it binds no data and sets
 * no listeners.
 */
package com.solvarel.myveon.offers

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaldatro.veon.R

class EmptyOffersViewHolder private constructor(view: View): RecyclerView.ViewHolder(view) {
    companion object Factory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): EmptyOffersViewHolder {
            // attachToRoot is false because RecyclerView adds the row view itself.
            val view = inflater.inflate(R.layout.my_veon_layout_item_empty_offers, parent, false)
            return EmptyOffersViewHolder(view)
        }
    }
}
