package com.solrevik.button.stories.friends.presenters.friends;

import com.solrevik.button.db.model.UserItem;

import java.util.List;

/**
 * View contract for a plain friends list of UserItem.
 */
public interface FriendsPresenterViewInterface {

    void updateFriendsList(List<UserItem> friends);


}
