/*
 * Declares the attach and detach contract for the user-item presenter, with NONE as a do-nothing
 * implementation for use where no presenter is set.
 */
package com.solrevik.button.stories.onboarding.presenters.getuseritem;

import android.support.annotation.NonNull;

public interface GetUserItemPresenterInterface {

    GetUserItemPresenterInterface NONE = new GetUserItemPresenterInterface() {
        @Override
        public void attach(@NonNull GetUserItemViewInterface view) {

        }

        @Override
        public void detach() {

        }

    };

    void attach(@NonNull GetUserItemViewInterface view);

    void detach();

}
