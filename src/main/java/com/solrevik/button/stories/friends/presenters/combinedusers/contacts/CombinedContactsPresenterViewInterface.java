package com.solrevik.button.stories.friends.presenters.combinedusers.contacts;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.NewsItem;

import java.util.List;

/**
 * Interface of a view for the combined contacts presenter
 */
public interface CombinedContactsPresenterViewInterface {
    /**
     * This is a no-op view, so callers can hold NONE instead of null. Every call is ignored.
     */
    CombinedContactsPresenterViewInterface NONE = new CombinedContactsPresenterViewInterface() {
        @Override
        public void updateFriendsList(List<CombinedContact> friends) {

        }

        @Override
        public void updateRequestsList(List<NewsItem> friends) {

        }

        @Override
        public void updateSearch(String currentSearch) {

        }

        @Override
        public void showScanContactsProgress(boolean showProgress) {

        }

        @Override
        public void foundAssistancePresence(boolean assistanceAvailable) {

        }

        @Override
        public void setCurrentState(int position) {

        }

        @Override
        public void updateRequestCounter(long count) {

        }
    };

    /**
     * Updates the friends list on a UI
     * @param friends new combined list of friends
     */
    void updateFriendsList(List<CombinedContact> friends);

    /**
     * Updates the invitation requests list on a UI
     * @param requests list of news for invitations
     */
    void updateRequestsList(List<NewsItem> requests);

    void updateSearch(String currentSearch);

    /**
     * Shows and hides the server scanning progress
     * @param show boolean indication of showing or hiding progress bar
     */
    void showScanContactsProgress(boolean show);

    /**
     * Notifies caller that presence of assistance in the contact database was found
     * @param found if true assistance found in the contact list database
     */
    void foundAssistancePresence(boolean found);

    void setCurrentState(int position);

    void updateRequestCounter(long count);
}
