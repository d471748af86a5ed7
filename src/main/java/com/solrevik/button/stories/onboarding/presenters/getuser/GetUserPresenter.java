/*
 * Contract for the presenter that prepares the onboarding user: attach starts the work, and detach
 * drops the view.
 */
package com.solrevik.button.stories.onboarding.presenters.getuser;

public interface GetUserPresenter {
    void detach();

    void attach(GetUserView getUserView);

    GetUserPresenter EMPTY = new GetUserPresenter() {
        @Override
        public void detach() {

        }

        @Override
        public void attach(GetUserView getUserView) {

        }
    };

}
