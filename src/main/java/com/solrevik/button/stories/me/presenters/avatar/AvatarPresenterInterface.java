/*
 * Presenter contract for changing an avatar: a view is attached and detached, and the other calls
 * start a conversion from an Intent, set a new avatar by bucket and external id, ask for the
 * Facebook avatar through a Fragment, or set onboarding mode.
 */
package com.solrevik.button.stories.me.presenters.avatar;

import android.content.Intent;
import android.support.v4.app.Fragment;

public interface AvatarPresenterInterface {

    /**
     * NONE implements every method as a no-op that ignores its arguments.
     */
    AvatarPresenterInterface NONE = new AvatarPresenterInterface() {

        @Override
        public void attach(AvatarPresenterView view) { }

        @Override
        public void detach() { }

        @Override
        public void startConvertAvatar(Intent intent) { }

        @Override
        public void setNewAvatar(String bucket, String extAvatarId) { }

        @Override
        public void requestUseFacebookAvatar(Fragment fragment) { }

        @Override
        public void setOnboarding( boolean onboarding ) { }

    };

    void attach(AvatarPresenterView view);

    void detach();

    void startConvertAvatar(Intent intent);

    void setNewAvatar(String bucket, String extAvatarId);

    void requestUseFacebookAvatar(Fragment fragment);

    void setOnboarding(boolean onboarding);

}
