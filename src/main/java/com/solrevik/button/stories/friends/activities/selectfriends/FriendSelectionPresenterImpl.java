/*
 * Keeps the contacts chosen on the friend-picking screen, keyed by contact id, and reports each
 * change to the attached view. A change arrives as an added or removed item, then a new counter,
 * then the current id set. attach stores the view, limit and application context, then replays
 * restored ids through the same toggle path as a tap. detach empties the selection and swaps in
 * the no-op view so later callbacks go nowhere. Opening a chat for a contact or a typed number
 * runs its lookups on the io scheduler and gives the resulting thread id to the view on the main
 * thread.
 */
package com.solrevik.button.stories.friends.activities.selectfriends;

import android.content.Context;
import android.util.Pair;

import com.solrevik.button.PresenterProvider;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.GeneralUtils;
import com.solvarel.common.Nullables;
import com.solvarel.common.PhoneNumbers;
import com.jaldatro.common.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;

public class FriendSelectionPresenterImpl implements FriendSelectionPresenter {

    /**
     * Count at which updateCount reports the limit as reached; set by attach.
     */
    private int maxSelection;

    /**
     * Starts as, and returns to, the no-op view, so view calls made before attach or after detach
     * have no effect.
     */
    private FriendSelectionView view = FriendSelectionView.EMPTY;
    private Context context;

    /**
     * Selection keyed by contact id; being a HashMap, the getters return contacts in hash order,
     * not in the order they were picked.
     */
    private Map<Long, CombinedContact> selectedContacts = new HashMap<>();

    @Override
    public void attach(FriendSelectionView view, Context context, Set<Long> restoredSelection, int maxSelection) {
        this.view = view;
        this.maxSelection = maxSelection;
        // Keeping the application context rather than the one passed in means the background
        // lookups below hold no reference to the calling screen.
        this.context = context.getApplicationContext();

        // Restore must follow the assignments above, since each restored contact goes through
        // onContactClick, which reports to the view and compares against maxSelection.
        restoreSelection(context, restoredSelection);
    }

    @Override
    public void detach() {
        // Cleared while the real view is still set, so that view receives a final
        // updateCounter(false, 0) before it is replaced.
        clearSelection();

        this.view = FriendSelectionView.EMPTY;
    }

    /**
     * Each restored contact is toggled and logs a click event. An id returned twice by the lookup
     * therefore ends up unselected, and a contact with user state 4 is not added but triggers
     * showLimitReached.
     */
    private void restoreSelection(Context context, Set<Long> restoredSelection) {
        if (restoredSelection != null && !restoredSelection.isEmpty()) {

            final List<CombinedContact> combinedContacts = CombinedContacts
                    .getContactsByIds(context, restoredSelection);

            if (combinedContacts != null) {
                for (CombinedContact contact : combinedContacts) {
                    onContactClick(contact);
                }
            }
        }
    }

    @Override
    public void onContactClick(CombinedContact contact) {
        // Logged on every call, including replays from restoreSelection, before any check.
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_208, AnalyticsContract.ContentType.SELECT_USER);

