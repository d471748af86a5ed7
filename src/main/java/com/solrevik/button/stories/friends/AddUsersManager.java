/*
 * Process-wide singleton holding the contacts picked for a new conversation, keyed by their user
 * item's seq. Because it uses a map, each seq appears at most once. addUser toggles a contact in
 * or out of the selection, and the selection persists until clearAllSelectedUsers is called.
 */
package com.solrevik.button.stories.friends;

import com.solrevik.button.db.model.CombinedContact;

import java.util.HashMap;
import java.util.Map;

public final class AddUsersManager {

    private static final AddUsersManager INSTANCE = new AddUsersManager();

    private Map<String, CombinedContact> usersInNewConversation = new HashMap<>();

    private AddUsersManager() {
    }

    public static AddUsersManager getInstance() {
        return INSTANCE;
    }

    public void clearAllSelectedUsers() {
        usersInNewConversation.clear();
    }

    /**
     * Add user to selected
     *
     * @return True if user added, False if user removed
     */
    public boolean addUser(CombinedContact user) {
        // Works as a toggle. For example, the first call for seq "7" adds it and returns true, and
        // a second call removes it and returns false. A contact without a user item or seq is
        // ignored and returns false.
        boolean isAdded = false;
        if (user != null && user.getUserItem() != null && user.getUserItem().getSeq() != null) {
            String seq = user.getUserItem().getSeq();
            if (usersInNewConversation.containsKey(seq)) {
                usersInNewConversation.remove(seq);
            } else {
                usersInNewConversation.put(seq, user);
                isAdded = true;
            }
        }

        return isAdded;
    }

    public boolean removeUser(CombinedContact user) {
        // The user and its user item must be non-null; it returns true only if the seq was
        // selected.
        return usersInNewConversation.remove(user.getUserItem().getSeq()) != null;
    }

    public Map<String, CombinedContact> getSelectedUsers() {
        // Returns the live map itself, so changes a caller makes alter the selection.
        return usersInNewConversation;
    }

    public int getSelectedUsersSize() {
        return usersInNewConversation == null ? 0 : usersInNewConversation.size();
    }
}
