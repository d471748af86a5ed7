/*
 * Contract for a new-call presenter that binds a view, receives the chosen contact and the search
 * text, and requests the combined contact list.
 */
package com.solrevik.button.stories.conversation.presenters.newcall;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;

public interface NewCallPresenterInterface {

    void attach(Context context, NewCallViewInterface controller);

    void detach();

    void selectedUser(CombinedContact contact);

    void requestCombinedUsers();

    void setCurrentSearch(String search);

}
