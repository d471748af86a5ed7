/*
 * Contract for the settings screen presenter, with NONE as a do-nothing instance that a caller can
 * hold instead of null while no real presenter is bound.
 */
package com.solrevik.button.stories.settings.presenters.main;

public interface SettingsPresenterInterface {
    SettingsPresenterInterface NONE = new SettingsPresenterInterface() {
        @Override
        public void attach(SettingsPresenterViewInterface view) {
        }

        @Override
        public void detach() {
        }

        @Override
        public void fillData() {
        }
    };

    void attach(SettingsPresenterViewInterface view);
    void detach();
    void fillData();
}
