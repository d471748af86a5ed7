package com.solrevik.button.stories.friends.presenters.combinedusers.contacts;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.NewsItem;

import java.util.List;

/**
 * Contract the presenter drives. Lists may be null when a weak cache was collected.
 */
public interface CombinedContactsViewInterface {

    /**
     * No-op view the presenter holds while detached, so calls need no null checks.
     */
    CombinedContactsViewInterface NONE = new CombinedContactsViewInterface() {
        @Override
        public void updateFriendsList(List<CombinedContact> friends) {
        }

        @Override
        public void updateRequestsList(List<NewsItem> friends) {

        }

        @Override
        public void showScanContactsProgress(boolean showProgress) {
        }

        @Override
        public void foundAssistancePresence(boolean assistanceAvailable) {

        }

        @Override
        public void setCurrentState(int state) {

        }

        @Override
        public void updateRequestCounter(long num) {

        }

        @Override
        public boolean isVisibleToUser() {
            return false;
        }
    };

    void updateFriendsList(List<CombinedContact> friends);

    void updateRequestsList(List<NewsItem> friends);

    void showScanContactsProgress(boolean showProgress);

    void foundAssistancePresence(boolean assistanceAvailable);

    void setCurrentState(int state);

    /**
     * Takes a long, but the presenter only passes int counts, 0 on error.
     */
    void updateRequestCounter(long num);

    boolean isVisibleToUser();
}
