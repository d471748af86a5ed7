/*
 * Declares what a screen calls to drive avatar upload and service requests. Also provides EMPTY, a
 * do-nothing presenter.
 */
package com.solrevik.button.stories.me.presenters.avatar;

import android.content.Intent;

public interface AvatarPresenter {

    void attachView(AvatarView avatarView);

    void startService(Intent intent);

    void detach();

    void setSignIn(boolean signIn);

    /**
     * EMPTY lets holders keep a non-null presenter; each of its four methods returns without
     * effect.
     */
    AvatarPresenter EMPTY = new AvatarPresenter() {
        @Override
        public void attachView(AvatarView avatarView) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void startService(Intent intent) {

        }

        @Override
        public void setSignIn(boolean signIn) {

        }
    };
}
