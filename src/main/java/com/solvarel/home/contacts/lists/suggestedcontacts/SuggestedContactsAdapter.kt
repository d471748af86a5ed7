/*
 * Shows suggested contacts as data rows in an ExpandableAdapter list that also has a "view more"
 * row. Data rows use view type 0 and are built as SuggestedContactsLayout views. Each bind passes
 * the model at that position to the view, and the view reports row and connect taps through the
 * two constructor callbacks. View types other than 0 are created by the superclass. Expanding and
 * collapsing are tracked as analytics clicks, and row ids come from each model's localId.
 */
package com.solvarel.home.contacts.lists.suggestedcontacts

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.solrevik.button.stories.common.AnalyticsContract
import com.solrevik.button.stories.common.AnalyticsEvents
import com.solrevik.button.stories.common.recyclerview.ExpandableAdapter
import com.solrevik.button.stories.common.recyclerview.HeaderTextSource
import com.solvarel.common.adapter.EmptyViewHolder
import com.solvarel.home.contacts.SuggestedContactModel
import com.jaldatro.veon.R

/**
 * headerString is returned unchanged as the section header text.
 */
class SuggestedContactsAdapter(
        private val headerString: String,
        private val itemClickListener: (SuggestedContactModel) -> Unit,
        private val connectClickListener: (SuggestedContactModel) -> Unit)
    : ExpandableAdapter(), HeaderTextSource {

    /**
     * Only setModels replaces this list; getItemId, getModel and onBindViewHolder use the adapter
     * position directly as an index into it.
     */
    private var models: List<SuggestedContactModel> = emptyList()

    init {
        // Stable ids rely on getItemId returning each contact's localId, so data rows need
        // distinct localIds.
        setHasStableIds(true)
    }

    override fun getHeaderText(): String {
        return headerString
    }

    override fun getDataViewType(position: Int): Int {
        return 0
    }

    override fun getDataCount(): Int {
        return models.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 999 is the view type of the "view more" row
        if (getItemViewType(position) == 999) {
            (holder as ViewMoreItemHolder).bind(R.string.suggestions_lowercase)
        } else {
            val view = holder.itemView as SuggestedContactsLayout
            // The holder's view was created for view type 0, so the cast matches the data path in
            // onCreateViewHolder.
            view.accept(models[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0 matches getDataViewType, so every data row takes this branch.
        return if (viewType == 0) {
            val layout = SuggestedContactsLayout(parent.context)
            layout.setItemClickListener(itemClickListener)
            layout.setConnectClickListener(connectClickListener)
            // The listeners are attached once per created view; when tapped, the layout passes
            // whichever model it was last bound to.
            EmptyViewHolder(layout)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onExpanded() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_536, AnalyticsContract.ContentType.CONTACTS_SUGGESTED_VIEW_MORE)
    }

    override fun onCollapsed() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_538, AnalyticsContract.ContentType.CONTACTS_SUGGESTED_HIDE_MORE)
    }

    override fun getItemId(position: Int): Long {
        // 999 is the view type of the "view more" row, which has no model
        if (getItemViewType(position) == 999) {
            // The "view more" row has no model, so it gets no stable id.
            return RecyclerView.NO_ID
        }
        return models[position].localId
    }

    fun setModels(models: List<SuggestedContactModel>) {
        // The check compares references: passing the same list instance does nothing, while a new
        // list with equal contents still refreshes every row.
        if (models !== this.models) {
            this.models = models
            notifyDataSetChanged()
        }
    }

    fun getModel(position: Int): SuggestedContactModel {
        return models[position]
    }
}
