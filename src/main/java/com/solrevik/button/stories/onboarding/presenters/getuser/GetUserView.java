/*
 * Screen side of the get-user step. isNewUser chooses the preference flag to check and whether the
 * finisher runs. EMPTY does nothing, answers false and returns a null context.
 */
package com.solrevik.button.stories.onboarding.presenters.getuser;

import android.content.Context;

public interface GetUserView {
    void showError(String message);

    Context getContext();

    void hideProgress();

    boolean isNewUser();

    void showProgress();

    GetUserView EMPTY = new GetUserView() {
        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void showError(String message) {
        }

        @Override
        public boolean isNewUser() {
            return false;
        }

        @Override
        public void showProgress() {

        }
    };


}
