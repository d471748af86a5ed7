package com.solrevik.button.stories.friends.presenters.combinedusers.contacts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.solrevik.button.contacts.internal.ContactsHelper;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepositoryRx;
import com.solrevik.button.db.model.repository.NewsItemRepository;
import com.solrevik.button.db.model.repository.NewsItemRepositoryRx;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.services.contacts.ScanContactsService;
import com.solrevik.button.stories.common.SimpleObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Presenter for the contacts screen's three tabs (all contacts, Button contacts, requests). The
 * view is never null: it is NONE while detached, so late callbacks do nothing.
 */
public class CombinedContactsPresenter implements CombinedContactsPresenterInterface, ContactsHelper.ContactsUpdateListener {

    /**
     * Tab codes. Any value other than ALL_CONTACTS or BUTTON_CONTACTS loads news in doRequestData.
     */
    public static final int ALL_CONTACTS = 0;
    public static final int BUTTON_CONTACTS = 1;
    public static final int REQUESTS = 2;

    private int currentState = ALL_CONTACTS;
    /**
     * These caches are weak, so a list may already be collected. showCachedList then passes null
     * to the view.
     */
    private WeakReference<List<CombinedContact>> allContactsRef;
    private WeakReference<List<CombinedContact>> veonContactsRef;

    private Context appContext;

    private CombinedContactsViewInterface view = CombinedContactsViewInterface.NONE;

    private Subscription subscription;
    private Subscription requestDataSubscription;
    private Subscription assistanceSubscription;
    /**
     * Feeds the one-second debounce set up in attach, so bursts of requestData calls become one
     * query.
     */
    private PublishSubject<Void> requestDataPublisher = PublishSubject.create();
    private Subscription countSubscription;
    private int newsCount;
    private WeakReference<List<NewsItem>> newsRef;

    private static final String ANDROID_PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";

