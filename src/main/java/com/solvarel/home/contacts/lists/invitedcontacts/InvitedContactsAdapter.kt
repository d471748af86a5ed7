package com.solvarel.home.contacts.lists.invitedcontacts

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.solrevik.button.stories.common.AnalyticsContract
import com.solrevik.button.stories.common.AnalyticsEvents
import com.solrevik.button.stories.common.recyclerview.ExpandableAdapter
import com.solrevik.button.stories.common.recyclerview.HeaderTextSource
import com.solvarel.common.adapter.EmptyViewHolder
import com.solvarel.home.contacts.InvitedContactModel
import com.jaldatro.veon.R

class InvitedContactsAdapter(
        private val headerTitle: String,
        private val acceptInviteListener: (InvitedContactModel) -> Unit,
        private val declineInviteListener: (InvitedContactModel) -> Unit,
        private val inviteContactClickListener: (InvitedContactModel) -> Unit
) : ExpandableAdapter(), HeaderTextSource {

    private var invitedContacts: List<InvitedContactModel> = emptyList()

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // 999 is the "view more" item type
        if (getItemViewType(position) == 999) {
            return RecyclerView.NO_ID
        }
        return invitedContacts[position].localId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val v = InvitedContactsItemLayout(parent.context)
                v.setAcceptInviteContactClickListener(acceptInviteListener)
                v.setDeclineInviteContactClickListener(declineInviteListener)
                v.setInviteContactClickListener(inviteContactClickListener)
                return EmptyViewHolder(v)
            }
            else ->
                return super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 999 is the "view more" item type
        if (getItemViewType(position) == 999) {
            (holder as ExpandableAdapter.ViewMoreItemHolder).bind(R.string.requests)
        } else {
            (holder.itemView as InvitedContactsItemLayout).accept(invitedContacts[position])
        }
    }

    override fun getHeaderText(): String {
        return headerTitle
    }

    override fun getDataViewType(position: Int): Int {
        return 0
    }

    override fun getDataCount(): Int {
        return invitedContacts.size
    }

    override fun onExpanded() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_535, AnalyticsContract.ContentType.CONTACTS_REQUESTS_VIEW_MORE)
    }

    override fun onCollapsed() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_537, AnalyticsContract.ContentType.CONTACTS_REQUESTS_HIDE_MORE)
    }

    fun getItem(position: Int): InvitedContactModel {
        return invitedContacts[position]
    }

    fun setInvitedContacts(invitedContactList: List<InvitedContactModel>) {
        if (invitedContactList !== invitedContacts) {
            invitedContacts = invitedContactList
            notifyDataSetChanged()
        }
    }
}
