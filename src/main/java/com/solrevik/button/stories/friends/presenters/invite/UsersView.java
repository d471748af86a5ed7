/*
 * Callbacks a contact-selection presenter uses to show contact lists, report single selection
 * changes, replace the whole selected set, ask the user to choose among a contact's numbers, and
 * toggle the done button and hint.
 */
package com.solrevik.button.stories.friends.presenters.invite;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContactRaw;

import java.util.List;
import java.util.Set;

public interface UsersView {

  void showUsers(List<CombinedContact> users, List<CombinedContact> preferredUsers);

  void onUserSelected(CombinedContact user);

  void showNumberPicker(CombinedContact user, List<InternalContactRaw> numbers);

  void setSelectedUsers(Set<CombinedContact> selectedUsers);

  void setDoneEnabled(boolean isEnabled);

  void onUserDeselected(CombinedContact user);

  void setHintVisible(boolean hasSelection);
}
