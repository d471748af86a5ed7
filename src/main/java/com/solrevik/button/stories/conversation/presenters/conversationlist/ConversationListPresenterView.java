/*
 * Declares the callbacks the list presenter uses: new list data, whether the search-users link is
 * needed, progress visibility, a redraw and a snackbar. NONE ignores all of them and stands in for
 * a detached view.
 */
package com.solrevik.button.stories.conversation.presenters.conversationlist;

public interface ConversationListPresenterView {

    ConversationListPresenterView NONE = new ConversationListPresenterView() {
        @Override
        public void updateList(ConversationListPresenter.ConversationListObject listObject) {

        }

        @Override
        public void setNeedLink(boolean needLink) {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void invalidateScreen() {

        }

        @Override
        public void showSnackbar(int i) {

        }

    };

    void updateList(ConversationListPresenter.ConversationListObject listObject);

    void setNeedLink(boolean needLink);

    void showProgress();

    void hideProgress();

    void invalidateScreen();

    /**
     * resId is a string resource id, such as R.string.muted.
     */
    void showSnackbar(int resId);

}
