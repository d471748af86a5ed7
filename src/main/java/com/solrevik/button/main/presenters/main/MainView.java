package com.solrevik.button.main.presenters.main;

/**
 * The main tabs screen as its presenter drives it.
 */
public interface MainView {
    void showStory(MainFragmentPresenter.Story story);

    void showCallsCount(Integer count);

    void showContactsCount(Integer count);

    void showChatsCount(Integer count);

    void showSettingsCount(Integer count);

    void showError(String error);

    void showContent();

    void requestContactsSync();

    void hideContactsPrompt();
}
