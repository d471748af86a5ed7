/*
 * Holder whose view is itself the data consumer, so binding forwards the item to the view's
 * accept.
 */
package com.solvarel.common.adapter

import android.view.View
import com.solvarel.binding.DataConsumer

class LayoutViewHolder<Data, Layout>(private val layout: Layout) : BindingViewHolder<Data>(layout)
        where Layout : View, Layout : DataConsumer<in Data> {

    override fun bind(data: Data) = layout.accept(data)
}
