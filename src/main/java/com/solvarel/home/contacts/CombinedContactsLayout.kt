/*
 * A swipe-to-refresh view that lists contacts in several sections and turns every user action into
 * a ContactsIntention for a presenter. The constructor inflates the layout and chains the section
 * adapters into one concatenated adapter wrapped by a footer adapter. It injects dependencies
 * last. Between attach and detach, presenter states are rendered on the main thread while
 * userIntents is bound to the presenter. Adapter callbacks, the refresh gesture, permission
 * results and a debounced visibility check all feed the single intentSubject. The visible counts
 * of the invited and suggested sections survive instance-state saving and are reapplied by the
 * next render.
 */
package com.solvarel.home.contacts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.solrevik.button.stories.common.recyclerview.ConcatAdapter
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration
import com.solrevik.button.stories.common.recyclerview.EmptyStateAdapter
import com.solrevik.button.stories.friends.adapters.InviteFriendsHeaderAdapter
import com.solrevik.button.utils.OpcoHelper
import com.solvarel.common.android.ext.getDrawableCompat
import com.solvarel.common.android.ext.getLayoutInflater
import com.solvarel.common.android.ext.hasPermissions
import com.solvarel.common.android.ext.makeGone
import com.solvarel.common.android.ext.makeVisible
import com.solvarel.common.android.utils.bindView
import com.solvarel.di.VeonDagger
import com.solvarel.home.contacts.businesslogic.CombinedContactsState
import com.solvarel.home.contacts.businesslogic.ContactsIntention
import com.solvarel.home.contacts.businesslogic.ContactsPresenter
import com.solvarel.home.contacts.di.CombinedContactsPresenter
import com.solvarel.home.contacts.lists.addressbook.AddressBookAdapter
import com.solvarel.home.contacts.lists.veonfriends.VeonFriendsAdapter
import com.solvarel.home.contacts.lists.invitedcontacts.InvitedContactsAdapter
import com.solvarel.home.contacts.lists.suggestedcontacts.SuggestedContactsAdapter
import com.solvarel.navigation.ActivityNavigator
import com.solvarel.navigation.CallbackRegistry
import com.solvarel.notifications.NotificationCounter
import com.solvarel.results.ActivityResultReceiver
import com.solvarel.results.permissions.PermissionGroups
import com.solvarel.results.requestPermissions
import com.jaldatro.veon.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Also receives activity results, but onActivityResultReceived acts only on request code 1, the
 * code used for the contacts permission request.
 */
class CombinedContactsLayout : SwipeRefreshLayout, ActivityResultReceiver {
    /**
     * The three injected fields are filled only by the inject call at the end of the constructor,
     * so the init helpers called before it must not touch them.
     */
    @Inject lateinit var presenter : ContactsPresenter
    @Inject lateinit var navigationHolder: CallbackRegistry
    @Inject lateinit var notificationBlocker : NotificationCounter

    private val contactsRecycler : RecyclerView by bindView(R.id.hove_chat_recycler)

    private val progressBar: View by bindView(R.id.hove_chat_progress)

    private lateinit var combinedAdapter: ConcatAdapter
    private lateinit var veonFriendsAdapter: VeonFriendsAdapter
    private lateinit var invitedContactsAdapter: InvitedContactsAdapter
    private lateinit var suggestedContactsAdapter: SuggestedContactsAdapter
    private lateinit var addressBookContactsAdapter: AddressBookAdapter
    private lateinit var footerAdapter: EmptyStateAdapter

    /**
     * Null until the first attach and replaced on every attach. Because of the safe calls, a
     * visibility timer scheduled before the first attach still runs but is not tracked here.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Single sink for all intents: adapter clicks, pull-to-refresh, permission results, call
     * selection and visibility reports.
     */
    private val intentSubject: PublishSubject<ContactsIntention> = PublishSubject.create()
    /**
     * Each new visibility check cancels the pending one, so only the last request within this
     * window actually reports.
     */
    private val debounceMillis : Long = 500

    /**
     * The pending visibility timer. It is kept so the next schedule can cancel it and drop it from
     * compositeDisposable.
     */
    private var refreshTimerSubscription: Disposable? = null

