/*
 * Loads the main UserItem through the reactive repository, off the main thread, and hands it to
 * whichever view is attached. The loaded item is cached, so a later attach gets it at once instead
 * of loading again. Detach swaps in the NONE view, so a result that arrives late is dropped rather
 * than delivered to a view that is gone.
 */
package com.solrevik.button.stories.onboarding.presenters.getuseritem;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepositoryRx;
import com.solrevik.button.stories.common.SimpleObserver;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetUserItemPresenter implements GetUserItemPresenterInterface {

    private Subscription subscription;
    private Context appContext;
    private GetUserItemViewInterface view = GetUserItemViewInterface.NONE;
    private UserItem userItem;

    @Override
    public void attach(@NonNull GetUserItemViewInterface view) {
        // Taken before anything else because getUserItem needs it; a view whose getContext returns
        // null cannot be attached.
        appContext = view.getContext().getApplicationContext();

        this.view = view;
        if (userItem != null) {
            view.getUserItemDone(userItem);
        } else {
            getUserItem();
        }
    }

    @Override
    public void detach() {
        view = GetUserItemViewInterface.NONE;
    }

    public void getUserItem() {
        // A load starts only if none has been made or the last one has ended; while one runs,
        // further calls do nothing and the running load still delivers.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = UserItemRepositoryRx.getMainUserItem(appContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<UserItem>() {
                        @Override
                        public void onNext(UserItem userItem1) {
                            userItem = userItem1;
                            view.getUserItemDone(userItem);
                        }
                    });
        }
    }
}
