/*
 * Declares what the user-item presenter needs from a view: a Context to load with and a callback
 * that receives the loaded item.
 */
package com.solrevik.button.stories.onboarding.presenters.getuseritem;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solrevik.button.db.model.UserItem;

public interface GetUserItemViewInterface {

    GetUserItemViewInterface NONE = new GetUserItemViewInterface() {
        @Override
        public void getUserItemDone(@NonNull UserItem userItem) {

        }

        @Override
        public Context getContext() {
            // NONE has no context, so it serves only as the detached view and must not be passed
            // to attach.
            return null;
        }
    };

    void getUserItemDone(@NonNull UserItem userItem);

    Context getContext();
}
