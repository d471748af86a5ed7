/*
 * Lists the app's friends with a header, one VeonFriendsLayout row per friend. The same list is
 * also given to a FrequentSection, which is exposed through FriendsAdapterHost.getWidgetHandle.
 * setVeonFriends keeps the rows and that section in step and then refreshes everything. Item ids
 * come from each friend's localId.
 */
package com.solvarel.home.contacts.lists.veonfriends

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.solrevik.button.stories.common.recyclerview.HeaderTextSource
import com.solrevik.button.stories.friends.adapters.FriendsAdapterHost
import com.solrevik.button.stories.friends.widgets.sections.FrequentSection
import com.solrevik.button.stories.friends.widgets.sections.SectionProvider
import com.solvarel.common.adapter.EmptyViewHolder
import com.solvarel.home.contacts.FriendViewModel

class VeonFriendsAdapter(private val headerString: String,
                         private val headerShown: Boolean,
                         private val veonFriendClickListener: (FriendViewModel) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), HeaderTextSource, FriendsAdapterHost {

    private var veonFriends: List<FriendViewModel> = emptyList()
    /**
     * Receives the same list as the rows on every accepted setVeonFriends call.
     */
    private val friendsAdapter = FrequentSection()

    init {
        // Stable ids use localId from getItemId, so each friend in the list needs its own localId.
        setHasStableIds(true)
    }

    override fun getWidgetHandle(): SectionProvider = getFriendsAdapter()

    /**
     * Reports the row list as locked exactly when the constructor was told the header is shown.
     */
    override fun isLocked() = headerShown

    override fun getHeaderText() = headerString

    override fun getItemId(position: Int) = veonFriends[position].localId

    override fun getItemCount() = veonFriends.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
            = EmptyViewHolder(VeonFriendsLayout(parent.context)
            .apply { setVeonFriendClickListener(veonFriendClickListener) })

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as VeonFriendsLayout).accept(veonFriends[position])
    }

    fun setVeonFriends(veonFriends: List<FriendViewModel>) {
        // Checks identity with !==, so any new list instance refreshes both the section and the
        // rows, even when its contents are equal. Passing the same instance again does nothing.
        if (veonFriends !== this.veonFriends) {
            this.veonFriends = veonFriends
            friendsAdapter.setFriends(veonFriends)
            notifyDataSetChanged()
        }
    }

    fun getFriendsAdapter(): FrequentSection = friendsAdapter
}
