/*
 * Declares the callbacks the avatar presenter drives (progress, connection result, upload result)
 * and the Context it needs, with an EMPTY do-nothing instance.
 */
package com.solrevik.button.stories.me.presenters.avatar;

import android.content.Context;

public interface AvatarView {

    void showConnected();

    void showConnectionError();

    void showProgress();

    void hideProgress();

    void showUploadSuccess();

    void showUploadError();

    Context getContext();

    /**
     * EMPTY ignores every UI call and returns a null Context, so it can fill in after detach but
     * cannot supply the context on a first attach.
     */
    AvatarView EMPTY = new AvatarView() {
        @Override
        public void showConnected() {

        }

        @Override
        public void showConnectionError() {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void showUploadSuccess() {

        }

        @Override
        public void showUploadError() {

        }

        @Override
        public Context getContext() {
            return null;
        }
    };
}
