package com.solrevik.button.main.presenters.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.jaldatro.common.logging.Logger;
import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.MessageItemObservables;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.NewsItemObservables;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.network.services.contacts.ScanContactsService;
import com.solrevik.button.prefs.PrefUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives the main tabs screen: which tab is selected, the tab badges (unread calls, new contacts,
 * unread chats) and the start of the contacts sync and of the own user's data.
 */
public class MainFragmentPresenter {

    /** The tabs in page order (MainButtonFragment.openTab: chats 0, calls 1, contacts 2, settings 3). */
    public enum Story {
        CHATS,
        CALLS,
        CONTACTS,
        SETTINGS
    }

    private static final String CONTACTS_SYNCED = "CONTACTS_SYNCED";

    private Context context;
    private MainView view;
    private Story selectedStory;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void attach(Context context, MainView view) {
        this.context = context.getApplicationContext();
        this.view = view;
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        // The badges start from the stored counts; bus events refresh them while attached.
        loadUnreadChats();
        loadCallCount();
        loadContactCount();
    }

    public void detach() {
        subscriptions.unsubscribe();
        view = null;
    }

    public void setSelectedStory(Story story) {
        selectedStory = story;
    }

    public Story getSelectedStory() {
        return selectedStory;
    }

    public void loadCallCount() {
        final Context appContext = context;
        load(Observable.fromCallable(() -> MessageItemStore.countUnreadCalls(appContext)), Story.CALLS);
    }

    public void loadContactCount() {
        load(NewsItemObservables.countUnreadNews(context), Story.CONTACTS);
    }

    public void loadUnreadChats() {
        load(MessageItemObservables.observeTotalUnreadCount(context, true), Story.CHATS);
    }

    private void load(Observable<Integer> count, final Story story) {
        if (context == null) {
            return;
        }
        Subscription subscription = count
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (view == null) {
                        return;
                    }
                    switch (story) {
                        case CALLS:
                            view.showCallsCount(value);
                            break;
                        case CONTACTS:
                            view.showContactsCount(value);
                            break;
                        case CHATS:
                            view.showChatsCount(value);
                            break;
                        default:
                            view.showSettingsCount(value);
                            break;
                    }
                }, Logger::error);
        subscriptions.add(subscription);
    }

    /**
     * Scans the phone book the first time it may be read; without the permission the contacts
     * tab asks for it.
     */
    public void syncContactsIfNeeded() {
        if (context == null || view == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            view.requestContactsSync();
            return;
        }
        view.hideContactsPrompt();
        if (!PrefUtils.getPreferences(context).getBoolean(CONTACTS_SYNCED, false)) {
            PrefUtils.getPreferences(context).edit().putBoolean(CONTACTS_SYNCED, true).apply();
            ScanContactsService.startScanContacts(context);
        }
    }

    /**
     * Shows the content once the signed-in user is in the database; otherwise asks the server for
     * the users' data and reports the wait as an error the screen can retry.
     */
    public void createUserIfNeeded() {
        if (context == null || view == null) {
            return;
        }
        UserItem user = UserStore.getCurrentUser();
        if (user != null) {
            view.showContent();
        } else {
            NetworkServiceController.requestAllUsersInfo(context);
            view.showError(context.getString(com.jaldatro.veon.R.string.connection_error));
        }
    }
}
