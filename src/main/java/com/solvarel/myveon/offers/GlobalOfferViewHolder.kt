/*
 * Shows one MyVeonGlobalOfferViewModel as a row with a title, a description, an optional validity
 * date and an image, and passes taps on to FeedListener. bind stores the model in
 * currentViewModel, and the click handlers read it, so a tap reports whichever model was bound
 * last; taps before any bind do nothing. One listener, set once in init, serves both clickable
 * views and tells them apart by view id.
 */
package com.solvarel.myveon.offers

import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvarel.common.android.ext.findView
import com.solvarel.common.android.ext.makeInvisible
import com.solvarel.common.android.ext.makeVisible
import com.solvarel.common.android.utils.bindView
import com.jaldatro.veon.R

class GlobalOfferViewHolder private constructor(view: View, private val callbacks: FeedListener) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView by bindView(R.id.title)

    private val descriptionView: TextView by bindView(R.id.desc)

    private val validDateView: TextView by bindView(R.id.valid)

    private val imageView: ImageView by bindView(R.id.image)

    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.delete_layout -> onDeleteClicked()
            R.id.offer -> onOfferClicked()
        }
    }

    private var currentViewModel: MyVeonGlobalOfferViewModel? = null

    init {
        view.findView<View>(R.id.offer).setOnClickListener(clickListener)
        view.findView<View>(R.id.delete_layout).setOnClickListener(clickListener)
    }

    fun bind(viewModel: MyVeonGlobalOfferViewModel) {
        val context = itemView.context
        currentViewModel = viewModel

        titleView.text = viewModel.title
        descriptionView.text = viewModel.offerDescription

        val validDate = viewModel.validDate
        // A recycled holder may still show an earlier date, so the null case must hide the view
        // rather than leave it as it is.
        if (validDate != null) {
            // DateFormat.getDateFormat uses the device's locale and settings, so the order of day,
            // month and year follows the user.
            validDateView.text = DateFormat.getDateFormat(context).format(validDate)
            validDateView.makeVisible()
        } else {
            validDateView.makeInvisible()
        }

        Glide.with(context)
            .load(viewModel.imageUri)
            .centerCrop()
            .into(imageView)
    }

    private fun onOfferClicked() {
        // A tap on the offer reports it through onItemAdded, and a tap on the delete area reports
        // it through onItemRemoved.
        currentViewModel?.let { callbacks.onItemAdded(it) }
    }

    private fun onDeleteClicked() {
        currentViewModel?.let { callbacks.onItemRemoved(it) }
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, parent: ViewGroup, callbacks: FeedListener): GlobalOfferViewHolder {
            val view = inflater.inflate(R.layout.my_veon_layout_item_global_offer, parent, false)
            return GlobalOfferViewHolder(view, callbacks)
        }
    }
}
