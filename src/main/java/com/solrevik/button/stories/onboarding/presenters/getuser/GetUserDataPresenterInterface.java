/*
 * Declares attach, detach and a data request for the user-data presenter, with a NONE instance
 * whose methods do nothing so it can stand in where no real presenter is set.
 */
package com.solrevik.button.stories.onboarding.presenters.getuser;

public interface GetUserDataPresenterInterface {

    GetUserDataPresenterInterface NONE = new GetUserDataPresenterInterface() {
        @Override
        public void attach(GetUserDataViewInterface view) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void requestUserData() {

        }
    };

    void attach(GetUserDataViewInterface view);

    void detach();

    void requestUserData();
}
