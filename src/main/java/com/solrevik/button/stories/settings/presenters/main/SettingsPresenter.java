/*
 * Loads the main user record on an I/O thread and passes it to the attached settings view on the
 * main thread. attach stores the view and then starts a load. fillData cancels any earlier load,
 * so only one Subscription is held at a time. detach cancels it and falls back to the no-op view.
 */
package com.solrevik.button.stories.settings.presenters.main;

import android.content.Context;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepositoryRx;
import com.solrevik.button.stories.common.SimpleObserver;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsPresenter implements SettingsPresenterInterface {

    private Subscription subscription;
    private Context applicationContext;
    /**
     * Starts as NONE, so a result delivered before attach or after detach goes to a no-op instead
     * of failing on null.
     */
    private SettingsPresenterViewInterface view = SettingsPresenterViewInterface.NONE;

    public SettingsPresenter(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity handed to
        // the constructor is not held by this presenter.
        this.applicationContext = context.getApplicationContext();
    }

    @Override
    public void attach(SettingsPresenterViewInterface view) {
        this.view = view;
        fillData();
    }

    @Override
    public void fillData() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = UserItemRepositoryRx.getMainUserItem(applicationContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<UserItem>() {
                    @Override
                    public void onNext(UserItem user) {
                        view.fillUserData(user);
                    }
                });
    }


    @Override
    public void detach() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = SettingsPresenterViewInterface.NONE;
    }


}
