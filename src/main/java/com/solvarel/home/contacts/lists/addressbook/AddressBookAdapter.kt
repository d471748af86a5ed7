/*
 * Shows the address-book contacts as a RecyclerView list with a header label. setContacts stores a
 * new list and asks for a full rebind. onCreateViewHolder builds each row as an
 * AddressBookItemLayout that already carries both tap callbacks. onBindViewHolder then hands the
 * contact at that position to the row through accept.
 */
package com.solvarel.home.contacts.lists.addressbook

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.solrevik.button.stories.common.recyclerview.HeaderTextSource
import com.solvarel.common.adapter.EmptyViewHolder
import com.solvarel.home.contacts.InternalContactViewModel
import com.jaldatro.veon.R

internal class AddressBookAdapter(context: Context,
                                  private val clickListener: (InternalContactViewModel) -> Unit,
                                  private val inviteClickListener: (InternalContactViewModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), HeaderTextSource {

    /**
     * Keeps the application context, which is used only to read the header string.
     */
    private val context = context.applicationContext
    private var contacts: List<InternalContactViewModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EmptyViewHolder(AddressBookItemLayout(parent.context)
                .apply {
                    setClickListener(clickListener)
                    setInviteListener(inviteClickListener)
                })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as AddressBookItemLayout).accept(contacts[position])
    }

    override fun getItemId(position: Int) = contacts[position].localId

    override fun getItemCount() = contacts.size

    override fun getHeaderText(): String?
            = context.getString(R.string.address_book)

    /**
     * Kotlin's != compares the lists by equals, so a new list with the same contacts in the same
     * order skips the refresh.
     */
    fun setContacts(addressBookContacts: List<InternalContactViewModel>) {
        if (contacts != addressBookContacts) {
            contacts = addressBookContacts
            // A full refresh rebinds every visible row, because no per-item change events are
            // sent.
            notifyDataSetChanged()
        }
    }
}
