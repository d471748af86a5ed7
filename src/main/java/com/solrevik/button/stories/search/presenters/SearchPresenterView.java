/*
 * Callbacks the search presenter uses to hand each pipeline's results to the screen and to signal
 * that a tap has been handled. NONE ignores every call and serves as the presenter's view before
 * attach and after detach.
 */
package com.solrevik.button.stories.search.presenters;

public interface SearchPresenterView {
    void updateUsers(SearchPresenter.SearchResult searchResult);
    void updateChats(SearchPresenter.SearchResult searchResult);
    void updatePeople(SearchPresenter.SearchResult searchResult);
    void clickProcessed();

    SearchPresenterView NONE = new SearchPresenterView() {

        @Override
        public void updateUsers(SearchPresenter.SearchResult searchResult) {

        }

        @Override
        public void updateChats(SearchPresenter.SearchResult searchResult) {

        }

        @Override
        public void updatePeople(SearchPresenter.SearchResult searchResult) {

        }

        @Override
        public void clickProcessed() {

        }
    };
}