        // Contacts whose user state is 4 cannot be selected
        if (Nullables.isIntEqualTo(contact.getContact().getUserState(), 4)) {
            view.showLimitReached();
        } else {
            // toggleContact returns true only for an addition, so both a removal and a contact
            // with no id are reported as onContactRemoved.
            if (toggleContact(contact)) {
                view.onContactAdded(contact);
            } else {
                view.onContactRemoved(contact);
            }
            // Counter and id set are refreshed after both adds and removes; with maxSelection 3,
            // the third add sends updateCounter(true, 3) and then removing one sends
            // updateCounter(false, 2).
            updateCount();
            notifySelectionChanged();
        }
    }

    /**
     * One-way add: nothing is reported when the id is missing or already selected. Unlike
     * onContactClick it skips the user-state check and the click event, and it also passes the
     * contact's display name to the recent-contact list.
     */
    @Override
    public void onContactSelected(CombinedContact contact) {
        if (addContact(contact)) {
            view.onContactAdded(contact);
            rememberRecentContact(contact);
            updateCount();
            notifySelectionChanged();
        }
    }

    @Override
    public void onContactDeselected(CombinedContact contact) {
        // Removal is by contact id; the event, the view call and the refresh happen only when an
        // entry was actually removed, so deselecting an unselected contact is silent.
        if (selectedContacts.remove(contact.getContactId()) != null) {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_209, AnalyticsContract.ContentType.DESELECT_USER);
            view.onContactRemoved(contact);
            updateCount();
            notifySelectionChanged();
        }
    }

    /**
     * The id is resolved on the io scheduler and the chat opens only for a positive result, so the
     * -1 returned on failure or after the phone chooser is shown opens nothing.
     */
    @Override
    public void startSmsOut(final CombinedContact contact) {
        Observable.fromCallable(new java.util.concurrent.Callable<Long>() {
            @Override
            public Long call() {
                return resolveSmsContactId(contact);
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Long>() {
                    @Override
                    public void onNext(Long id) {
                        if (id > 0) {
                            view.openChat(id);
                        }
                    }
                });
    }

    /**
     * For a contact with exactly one stored number in state 2 or 3, returns the id of the
     * conversation named by that phone, creating one for the pair when none exists. Without a
     * profile or without such numbers it returns -1. With several, it gathers each phone number of
     * the profile with its type, asks the view for a chooser and also returns -1.
     */
    private long resolveSmsContactId(CombinedContact contact) {
        Logger.info("Start SMS Out: %s", contact);
        final InternalContact internalContact = contact.getProfile();
        long threadId = -1;
        if (internalContact == null) {
            Logger.warn("startSmsOut: No internalContact: %s", contact);
            return threadId;
        }
        final List<InternalContactRaw> rawContacts = InternalContactRawHelper
                .findByInternalIdAndStates(context, contact.getProfileId().longValue(), Arrays.asList(2, 3));
        if (rawContacts == null || rawContacts.isEmpty()) {
            Logger.warn("startSmsOut: No msisdns: %s", contact);
            return threadId;
        }
        if (rawContacts.size() > 1) {
            Logger.info("startSmsOut: select number: %s", contact);
            final List<Pair<String, String>> phoneNumbers = new ArrayList<>();
            ContactUtils.forEachPhoneNumber(context, internalContact, new ContactUtils.ContactPhoneConsumer() {
                @Override
                public void onPhoneNumber(String phone, String type) {
                    phoneNumbers.add(new Pair<>(phone, type));
                }
            });

            view.showPhoneChooser(contact.getFirstName(), phoneNumbers);
        } else {
            final InternalContactRaw contactRaw = rawContacts.get(0);
            ConversationItem conversation = ConversationStore.findConversationByName(context, contactRaw.getPhone());
            if (conversation == null) {
                conversation = ConversationManager.getConversationForPair(context, contactRaw);
            }
            threadId = conversation.getId();
        }
        return threadId;
    }

    /**
     * The result of PhoneNumbers.digitsOnly is the key for the conversation lookup and the first
     * argument when creating one, while the text exactly as entered is passed as the second
     * argument.
     */
    @Override
    public void onNumberEntered(final String phone) {
        Observable.fromCallable(new java.util.concurrent.Callable<Long>() {
            @Override
            public Long call() {
                String digitsOnly = PhoneNumbers.digitsOnly(phone);
                ConversationItem conversation = ConversationStore.findConversationByName(context, digitsOnly);
                if (conversation == null) {
                    conversation = ConversationManager.createChatWithMessage(context, digitsOnly, phone);
                }
                return conversation.getId();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new DefaultObserver<Long>() {
            @Override
            public void onNext(Long threadId) {
                if (threadId > 0) {
                    view.openChat(threadId);
                }
            }
        });
    }

    private void notifySelectionChanged() {
        // keySet is a live view of the map, not a copy, so the view sees later selection changes
        // through the same set.
        view.onSelectionChanged(selectedContacts != null ? selectedContacts.keySet() : null);
    }

    private void updateCount() {
        int count = getSelectedCount();
        // The flag is true once the count reaches maxSelection; with maxSelection 0 it is true
        // even for an empty selection.
        view.updateCounter(count >= maxSelection, count);
    }

    /**
     * Public beyond the interface; resets the counter with the flag off but sends neither
     * onSelectionChanged nor per-contact removals.
     */
    public void clearSelection() {
        selectedContacts.clear();
        view.updateCounter(false, 0);
    }

    @Override
    public int getSelectedCount() {
        return selectedContacts == null ? 0 : selectedContacts.size();
    }

    @Override
    public List<String> getSelectedNames() {
        // Names come from each selected contact's user item in map order; contacts without one are
        // skipped, so the list can be shorter than getSelectedCount.
        if (selectedContacts == null || selectedContacts.isEmpty()) {
            return Collections.emptyList();
        }

        final List<String> resultNames = new ArrayList<>();

        for (CombinedContact contact : getSelectedContacts()) {
            final UserItem contactItem = contact.getContact();
            if (contactItem != null) {
                resultNames.add(contactItem.getDisplayName());
            }
        }

        return resultNames;
    }

    @Override
    public List<String> getSelectedNumbers() {
        if (selectedContacts == null) {
            return Collections.emptyList();
        }
        final List<String> numbers = new ArrayList<>();
        // Each contact's user item supplies the remote id; contacts without a user item add
        // nothing.
        for (CombinedContact contact : getSelectedContacts()) {
            final UserItem contactItem = contact.getContact();
            if (contactItem != null) {
                numbers.add(contactItem.getRemoteId());
            }
        }
        return numbers;
    }

    @Override
    public long[] getSelectedIds() {
        if (selectedContacts == null) {
            return new long[0];
        }

        // Ids are copied out of the key set in map iteration order and then turned into a
        // primitive array.
        final Set<Long> keySet = selectedContacts.keySet();
        final Long[] longArray = keySet.toArray(new Long[keySet.size()]);
        return GeneralUtils.toLongArray(longArray);
    }

    @Override
    public List<CombinedContact> getSelectedContacts() {
        // A fresh list on each call, so callers may change it without affecting the selection.
        return new ArrayList<>(selectedContacts.values());
    }

    /**
     * Returns true when the contact was added and false when it was removed or rejected for a null
     * contact or id.
     */
    private boolean toggleContact(CombinedContact contact) {
        if (contact == null || contact.getContactId() == null) {
            Logger.error("Null contact or user id");
            return false;
        }

        final Long contactId = contact.getContactId();
        final boolean contains = selectedContacts.containsKey(contactId);
        if (contains) {
            selectedContacts.remove(contactId);
            return false;
        } else {
            selectedContacts.put(contactId, contact);
            return true;
        }
    }

    private boolean addContact(CombinedContact contact) {
        if (contact == null || contact.getContactId() == null) {
            Logger.error("Null contact or contact id");
            return false;
        }
        // put returns the previous value, so the result is true only for an id not yet selected; a
        // repeat still replaces the stored contact object.
        return selectedContacts.put(contact.getContactId(), contact) == null;
    }

    /**
     * The display name is read on the io scheduler and passed to the edit-user-info presenter's
     * recent contacts on the main thread.
     */
    private void rememberRecentContact(final CombinedContact contact) {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return contact.getContact().getDisplayName();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<String>() {
            @Override
            public void onNext(String displayName) {
                PresenterProvider.get().getEditUserInfoPresenter().addRecentContact(displayName);
            }
        });
    }
}
