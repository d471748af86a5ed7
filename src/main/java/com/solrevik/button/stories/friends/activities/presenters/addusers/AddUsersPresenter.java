/*
 * Manages a multi-select list of contacts for a user-picking screen, keeping the selection in the
 * shared AddUsersManager singleton and mirroring each change onto an attached view. attach binds
 * the view, optionally clears the old selection, then preselects contacts loaded by id from
 * CombinedContactRepository. Each select or deselect updates the view's selected list, then
 * switches the done button against minUserCount, then pushes the full set of selected ids for row
 * marks. Because the selection lives in the singleton, it outlives detach and is shared with other
 * users of AddUsersManager.
 */
package com.solrevik.button.stories.friends.activities.presenters.addusers;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.stories.friends.AddUsersManager;
import com.solrevik.button.utils.ArrayHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddUsersPresenter implements AddUsersPresenterInterface {

    /**
     * Starts as the NONE no-op view, so calls made before attach or after detach reach no screen.
     */
    private AddUsersViewInterface usersViewInterface = AddUsersViewInterface.NONE;
    /**
     * Lowest selection size that enables the done button; the default of 1 means at least one
     * contact must be chosen.
     */
    private int minUserCount = 1;

    @Override
    public void attach(AddUsersViewInterface usersViewInterface, boolean needClear,
                       Context context, long[] predefinedUserIds) {
        // The view is stored before clearing so that the done-button reset in releaseResources
        // reaches this new view.
        this.usersViewInterface = usersViewInterface;
        if (needClear)
            releaseResources();

        addPredefinedUsers(context, predefinedUserIds);
    }

    @Override
    public void detach() {
        this.usersViewInterface = AddUsersViewInterface.NONE;
    }

    @Override
    public void addPredefinedUsers(Context context, long[] predefinedUserIds) {
        if (predefinedUserIds != null && predefinedUserIds.length > 0) {
            List<Long> combinedContactIds = Arrays.asList(ArrayHelper.toObject(predefinedUserIds));
            List<CombinedContact> contacts = CombinedContactRepository.getAllCombinedContactsForUserIds(context, combinedContactIds);

            if (contacts == null)
                return;

            for (CombinedContact contact : contacts) {
                // Already selected contacts are skipped, so a repeated id in the loaded list is
                // passed to selectUser only once.
                if (contact != null && !isSelected(contact)) {
                    selectUser(contact);
                }
            }
        }
    }

    @Override
    public void selectUser(CombinedContact contact) {
        // user state 4 marks the assistance user
        if (Values.equal(contact.getUserItem().getUserState(), 4)) {
            // Contacts in this state open the assistance chat instead and never enter the
            // selection.
            usersViewInterface.showAssistanceChat();
        } else {
            if (usersViewInterface != null) {
                // When addUser reports false, the view drops the contact from its selected list
                // instead of adding it.
                if (AddUsersManager.getInstance().addUser(contact)) {
                    usersViewInterface.addUserItemToSelected(contact);
                } else {
                    usersViewInterface.removeUserItemFromSelected(contact);
                }
                checkUsersNumAndSetDoneButton();
                collectMarkedAndNotify();
            }
        }
    }

    @Override
    public void deselectUser(CombinedContact contact) {
        if (AddUsersManager.getInstance().removeUser(contact)) {
            if (usersViewInterface != null) {
                usersViewInterface.removeUserItemFromSelected(contact);
                checkUsersNumAndSetDoneButton();
                collectMarkedAndNotify();
            }
        }
    }

    private boolean isSelected(CombinedContact contact) {
        Map<String, CombinedContact> users = AddUsersManager.getInstance().getSelectedUsers();
        if (users == null)
            return false;
        // Linear scan by contact id over the selected values, because the map is keyed by a string
        // rather than by the id.
        for (CombinedContact item : users.values()) {
            if (item != null && Values.equal(item.getId(), contact.getId()))
                return true;
        }
        return false;
    }

    private void collectMarkedAndNotify() {
        // Rebuilt from scratch on each change; it stays empty when the manager has no map, which
        // clears every mark.
        HashSet<Long> set = new HashSet<>();
        Map<String, CombinedContact> users = AddUsersManager.getInstance().getSelectedUsers();

        if (users != null) {
            Set<Map.Entry<String, CombinedContact>> entrySet = users.entrySet();

            for (Map.Entry<String, CombinedContact> item : entrySet) {
                CombinedContact userItem = item.getValue();
                if (userItem != null) {
                    set.add(userItem.getId());
                }
            }
        }

        if (usersViewInterface != null)
            usersViewInterface.updateMarksInAdapter(set);
    }

    private void checkUsersNumAndSetDoneButton() {
        int size = AddUsersManager.getInstance().getSelectedUsersSize();
        // Example: with minUserCount 2 and one contact selected, the button is disabled and shown
        // with count 1.
        if (usersViewInterface != null)
            usersViewInterface.enableDoneButton(size >= minUserCount, size);
    }

    @Override
    public void releaseResources() {
        AddUsersManager.getInstance().clearAllSelectedUsers();

        if (usersViewInterface != null)
            usersViewInterface.enableDoneButton(false, 0);
    }

    @Override
    public void setMinUserCount(int minUserCount) {
        this.minUserCount = minUserCount;
    }

    @Override
    public List<String> getUsersArray() {
        Map<String, CombinedContact> usersMap = AddUsersManager.getInstance().getSelectedUsers();
        List<String> users;
        // Returns the selection's string keys in the map's iteration order, and an empty list
        // rather than null when nothing is selected.
        if (usersMap == null || usersMap.size() == 0) {
            users = new ArrayList<>(0);
        } else {
            users = new ArrayList<>(usersMap.size());
            Set<String> userSet = usersMap.keySet();
            for (String userSeq : userSet) {
                users.add(userSeq);
            }
        }
        return users;
    }
}
