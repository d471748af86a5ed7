/*
 * Shows one MyVeonRussiaOfferViewModel by placing a view built by OfferSDK inside container. Taps
 * on the container or on the delete area go to FeedListener with the model bound last. A global
 * layout listener, registered once in init, keeps the delete area as tall as the container minus
 * the delete area's own top and bottom margins.
 */
package com.solvarel.myveon.offers

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R
import ru.brivarix.feed_sdk.OfferSDK

class RussiaOfferViewHolder private constructor(view: View, private val callbacks: FeedListener) : RecyclerView.ViewHolder(view) {

    private val container: ViewGroup by bindView(R.id.sdk_offer)

    private val deleteView: View by bindView(R.id.delete_layout)

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val deleteLayoutParams = deleteView.layoutParams as ViewGroup.MarginLayoutParams
        val desiredHeight = container.height - deleteLayoutParams.topMargin - deleteLayoutParams.bottomMargin
        // The check avoids setting the layout params again, which would request another layout and
        // fire this listener once more. For example, a container height of 200 with margins of 8
        // and 8 gives 184, which is set once and then left alone.
        if (deleteLayoutParams.height != desiredHeight) {
            deleteLayoutParams.height = desiredHeight
            deleteView.layoutParams = deleteLayoutParams
        }
    }

    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.delete_layout -> onDeleteClicked()
            R.id.sdk_offer -> onOfferClicked()
        }
    }
    private var currentViewModel: MyVeonRussiaOfferViewModel? = null

    init {
        container.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        container.setOnClickListener(clickListener)
        deleteView.setOnClickListener(clickListener)
    }

    fun bind(viewModel: MyVeonRussiaOfferViewModel) {
        currentViewModel = viewModel
        container.apply {
            // A recycled holder still contains the previous offer's view, so that view is removed
            // before the new one is added.
            removeAllViews()
            addView(OfferSDK.getInstance().createFavoriteOfferView(container, viewModel.offerItem))
        }
    }

    private fun onOfferClicked() {
        currentViewModel?.let { callbacks.onItemAdded(it) }
    }

    private fun onDeleteClicked() {
        currentViewModel?.let { callbacks.onItemRemoved(it) }
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, parent: ViewGroup, callbacks: FeedListener): RussiaOfferViewHolder {
            val view = inflater.inflate(R.layout.my_veon_layout_item_russia_offer, parent, false)
            return RussiaOfferViewHolder(view, callbacks)
        }
    }
}
