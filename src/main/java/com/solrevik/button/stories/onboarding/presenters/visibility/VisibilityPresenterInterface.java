/*
 * Presenter contract for the visibility settings screen: bind and unbind a view, load its data,
 * and request location or profile visibility changes. NONE is a do-nothing instance for use where
 * no presenter is present.
 */
package com.solrevik.button.stories.onboarding.presenters.visibility;

public interface VisibilityPresenterInterface {
    VisibilityPresenterInterface NONE = new VisibilityPresenterInterface() {
        @Override
        public void attach(VisibilityViewInterface view) {
        }

        @Override
        public void detach() {
        }

        @Override
        public void switchLocation(boolean select) {

        }

        @Override
        public void switchVisibility(boolean select) {

        }

        @Override
        public void fillData() {

        }
    };

    void attach(VisibilityViewInterface view);

    void detach();

    void switchLocation(boolean select);

    void switchVisibility(boolean select);

    void fillData();
}