    /**
     * Optional. When it is null, a render that yields several phone numbers does nothing with
     * them.
     */
    private var inviteBottomSheetHolder: ContactsUploader? = null
    /**
     * -1 means nothing to restore. Both fields are set by onRestoreInstanceState and cleared by
     * the next render that applies them.
     */
    private var invitedPosition: Int = -1
    private var suggestedPosition: Int = -1

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Inflating with attachToRoot true makes the layout's views children of this view, where
        // the recycler and progress bindings are found.
        context.getLayoutInflater().inflate(R.layout.home_contacts, this, true)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.setSmoothScrollbarEnabled(true)
        contactsRecycler.setLayoutManager(layoutManager)

        // initAdapters must run before initDecorations, which reads the lateinit combinedAdapter
        // and would otherwise throw.
        initAdapters()
        initDecorations()
        initScrollListener()
        setNestedScrollingEnabled(true)
        // Pull-to-refresh goes through the permission check. Without permission the spinner keeps
        // running until handleActivityResult stops it or a Refresh load finishes.
        setOnRefreshListener { requestContactsPermission() }

        VeonDagger.getInstance(context).get(CombinedContactsPresenter::class.java).inject(this)
    }

    fun setInviteBottomSheetHolder(inviteHolder: ContactsUploader) {
        inviteBottomSheetHolder = inviteHolder
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both subscriptions are recreated on each attach. Binding userIntents starts with Load,
        // so every attach reloads.
        compositeDisposable = CompositeDisposable(
                presenter.states().observeOn(AndroidSchedulers.mainThread()).subscribe{ state -> render(state) },
                presenter.bind(userIntents))
        // The navigator is registered under this key only while attached and removed under the
        // same key on detach.
        navigationHolder.put("CombinedContactsRouter", ActivityNavigator(this))
        // The increment is balanced by the decrement in onDetachedFromWindow, so the count stays
        // raised exactly while this view is attached.
        notificationBlocker.increment("com.solvarel.notifications.NotificationBlocker.NOTIFICATION_INVITE")
    }

    override fun onDetachedFromWindow() {
        // Disposing also cancels a pending visibility timer, since scheduleVisibilityCheck adds it
        // to this composite.
        compositeDisposable?.dispose()
        navigationHolder.remove("CombinedContactsRouter")
        notificationBlocker.decrement("com.solvarel.notifications.NotificationBlocker.NOTIFICATION_INVITE")
        super.onDetachedFromWindow()
    }

    /**
     * Detaching from the window leaves the presenter and its injected component alive. Only this
     * method detaches the presenter and removes the component.
     */
    fun release() {
        presenter.detach()
        VeonDagger.getInstance(context).remove(CombinedContactsPresenter::class.java)
    }

    override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            handleActivityResult(resultCode)
        }
    }

    override fun onSaveInstanceState() : Parcelable? {
        val saveState = SavedState(super.onSaveInstanceState() ?: View.BaseSavedState.EMPTY_STATE)
        // The adapters' visible counts are saved, not scroll positions. For example, 3 visible
        // invited rows are saved as 3 and reapplied through setVisibleCount.
        saveState.invitedPosition = invitedContactsAdapter.visibleCount
        saveState.suggestedPosition = suggestedContactsAdapter.visibleCount
        return saveState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A foreign or null state is handed to the superclass unchanged and no counts are
        // restored.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.getSuperState())
        invitedPosition = state.invitedPosition
        suggestedPosition = state.suggestedPosition
    }

    /**
     * Each subscription starts with Load, so every attach triggers a load. PublishSubject
     * does not replay, so intents emitted while detached reach no one.
     */
    val userIntents: Observable<ContactsIntention>
        get() = Observable.merge(Observable.just(ContactsIntention.Load), intentSubject)

    /**
     * The progress bar appears only for loads not started by pull-to-refresh. When loading ends,
     * both indicators are cleared.
     */
    fun render(state: CombinedContactsState) {
        if (state.isLoading) {
            if (!isRefreshing) {
                progressBar.makeVisible()
            }
        } else {
            isRefreshing = false
            progressBar.makeGone()
        }

        addressBookContactsAdapter.setContacts(state.addressBook)
        veonFriendsAdapter.setVeonFriends(state.veonContacts)
        invitedContactsAdapter.setInvitedContacts(state.invites)
        suggestedContactsAdapter.setModels(state.suggested)
        // All four sections are replaced, then one full notify is sent. The observer registered in
        // initDecorations reacts to it by invalidating the sticky headers.
        combinedAdapter.notifyDataSetChanged()
        contactsRecycler.makeVisible()
        // Posting delays the visibility check until the recycler has laid out the new data.
        contactsRecycler.post { scheduleVisibilityCheck() }

        // Both counts are saved together, so they are restored together once, on the first render
        // after restore, and then reset to -1.
        if (invitedPosition != -1 && suggestedPosition != -1) {
            invitedContactsAdapter.setVisibleCount(invitedPosition)
            suggestedContactsAdapter.setVisibleCount(suggestedPosition)
            invitedPosition = -1
            suggestedPosition = -1
        }

        // The footer appears only when the state asks for a contacts sync. Its action reuses the
        // same permission-checked refresh as the swipe gesture.
        if (state.shouldSyncContacts) {
            footerAdapter.setFooterShown(true)
            footerAdapter.showEmptyState(R.string.empty_state_connect_friends, R.drawable.contacts_2_c_2_c_2_c,
                    { -> requestContactsPermission() } )
        } else {
            footerAdapter.setFooterShown(false)
        }

        // With exactly one label-and-phone pair, the call intent goes straight out. With several,
        // the holder is given the list, and its callback emits the call with the chosen number.
        val uploadData = state.localUserPhones.consume(state)
        if (uploadData != null) {
            if (uploadData.labelAndPhones.size == 1) {
                intentSubject.onNext(ContactsIntention.Call(uploadData.userId, uploadData.labelAndPhones.first().second))
            } else {
                inviteBottomSheetHolder?.upload(uploadData.userId, uploadData.labelAndPhones) { userId, number ->
                    intentSubject.onNext(ContactsIntention.Call(userId, number))
                }
            }
        }
    }

    /**
     * Section order in the list is header, invited, friends, suggested, then address book. Each
     * callback only maps a model to an intent carrying its id.
     */
    private fun initAdapters() {
        combinedAdapter = ConcatAdapter(true)

        val friendsTitle = context.getString(R.string.veon_contacts)
        val isFeatureEnabled = OpcoHelper.isWindOpcoWithRemoteConfig(context)

        veonFriendsAdapter = VeonFriendsAdapter(friendsTitle, isFeatureEnabled, { friend ->
            intentSubject.onNext(ContactsIntention.SetSync(friend.localId, friend.isAssistance))
        })

        val invitedTitle = context.getString(R.string.contact_requests)
        invitedContactsAdapter = InvitedContactsAdapter(invitedTitle,
                { contact -> intentSubject.onNext(ContactsIntention.Search(contact.userSeq)) },
                { contact -> intentSubject.onNext(ContactsIntention.Invite(contact.userSeq)) },
                { contact -> intentSubject.onNext(ContactsIntention.Close(contact.localId)) })

        val suggestedTitle = context.getString(R.string.people_you_know)
        suggestedContactsAdapter = SuggestedContactsAdapter(suggestedTitle,
                { model -> intentSubject.onNext(ContactsIntention.Delete(model.localId)) },
                { model -> intentSubject.onNext(ContactsIntention.Message(model.userSeq)) })

        addressBookContactsAdapter = AddressBookAdapter(context,
                { model -> intentSubject.onNext(ContactsIntention.Open(model.localId))},
                { model -> intentSubject.onNext(ContactsIntention.Hide(model.localId)) })

        combinedAdapter.addAdapter(InviteFriendsHeaderAdapter(context))
        combinedAdapter.addAdapter(invitedContactsAdapter)
        combinedAdapter.addAdapter(veonFriendsAdapter)
        combinedAdapter.addAdapter(suggestedContactsAdapter)
        combinedAdapter.addAdapter(addressBookContactsAdapter)

        // The recycler is given the footer adapter, which wraps the concatenated one. Sticky
        // headers and position lookups still use combinedAdapter directly.
        footerAdapter = EmptyStateAdapter(combinedAdapter, false)
        footerAdapter.setFooterHeight(R.drawable.no_contacts_placeholder)
        contactsRecycler.setAdapter(footerAdapter)
    }

    private fun initDecorations() {
        val divider = context.getDrawableCompat(R.drawable.divider)
        val itemDecoration = DividerItemDecoration(divider)
        // Empty sections are skipped so they do not draw stray dividers.
        itemDecoration.setSkipEmptySections(true)
        contactsRecycler.addItemDecoration(itemDecoration)

        val stickyDecorator = StickyRecyclerHeadersDecoration(combinedAdapter)
        contactsRecycler.addItemDecoration(stickyDecorator)
        // The sticky decoration caches headers, so each full data change must invalidate them or
        // stale titles would stay pinned.
        combinedAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                stickyDecorator.invalidateHeaders()
            }
        })
    }

    private fun initScrollListener() {
        contactsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Checks run only when scrolling settles, not during drags or flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleVisibilityCheck()
                }
            }
        })
    }

    // After a short delay, reports the visible suggested and invited contacts that are not syncing yet
    private fun scheduleVisibilityCheck() {
        // The old timer is disposed and deleted from the composite so repeated scrolls do not pile
        // up finished disposables in it.
        refreshTimerSubscription?.dispose()
        refreshTimerSubscription?.let { compositeDisposable?.delete(it) }
        refreshTimerSubscription = null

        val timer = Observable.timer(debounceMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    val layoutManager = contactsRecycler.layoutManager as LinearLayoutManager
                    val first = layoutManager.findFirstVisibleItemPosition()
                    val last = layoutManager.findLastVisibleItemPosition()

                    // Each visible recycler position is mapped to its section adapter and local
                    // index. Only suggested or invited rows whose index is below dataCount yield a
                    // model. For example, first 4 and last 9 check six positions.
                    val models: List<ContactsSyncState> = (first..last)
                            .map { position ->
                                val itemPosition = combinedAdapter.getItemPosition(position)
                                val adapter = itemPosition?.adapter
                                when {
                                    itemPosition != null && adapter is SuggestedContactsAdapter &&
                                            adapter.dataCount > itemPosition.localPosition -> adapter.getModel(
                                            itemPosition.localPosition)
                                    itemPosition != null && adapter is InvitedContactsAdapter &&
                                            adapter.dataCount > itemPosition.localPosition -> adapter.getItem(
                                            itemPosition.localPosition)
                                    else -> null
                                }
                            }
                            .filterNotNull()
                            .filter { model -> !model.isRead }
                    // One Show intent is sent per unread visible model, using its updateId.
                    models.forEach { model ->
                        intentSubject.onNext(ContactsIntention.Show(model.updateId))
                    }
                }
        // Tracking the timer in the composite means detach cancels a report that has not fired
        // yet.
        compositeDisposable?.add(timer)

        refreshTimerSubscription = timer
    }

    /**
     * A granted result starts a refresh. Any other result stops the spinner left running by the
     * swipe.
     */
    private fun handleActivityResult(resultCode: Int) {
        if (Activity.RESULT_OK == resultCode) {
            intentSubject.onNext(ContactsIntention.Refresh)
        } else {
            isRefreshing = false
        }
    }

    /**
     * Returns true only when the permission is already held and the Refresh intent was emitted.
     */
    private fun requestContactsPermission() : Boolean {
        if (!context.hasPermissions(PermissionGroups.contactsPermissions)) {
            requestPermissions(1, PermissionGroups.createContactsRequest())
            return false
        }
        intentSubject.onNext(ContactsIntention.Refresh)
        return true
    }

    /**
     * The parcel constructor reads suggestedPosition and then invitedPosition, the same order
     * writeToParcel writes them. The two must stay in step.
     */
    private class SavedState : View.BaseSavedState {
        var suggestedPosition = 0
        var invitedPosition = 0

        constructor(parcel: Parcel) : super(parcel) {
            suggestedPosition = parcel.readInt()
            invitedPosition = parcel.readInt()
        }

        constructor(parcelable: Parcelable) : super(parcelable)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(suggestedPosition)
            out.writeInt(invitedPosition)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel) : SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
