/*
 * Callbacks a presenter drives on its screen: show or hide progress, report success or error for a
 * general update and, separately, for an avatar update, supply an Android Context, and take a
 * Facebook SDK CallbackManager.
 */
package com.solrevik.button.stories.me.presenters.avatar;

import android.content.Context;

import com.facebook.CallbackManager;

public interface AvatarPresenterView {

    /**
     * NONE does nothing in each void callback.
     */
    AvatarPresenterView NONE = new AvatarPresenterView() {

        @Override
        public void showProgress() { }

        @Override
        public void hideProgress() { }

        @Override
        public void updatedCorrect() { }

        @Override
        public void updatedError() { }

        @Override
        public void avatarUpdatedCorrect() { }

        @Override
        public void avatarUpdatedError() { }

        @Override
        public Context getContext() {
            // Code that reaches NONE gets a null Context here, so any use of the result needs a
            // null check first.
            return null;
        }

        @Override
        public void setFacebookCallbackManager(CallbackManager callbackManager) {

        }

    };

    void showProgress();

    void hideProgress();

    void updatedCorrect();

    void updatedError();

    void avatarUpdatedCorrect();

    void avatarUpdatedError();

    Context getContext();

    void setFacebookCallbackManager(CallbackManager callbackManager);
}
