/*
 * Opens the page for a user given by the EXTRA_BUTTON_USER remote id, and closes when that id is
 * empty. A database-thread load finds the local user, or inserts a placeholder and asks
 * NetworkService to fetch the user. After the fetch result arrives, it loads again without
 * creating. The found user's combined contact is shown as a CombinedUserPageFragment. If the
 * result arrives while the activity is not resumed, it is parked in a field until onResume. The
 * load subscription is cancelled in onDestroy, and bus events can close the page or open a
 * conversation.
 */
package com.solrevik.button.stories.friends.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.LogoutManager;
import com.solrevik.button.MainActivity;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.conversation.StartConversation;
import com.solrevik.button.events.Signal;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.Threads;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.NoSuchElementException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserPageActivity extends MainActivity {

    @BindView(R.id.progress_bar)
    View progressBar;

    /**
     * Holds a loaded contact that arrived while the activity was not resumed; onResume shows it
     * and clears it.
     */
    private CombinedContact contact;
    /**
     * The current load; each call to loadContact replaces it, and onDestroy cancels it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is built only when startOnboardingIfNeeded returns false.
        if (!LogoutManager.startOnboardingIfNeeded(this)) {
            Intent intent = getIntent();
            final String remoteId = intent.getStringExtra("EXTRA_BUTTON_USER");
            final String msisdn = intent.getStringExtra("EXTRA_MSISDN");
            Logger.log("UserPageActivity: %s", remoteId);

            if (TextUtils.isEmpty(remoteId)) {
                finish();
            } else {
                setContentView(R.layout.activity_user_page);
                unbinder = ButterKnife.bind(this);

                // Stays visible until onNext delivers a contact; a first pass that starts a
                // network fetch emits nothing, so it keeps spinning.
                progressBar.setVisibility(View.VISIBLE);
                // Loading starts on first creation, and again on recreation when no page fragment
                // was restored.
                if (savedInstanceState == null || getSupportFragmentManager().findFragmentById(R.id.content) == null) {
                    loadContact(remoteId, msisdn, true);
                }
            }
        }
    }

    /**
     * With createIfMissing true, a user missing locally is stored as a placeholder and fetched
     * from the network, and this pass completes without emitting. The result receiver then calls
     * back with false, so the second pass goes on to build the contact instead of fetching again.
     */
    private void loadContact(final String remoteId, final String msisdn, final boolean createIfMissing) {
        subscription = Observable.create(new Observable.OnSubscribe<CombinedContact>() {
            @Override
            public void call(Subscriber<? super CombinedContact> subscriber) {
                try {
                    // Skips the work if the activity already cancelled the load before it ran on
                    // the database thread.
                    if (subscriber.isUnsubscribed()) {
                        Logger.log("UserPageActivity: Unsubscribed");
                    } else {
                        Context context = getApplicationContext();
                        UserItem user = UserStore.findByRemoteId(context, remoteId);
                        if (user == null) {
                            Logger.log("UserPageActivity: new user");

                            // The placeholder takes the remote id as display name, the msisdn as
                            // referral code (null when empty) and is unverified. It is inserted so
                            // that later lookups find a row.
                            user = new UserItem();
                            user.setDisplayName(remoteId);
                            user.setReferralCode(TextUtils.isEmpty(msisdn) ? null : msisdn);
                            user.setVerified(false);
                            UserStore.insertUser(context, user);

                            if (createIfMissing) {
                                startUserService(remoteId, msisdn);
                                subscriber.onCompleted();
                                return;
                            }
                        }
                        // Any contact returned is emitted once; a null one becomes a
                        // NoSuchElementException, which closes the page through onError.
                        CombinedContact contact = CombinedContacts.getOrCreateCombinedContactForUserItem(context, user);

                        Logger.log("UserPageActivity: %s", contact);
                        if (contact != null) {
                            subscriber.onNext(contact);
                            subscriber.onCompleted();
                        } else {
                            Logger.log("UserPageActivity: null");
                            subscriber.onError(new NoSuchElementException("not found contact"));
                        }
                    }
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(DbThread.scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<CombinedContact>() {
            @Override
            public void onNext(CombinedContact contact) {
                Logger.log("UserPageActivity: onNext: %s", contact);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    // The fragment is swapped in only while resumed. Otherwise the contact is kept
                    // for onResume, unless the activity is already finishing.
                    if (isResumed()) {
                        showContact(contact);
                    } else {
                        if (!isFinishing()) {
                            UserPageActivity.this.contact = contact;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("UserPageActivity: error");
                super.onError(e);
                finish();
            }
        });
    }

    private void startUserService(final String remoteId, final String msisdn) {
        // Requests one user by remote id. The ResultReceiver runs on the main handler, so its
        // callback can start a new load and finish the activity directly.
        Intent intent = new Intent(this, NetworkService.class)
                .putExtra("USERS_SEQS", new String[]{remoteId})
                .setAction("GET_USERS_ACTION")
                .putExtra("RESULT_RECEIVER", new ResultReceiver(Threads.mainHandler) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        Logger.log("onReceiveResult: %d", resultCode);
                        // Only result code 20 leads to a second load; every other code closes the
                        // page.
                        if (resultCode == 20) {
                            loadContact(remoteId, msisdn, false);
                        } else {
                            finish();
                        }
                    }
                });
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending load from delivering to a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
        super.onDestroy();
    }

    @SuppressLint("CommitTransaction")
    private void showContact(CombinedContact contact) {
        Logger.log("UserPageActivity: showContact %s", contact);
        // Without a contact id there is nothing to open, so the page closes.
        if (contact == null || contact.getId() == null) {
            finish();
        } else {
            final CombinedUserPageFragment fragment = CombinedUserPageFragment.newInstance(contact.getId());
            // replace keeps a single page fragment in the content container; onCreate checks that
            // same container after recreation.
            GeneralUtils.commitSafely(getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a contact that loaded while paused, then clears it so it is not shown again on a
        // later resume.
        if (contact != null) {
            showContact(contact);
            contact = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Signal signal) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(StartConversation event) {
        navigator.openConversationSearch(event.getConversationId(), event.isTargeted(), event.getRecipient(), event.getTimestamp());
    }

    @Override
    public void onBackPressed() {
        // Back is handled only when the fragment in the content container does not block it;
        // otherwise the press is ignored.
        if (GeneralUtils.isFragmentNotBlocking(this, R.id.content)) {
            super.onBackPressed();
        }
    }
}
