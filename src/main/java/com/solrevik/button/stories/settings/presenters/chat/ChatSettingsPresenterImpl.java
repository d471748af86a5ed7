/*
 * Keeps two chat settings in SharedPreferences and pushes them to a ChatSettingsView. setView
 * stores the view, then loads both flags plus a count from a contact query that runs on the io
 * scheduler and delivers on the main thread. Changing mute-all saves the flag and schedules a
 * NetworkService device-info update three seconds later, replacing any update still pending, so
 * rapid toggles send one request. Read-receipt changes are only saved.
 */
package com.solrevik.button.stories.settings.presenters.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.DefaultObserver;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatSettingsPresenterImpl implements ChatSettingsPresenter {

    private Context appContext;

    private ChatSettingsView view = ChatSettingsView.EMPTY;

    private SharedPreferences preferences;

    /**
     * Static and created when the class loads, so it binds to the looper of the thread that first
     * loads the class. Every instance shares it and its pending callbacks.
     */
    private static Handler handler = new Handler();

    private Runnable updateTask;

    /**
     * With a null context, appContext and preferences both stay null: loadSettings skips the
     * stored flags, setMuteAll returns early and setReadReceipt does nothing.
     */
    public ChatSettingsPresenterImpl(Context context) {
        if (context != null) {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            preferences = PrefUtils.getPreferences(appContext);
        }
    }

    @Override
    public void setView(ChatSettingsView view) {
        this.view = view;
        loadSettings();
    }

    public void loadSettings() {
        if (preferences != null) {
            // With nothing stored yet, mute-all defaults to off and read receipts default to on.
            boolean muteAll = preferences.getBoolean("MUTE_ALL", false);
            view.setMuteAll(muteAll);

            boolean readReceipt = preferences.getBoolean("READ_RECEIPT", true);
            view.setReadReceipt(readReceipt);
        }

        // The view field is read when the count arrives, so a count delivered after detachView
        // goes to EMPTY.
        ContactQueries.countContacts(appContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                onUnreadCount((Integer) o);
            }

            void onUnreadCount(Integer count) {
                view.setUnreadCount(count);
            }
        });
    }

    @Override
    public void detachView() {
        this.view = ChatSettingsView.EMPTY;
    }

    @Override
    public void setMuteAll(boolean muteAll) {
        // Without a context the value is not stored and no update is sent.
        if (appContext == null) {
            return;
        }
        if (preferences == null) {
            preferences = PrefUtils.getPreferences(appContext);
        }

        preferences.edit()
                .putBoolean("MUTE_ALL", muteAll)
                .apply();

        // schedule a delayed device info update
        if (updateTask != null) {// clear previous update task if any - only the latest one runs
            handler.removeCallbacks(updateTask);
        }
        updateTask = new DeviceInfoUpdater(appContext);
        // Example: toggles at 0 s and 2 s cancel the first task, so only one update starts, at 5
        // s.
        handler.postDelayed(updateTask, 3000L);
    }

    @Override
    public void setReadReceipt(boolean readReceipt) {
        if (preferences != null) {
            preferences.edit()
                    .putBoolean("READ_RECEIPT", readReceipt)
                    .apply();
        }
    }

    /**
     * Runs on the shared handler. Code 1 shows success, code 2 shows an error, and any other code
     * only hides progress.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            view.hideProgress();
            switch (resultCode) {
                case 1:
                    view.showUpdateSuccess();
                    break;
                case 2:
                    view.showUpdateError();
                    break;
            }
        }
    };

    /**
     * A static nested class holds no reference to the presenter, so a pending task keeps only the
     * application context alive.
     */
    private static class DeviceInfoUpdater implements Runnable {

        private Context appContext;

        DeviceInfoUpdater(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void run() {
            // ask NetworkService to update the device info
            Intent intent = new Intent(appContext, NetworkService.class);
            intent.setAction("UPDATE_DEVICE_INFO_ACTION");

            if (appContext != null) {
                appContext.startService(intent);
            }
        }
    }
}
