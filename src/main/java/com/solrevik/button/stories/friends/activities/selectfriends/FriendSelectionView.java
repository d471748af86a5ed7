/*
 * Lists the calls the friend-selection presenter makes into its screen: per-contact add and
 * remove, counter and selection updates, the limit notice, opening a chat and offering a choice of
 * phone numbers. EMPTY ignores every call and stands in whenever no screen is attached.
 */
package com.solrevik.button.stories.friends.activities.selectfriends;

import android.util.Pair;

import com.solrevik.button.db.model.CombinedContact;

import java.util.List;
import java.util.Set;

public interface FriendSelectionView {

    FriendSelectionView EMPTY = new FriendSelectionView() {

        @Override
        public void showLimitReached() {

        }

        @Override
        public void onContactAdded(CombinedContact contact) {

        }

        @Override
        public void onContactRemoved(CombinedContact contact) {

        }
        @Override
        public void updateCounter(boolean enableNext, int selectedCount) {

        }

        @Override
        public void onSelectionChanged(Set<Long> userItems) {

        }

        @Override
        public void openChat(long threadId) {

        }

        @Override
        public void showPhoneChooser(String name, List<Pair<String, String>> numbers) {

        }
    };

    void showLimitReached();

    void onContactAdded(CombinedContact contact);

    void onContactRemoved(CombinedContact contact);

    /**
     * enableNext is true once selectedCount has reached the presenter's limit.
     */
    void updateCounter(boolean enableNext, int selectedCount);

    void onSelectionChanged(Set<Long> items);

    void openChat(long threadId);

    void showPhoneChooser(String name, List<Pair<String, String>> numbers);
}
