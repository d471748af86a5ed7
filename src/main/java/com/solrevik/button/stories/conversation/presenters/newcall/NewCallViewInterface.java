/*
 * View side of the new-call screen, which receives combined contact lists and call requests
 * carrying a display name, number pairs and a buttonToCall string.
 */
package com.solrevik.button.stories.conversation.presenters.newcall;

import android.util.Pair;

import com.solrevik.button.db.model.CombinedContact;

import java.util.List;

public interface NewCallViewInterface {

    /**
     * No-op implementation whose methods ignore their arguments, for places where a view reference
     * should not be null.
     */
    NewCallViewInterface NONE = new NewCallViewInterface() {
        @Override
        public void updateCombinedContactsList(List<CombinedContact> combinedContacts) {
        }

        @Override
        public void call(String displayName, List<Pair<String, String>> phoneNumbers, String buttonToCall) {

        }
    };

    void call(String displayName, List<Pair<String, String>> phoneNumbers, String buttonToCall);

    void updateCombinedContactsList(List<CombinedContact> combinedContactList);

}