    /*
    ____________________________________ LifeCycle ____________________________________
    */
    public CombinedContactsPresenter(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void attach(final CombinedContactsViewInterface view) {
        this.view = view;

        // Registers for refreshing() callbacks. The progress state is read now because a scan may
        // already be running.
        ContactsHelper.getInstance(appContext).attachListener(this);
        view.setCurrentState(currentState);
        view.showScanContactsProgress(ContactsHelper.getInstance(appContext).isScanStarted());
        // The cached list is shown first and then replaced when doRequestData delivers.
        showCachedList();
        doRequestData();

        // With a one-second debounce, three calls 0.2 s apart trigger one query, one second after
        // the last call.
        requestDataSubscription = requestDataPublisher
                .debounce(1, TimeUnit.SECONDS)
                .subscribe(new SimpleObserver<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        doRequestData();
                    }
                });
    }

    private void showCachedList() {
        if (currentState == REQUESTS) {
            List<NewsItem> list = newsRef == null ? null : newsRef.get();
            view.updateRequestsList(list);
            ButtonLogger.debug("showCachedList: " + currentState + ", " + (list!= null));
        } else {
            // Any state other than ALL_CONTACTS and REQUESTS reads the Button-contacts cache.
            WeakReference<List<CombinedContact>> listWeakReference = currentState == ALL_CONTACTS ? allContactsRef : veonContactsRef;
            List<CombinedContact> list = listWeakReference == null ? null : listWeakReference.get();
            ButtonLogger.debug("showCachedList: " + currentState + ", " + (list != null));
            view.updateFriendsList(list);
        }
    }

    @Override
    public void detach() {
        // The view is reset before unsubscribing, so anything still delivered goes to the no-op
        // view.
        view = CombinedContactsViewInterface.NONE;

        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = null;
        if (requestDataSubscription != null && !requestDataSubscription.isUnsubscribed()) requestDataSubscription.unsubscribe();
        requestDataSubscription = null;
        if (assistanceSubscription != null && !assistanceSubscription.isUnsubscribed()) assistanceSubscription.unsubscribe();
        assistanceSubscription = null;
        ContactsHelper.getInstance(appContext).detach();
    }

    /*
    ____________________________________ Public ____________________________________
    */
    @Override
    public void requestData() {
        // Debounce will just lower amount of queries
        requestDataPublisher.onNext(null);
    }

    private void doRequestData() {
        // Cancels the previous query so a slower, older result cannot overwrite the list for the
        // current tab.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();

        // Released in onNext of whichever query starts below, or when that query ends or is cut
        // off without one (an error, a detach or a newer query).
        DatabaseOperationHelper.setLockedByUi(true);

        if (currentState == ALL_CONTACTS || currentState == BUTTON_CONTACTS) {
            // Fixed when the query starts. A tab switch starts a new query, which cancels this
            // one.
            final boolean all = currentState == ALL_CONTACTS;

            // Passed into the query and read after onNext as the Button-contacts list.
            List<CombinedContact> existingUsersInVeon = new ArrayList<>();

            subscription = CombinedContactRepositoryRx
                    .getAllCombinedContacts(appContext, null, existingUsersInVeon, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(() -> DatabaseOperationHelper.setLockedByUi(false))
                    .subscribe(new SimpleObserver<List<CombinedContact>>() {
                        @Override
                        public void onNext(List<CombinedContact> combinedContacts) {
                            ButtonLogger.debug("RequestData: " + (combinedContacts == null ? -1 : combinedContacts.size()) + ", state=" + currentState);
                            //记录所有 和 veon联系人
                            allContactsRef = new WeakReference<>(combinedContacts);
                            veonContactsRef = new WeakReference<>(existingUsersInVeon);
                            // 只显示联系人（不显示requests）
                            if (currentState != REQUESTS) {
                                view.updateFriendsList(all ? combinedContacts : existingUsersInVeon);
                            }

                            // Runs at most once per attach, because detach clears
                            // assistanceSubscription.
                            if (assistanceSubscription == null) {
                                checkAssistance();
                            }

                            DatabaseOperationHelper.setLockedByUi(false);
                        }
                    });
        } else {
            subscription = NewsItemRepositoryRx.getAllNews(appContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(() -> DatabaseOperationHelper.setLockedByUi(false))
                    .subscribe(new SimpleObserver<List<NewsItem>>() {
                        @Override
                        public void onNext(List<NewsItem> newsItems) {
                            // The cache is updated even when another tab is showing, so the
                            // requests tab can show it later.
                            newsRef = new WeakReference<>(newsItems);
                            if (currentState == REQUESTS) {
                                view.updateRequestsList(newsItems);
                            }

                            DatabaseOperationHelper.setLockedByUi(false);
                        }
                    });
        }
    }

    /**
     * Does nothing without READ_CONTACTS permission. The progress bar is hidden only if the
     * service failed to start and no scan is running.
     */
    @Override
    public void forceSyncContacts() {
        // 1 - do we have permissions
        if (ActivityCompat.checkSelfPermission(
                appContext, ANDROID_PERMISSION_READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED)
            return;

        // 2 - try to start service
        // 如果 scan contact service开启失败, 并且没有scan contact，则隐藏进度条
        if (!ScanContactsService.startScanContactsIfNeeded(appContext, true)) {
            if (!ContactsHelper.getInstance(appContext).isScanStarted()) {
                view.showScanContactsProgress(false);
            }
        }
    }

    @Override
    public void switchType(int type) {
        // Accepts any int unchecked. The cached list is shown immediately and fresh data follows.
        currentState = type;
        showCachedList();
        // 每次切换之后再请求一遍数据
        doRequestData();
        // Uses newsCount from the last checkRequestsNum. If it is zero or was never loaded,
        // nothing is marked read.
        if (type == REQUESTS) {
            markNewsRead();
        }
    }

    @Override
    public void checkAssistance() {
        if (assistanceSubscription != null && !assistanceSubscription.isUnsubscribed()) assistanceSubscription.unsubscribe();

        assistanceSubscription = Observable
                .create(new Observable.OnSubscribe<UserItem>() {
                    @Override
                    public void call(Subscriber<? super UserItem> subscriber) {
                        // Skips the database read if unsubscribed before work starts. Exceptions
                        // reach onError instead of the IO thread.
                        if (subscriber == null || subscriber.isUnsubscribed()) return;
                        try {
                            UserItem userItem = UserItemRepository.getAssistanceUser(appContext);
                            subscriber.onNext(userItem);
                            subscriber.onCompleted();
                        } catch (Throwable tr) {
                            subscriber.onError(tr);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<UserItem>() {
                    @Override
                    public void onNext(UserItem userItem) {
                        // A null assistance user means the assistant is absent.
                        view.foundAssistancePresence(userItem != null);
                    }
                });
    }

    // Loads the number of unread requests
    @Override
    public void checkRequestsNum() {
        if (countSubscription != null && !countSubscription.isUnsubscribed()) countSubscription.unsubscribe();

        countSubscription = NewsItemRepositoryRx.getCountUnread(appContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the counter shows 0, so markNewsRead will not run.
                        newsCount = 0;
                        view.updateRequestCounter(0);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // A null count counts as 0.
                        newsCount = integer == null ? 0 : integer;
                        view.updateRequestCounter(newsCount);
                    }
                });
    }

    @Override
    public boolean isViewVisible() {
        return view.isVisibleToUser();
    }

    /*
    ____________________________________ Internals ____________________________________
    */
    @Override
    public void refreshing(boolean refreshing) {
        // ContactsHelper.ContactsUpdateListener callback reporting scan progress.
        ButtonLogger.debug("refreshing: " + refreshing + ", " + (view != CombinedContactsViewInterface.NONE));
        view.showScanContactsProgress(refreshing);
    }

    private void markNewsRead() {
        // Marks all news read only when the last known unread count is positive.
        if (newsCount > 0) {
            DatabaseOperationHelper.handle(new Runnable() {
                @Override
                public void run() {
                    NewsItemRepository.markAllNewsRead(appContext);
                }
            });
        }
    }
}
