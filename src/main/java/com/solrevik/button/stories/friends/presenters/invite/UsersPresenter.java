/*
 * Contract for a contact-selection presenter: a view is attached and detached around loads,
 * selections are toggled or added with an explicit number, and the chosen contacts and numbers can
 * be read back.
 */
package com.solrevik.button.stories.friends.presenters.invite;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;

import java.util.Collection;

public interface UsersPresenter {

  void loadUsers();

  void attach(Context context, UsersView view);

  void detach();

  void initPreselected(Context context, CombinedContact user, String number);

  void addUserWithNumber(CombinedContact user, String number);

  void removeUserById(long contactId);

  void toggleUser(CombinedContact user);

  Collection<CombinedContact> getSelectedUsers();

  Collection<String> getSelectedNumbers();

}
