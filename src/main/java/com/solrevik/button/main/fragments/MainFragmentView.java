package com.solrevik.button.main.fragments;

/**
 * The activity that hosts the main tabs, as MainButtonFragment asks it about its state.
 */
public interface MainFragmentView {
    boolean isChatsShown();

    boolean isCallsShown();

    boolean isContactsShown();

    void setRefreshing(boolean refreshing);

    boolean isSettingsShown();

    void setActionsEnabled(boolean actionsEnabled);
}
