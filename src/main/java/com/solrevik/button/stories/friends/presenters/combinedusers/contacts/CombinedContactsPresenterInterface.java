package com.solrevik.button.stories.friends.presenters.combinedusers.contacts;

/**
 * Contract between the contacts screen and its presenter.
 */
public interface CombinedContactsPresenterInterface {

    /**
     * No-op presenter for use before one is created. It reports the view as not visible.
     */
    CombinedContactsPresenterInterface NONE = new CombinedContactsPresenterInterface() {
        @Override public void attach(CombinedContactsViewInterface view) {}
        @Override public void detach() {}
        @Override public void requestData() {}
        @Override public void forceSyncContacts() {}
        @Override public void switchType(int type) {}
        @Override public void checkAssistance() {}
        @Override public void checkRequestsNum() {}
        @Override public boolean isViewVisible() {
            return false;
        }
    };

    void attach(final CombinedContactsViewInterface view);
    void detach();

    void requestData();

    void forceSyncContacts();

    void switchType(int type);
    void checkAssistance();
    void checkRequestsNum();

    boolean isViewVisible();
}
