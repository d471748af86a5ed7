/*
 * Callbacks the combined-user presenter drives: showing loaded info, showing messages by string
 * resource id, the loading state, and the outcomes of mute, invite and removal.
 */
package com.solrevik.button.stories.friends.presenters.combinedusers.combineduser;

public interface CombinedUserView {
    /**
     * All methods are no-ops; the presenter holds this view while no screen is attached, so late
     * callbacks do nothing.
     */
    CombinedUserView EMPTY_VIEW = new CombinedUserView() {
        @Override
        public void showCombinedUser(CombinedUserInfo model) {
        }

        @Override
        public void showMessage(int stringResId) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onMuteSucceeded() {
        }

        @Override
        public void onInviteSent() {
        }

        @Override
        public void onContactRemoved() {
        }
    };

    void showCombinedUser(CombinedUserInfo model);

    void showMessage(int stringResId);

    void showLoading();

    void hideLoading();

    void onMuteSucceeded();

    void onInviteSent();

    void onContactRemoved();
}
