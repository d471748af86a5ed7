/*
 * Lists contacts marked deleted and lets the user pick some to restore. attach stores the view and
 * loads the list on the database scheduler, delivering it on the main thread. selectUser toggles
 * picks keyed by the user's seq and refreshes check marks and the done button. restoreContacts
 * sends the picked seqs to the friend controller and reloads the list when it reports back. detach
 * clears picks and swaps in the NONE view, so a load finishing later updates nothing.
 */
package com.solrevik.button.stories.settings.presenters.chat;

import android.content.Context;

import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.repository.CombinedContactRepositoryRx;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.friends.UserFriendHandleController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DeletedContactsPresenter implements DeletedContactsPresenterInterface {

    private static final UserFriendHandleController USER_FRIEND_HANDLE_CONTROLLER = UserFriendHandleController.getInstance();

    private DeletedContactsViewInterface view = DeletedContactsViewInterface.NONE;
    /**
     * Keyed by seq so selecting the same user twice removes it; values supply the contact ids used
     * for marks.
     */
    private Map<String, CombinedContact> selectedContacts = new HashMap<>();
    private Subscription subscription;

    @Override
    public void attach(Context context, DeletedContactsViewInterface view) {
        this.view = view;
        requestContacts(context);
    }

    @Override
    public void detach() {
        selectedContacts.clear();
        view = DeletedContactsViewInterface.NONE;
    }

    private void requestContacts(final Context context) {
        // Cancels an unfinished load so only the newest query's result reaches the view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = CombinedContactRepositoryRx.getAllDeletedCombinedContacts(context)
                .subscribeOn(DatabaseOperationHelper.SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<CombinedContact>>() {
                    @Override
                    public void onNext(List<CombinedContact> contacts) {
                        view.updateContactList(contacts);
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void selectUser(CombinedContact contact) {
        // Contacts without a user item or seq are ignored. Example: picking seq "7" on an empty
        // map gives size 1; picking it again removes it and the done button gets 0.
        if (contact != null && contact.getUserItem() != null && contact.getUserItem().getSeq() != null) {
            String seq = contact.getUserItem().getSeq();
            if (selectedContacts.containsKey(seq)) {
                selectedContacts.remove(seq);
            } else {
                selectedContacts.put(seq, contact);
            }
            updateMarks();
            updateDoneButton();
        }
    }

    @Override
    public void restoreContacts(final Context context) {

        if (selectedContacts != null) {
            view.showProgress();
            final int size = selectedContacts.size();
            // Copies the keys before clearing, so the controller gets the seqs while the selection
            // is already empty; with nothing selected it receives an empty array.
            final String[] seqsArray = selectedContacts.keySet().toArray(new String[size]);
            selectedContacts.clear();
            USER_FRIEND_HANDLE_CONTROLLER.newIntentFriend(context, seqsArray, new UserFriendHandleController.UserFriendHandleListener() {
                @Override
                public void onResult() {
                    requestContacts(context);
                }
            });
            // Runs right after the request is sent, reporting 0 before the controller answers.
            updateDoneButton();
        }
    }

    private void updateDoneButton() {
        view.updateDoneButton(selectedContacts.size());
    }

    private void updateMarks() {
        final Set<Long> ids = new HashSet<Long>();
        if (selectedContacts != null) {
            final Set<Map.Entry<String, CombinedContact>> entrySet = selectedContacts.entrySet();
            for (Map.Entry<String, CombinedContact> entry : entrySet) {
                final CombinedContact contact = entry.getValue();
                if (contact != null) {
                    ids.add(contact.getId());
                }
            }
            view.updateMarks(ids);
        }
    }
}
