/*
 * Copies SMS from the system SMS content provider into the app's message store, attaching each one
 * to an existing conversation whose name matches the sender's digits-only number. init resolves
 * dependencies once and calls setActive, which subscribes to observeSmsOutEnabled and runs syncSms
 * when that emits true. syncSms posts readSmsMessages to the background handler, and the first
 * read that passes the READ_SMS check registers a ContentObserver so later provider changes
 * trigger another incremental read. SMS limits are requested through NetworkService, and the reply
 * is routed through a ResultReceiver into a shared PublishSubject. init must run first, because
 * context, preferences and both repositories stay null until it does.
 */
package com.solrevik.button.stories.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.conversation.Spare;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.Threads;
import com.solvarel.common.Nullables;
import com.solvarel.common.PhoneNumbers;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.subjects.PublishSubject;

public class SmsSyncManager {

    /**
     * Equals 86400. Used as the default for the sms_tagline_timeout preference, which is stored in
     * seconds and converted to milliseconds in shouldSendInvite.
     */
    private static final long dayInSeconds = TimeUnit.DAYS.toSeconds(1l);
    /**
     * The projection for the provider query. The selection, the sort order and storeSms all read
     * columns by these names.
     */
    private static final String[] smsColumns = {"_id", "address", "DATE", "body", "type"};

    /**
     * Created eagerly and never replaced. Its dependency fields stay empty until init is called.
     */
    private static final SmsSyncManager instance = new SmsSyncManager();

    /**
     * Shared by every requestSmsLimit call, so a subscriber receives the results of all requests
     * made while it is subscribed, not only its own.
     */
    private final PublishSubject<Pair<Integer, Integer>> smsLimitSubject;
    private final ContentObserver smsObserver;
    private final ResultReceiver smsLimitReceiver;

    /**
     * Holds the application context and doubles as the "already initialised" marker checked by
     * init.
     */
    private Context context;
    private SharedPreferences preferences;

    private IdentityRepository identityProvider;
    private VeonOutRepository veonOutDashboard;

    private static final Uri smsUri = Uri.parse("content://sms");

    /**
     * Holds the last value produced by observeSmsOutEnabled and stays false until one of its
     * evaluations succeeds.
     */
    private boolean smsOutEnabled;
    private boolean observerRegistered;
    /**
     * Set by setActive. observeSmsOutEnabled reads it when the chain is built, not when it is
     * subscribed.
     */
    private boolean active;
    private boolean skipOutCheck;

    private SmsSyncManager() {
        smsLimitSubject = PublishSubject.create();

        smsObserver = new ContentObserver(Threads.backgroundHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                Logger.debug("onChange: %b", selfChange);
                syncSms();
            }
        };

        smsLimitReceiver = new ResultReceiver(Threads.mainHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Logger.debug("onReceiveResult: %d", resultCode);
                switch (resultCode) {
                    // Result code 140 carries the limit and the total, and a missing key reads as
                    // 0. Every other code emits (0, 0), so subscribers get a value on failure as
                    // well.
                    case 140:
                        int smsLimit = resultData.getInt("SMS_LIMIT", 0);
                        int smsTotal = resultData.getInt("SMS_TOTAL", 0);
                        smsLimitSubject.onNext(new Pair<>(smsLimit, smsTotal));
                        break;
                    default:
                        smsLimitSubject.onNext(new Pair<>(0, 0));
                        break;
                }
            }
        };
    }

    public static SmsSyncManager getInstance() {
        return instance;
    }

    /**
     * Only the first call does any work. Dependencies are resolved from the context passed in, and
     * only the application context is kept, so an Activity is not retained.
     */
    public void init(Context context) {
        if (this.context == null) {
            identityProvider = VeonDagger.getInstance(context).get(AppComponent.class).identityManager();
            veonOutDashboard = VeonDagger.getInstance(context).get(AppComponent.class).veonOutDashboard();

            this.context = context.getApplicationContext();
            preferences = PrefUtils.getPreferences(this.context);

            skipOutCheck = preferences.getBoolean("DEV_SKIP_SMS_OUT_CHECK", false);

            // This local shadows the field of the same name, so the field is not set here. When
            // DEV_SMS_OUT exists, it overrides remote config even if its value is false.
            boolean smsOutEnabled = preferences.contains("DEV_SMS_OUT") ?
                    preferences.getBoolean("DEV_SMS_OUT", false) :
                    VeonRemoteConfig.INSTANCE.isSmsOutEnabled();
            // The non-short-circuit & calls isKyivstarUser even when SMS out is disabled. The
            // result is true only if both sides are true.
            setActive(smsOutEnabled & isKyivstarUser());
        }
    }

    /**
     * Passing false only records the flag. It removes no subscription and leaves any registered
     * content observer in place. Each call with true adds another subscription.
     */
    public void setActive(boolean active) {
        this.active = active;
        Logger.debug("init: %b", active);
        if (active) {
            observeSmsOutEnabled().subscribe(new DefaultObserver() {
                @Override
                public void onNext(Object o) {
                    handleSmsOutEnabled((Boolean)o);
                }

                public void handleSmsOutEnabled(Boolean enabled) {
                    //sync only when SMS out is enabled
                    if (enabled) {
                        syncSms();
                    }
                }
            });
        }
    }

    /**
     * Reached only from readSmsMessages after the READ_SMS check passes, so no observer is
     * registered while that permission is missing.
     */
    private void registerSmsObserver() {
        if(!observerRegistered) {
            observerRegistered = true;
            context.getContentResolver().registerContentObserver(smsUri, true, smsObserver);
        }
    }

    /**
     * A DEV_SMS_OUT preference, when present, decides the result alone. Otherwise the identity's
     * association must be done and active must be true. An opco match then gives true, and any
     * other opco falls through to observeSmsAllowed. For example: association done, active true, a
     * different opco, SMS present with leftover 0 and no Beeline-Russia opco gives false.
     */
    public Observable<Boolean> observeSmsOutEnabled() {
        // Captures active at the moment this method runs. A later setActive does not change an
        // Observable that was already returned.
        Single<Boolean> accountVerse = Single.just(Boolean.valueOf(active));

        Single<Boolean> smsAvailability = Single.zip(observeAccountActive(), accountVerse,
                (active, activeFromSns) -> active && activeFromSns)//check account active
                .flatMap(associated -> {//check association
                    Logger.verbose("checkSmsOutEnabled: associated=%s",associated);
                    if (associated) {
                        return observeKyivstarUser().flatMap(kyivstar -> {//check Kyivstar user and sms limit
                            Logger.debug("skip sms leftover: %s", kyivstar);
                            if (kyivstar) {
                                return Single.just(true);
                            } else {
                                return observeSmsAllowed();
                            }
                        });
                    } else {
                        return Single.just(false);
                    }
                });

        // flatMap subscribes to smsAvailability only when no dev preference exists, so identity
        // and dashboard lookups are skipped under the override.
        return devSettingsSupplier().flatMap(hasDevSettings -> {
            Single<Boolean> result = smsAvailability;
            if (hasDevSettings) {//check dev settings
                boolean smsAvailable = preferences.getBoolean("DEV_SMS_OUT", false);
                Logger.debug("checkSmsOutEnabled: dev settings: %b", smsAvailable);
                result = Single.just(smsAvailable);
            }
            return result;
        })
                .doOnSuccess(smsOutAction -> {
                    // Side effect on every success, whether the value came from the override or
                    // from the full check. SMS_WAS_ENABLED is only ever set to true here, never
                    // cleared.
                    smsOutEnabled = smsOutAction;
                    Logger.verbose("SmsOut %s", smsOutAction ? "enabled" : "disabled");
                    if (smsOutAction) {
                        if (!preferences.getBoolean("SMS_WAS_ENABLED", false)) {
                            preferences.edit().putBoolean("SMS_WAS_ENABLED", true).apply();
                        }
                    }
                })
                .toObservable();
    }

    public boolean isSmsOutEnabled() {
        return smsOutEnabled;
    }

    public boolean isSkipOutCheck() {
        return skipOutCheck;
    }

    /**
     * Reads are posted to the same handler the content observer uses, so its looper runs them one
     * at a time.
     */
    public void syncSms() {
        Threads.backgroundHandler.post(this::readSmsMessages);
    }

    private void readSmsMessages() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            Logger.debug("doReadSmsMessages: no permissions");
            return;
        }

        registerSmsObserver();

        // With no stored value the start is 0, and after the padding it goes negative, so the
        // first run reads every message.
        long lastSyncDate = preferences.getLong("SMS_LAST_SYNC", 0);
        long currentTime = System.currentTimeMillis();
        // Overlaps the previous run. For example, a stored value of 1,000,000,000,000 queries DATE
        // > 999,956,800,000. Re-read rows are dropped by the existing-message check in storeSms.
        lastSyncDate -= 43200000;//pad 12 hours

        Logger.debug("doReadSmsMessages: start sync date: %d", lastSyncDate);

        // Ordering by address keeps each sender's rows together.
        final Cursor cursor = context.getContentResolver().query(smsUri, smsColumns, "DATE > " + lastSyncDate, null, "address");
        if (cursor == null) {
            Logger.debug("doReadSmsMessages: null cursor");
            return;
        }

        Logger.debug("doReadSmsMessages: %d", cursor.getCount());

        ConversationItem conversationItem = null;
        boolean hasNewStuff = false;
        if (cursor.moveToFirst()) {
            int addressIndex = cursor.getColumnIndex("address");
            int dateIndex = cursor.getColumnIndex("DATE");
            do {
                String address = cursor.getString(addressIndex);

                String normalizedAddress = PhoneNumbers.digitsOnly(address);
                // Addresses with fewer than 7 digits, such as a 5-digit sender, are skipped before
                // any conversation lookup.
                if (TextUtils.isEmpty(normalizedAddress) || normalizedAddress.length() < 7) {
                    Logger.debug("doReadSmsMessages: skip address: %s", address);
                    continue;
                }

                if (!"".equals(normalizedAddress)) {
                    // The previous row's conversation is refreshed before it is replaced. This
                    // branch runs for every row that passes the length check, and the last
                    // conversation is refreshed after the loop.
                    if (conversationItem != null) {
                        ConversationStore.refreshConversation(context, conversationItem);
                    }

                    // Only existing conversations receive SMS. Rows for unknown numbers are
                    // skipped and no conversation is created.
                    conversationItem = ConversationStore.findConversationByName(context, normalizedAddress);
                }

                if (conversationItem == null) {
                    Logger.debug("doReadSmsMessages: no conversation: %s", normalizedAddress);
                    continue;
                }

                long recordDate = cursor.getLong(dateIndex);
                long conversationDate = conversationItem.getCreationDate().getTime();
                // Drops messages more than an hour older than the conversation. For example, with
                // a conversation created at 12:00, an SMS at 10:30 is skipped and one at 11:15 is
                // stored.
                if (recordDate < conversationDate - DateUtils.HOUR_IN_MILLIS) {
                    Logger.debug("doReadSmsMessages: skip old: %s, %d < %d", normalizedAddress, recordDate, conversationDate);
                    continue;
                }

                // The |= keeps hasNewStuff true once any row is inserted.
                hasNewStuff |= storeSms(cursor, conversationItem);
            } while (cursor.moveToNext());
        }

        cursor.close();

        if (conversationItem != null) {
            ConversationStore.refreshConversation(context, conversationItem);
        }

        // Stores the time captured before the query, not the end time, so messages arriving during
        // this run fall inside the next window. It is written even when nothing was stored.
        preferences.edit().putLong("SMS_LAST_SYNC", currentTime).apply();

        if (hasNewStuff) {
            // Posted only when at least one message was inserted.
            EventBus.getDefault().post(new Spare());
        }
    }

    /**
     * Returns true only when a new MessageItem is inserted. The provider _id, scoped to the
     * conversation, is the duplicate key, and it is also saved as the external id.
     */
    private boolean storeSms(Cursor cursor, ConversationItem conversationItem) {
        boolean hasNewStuff = false;

        long smsId = cursor.getLong(cursor.getColumnIndex("_id"));

        MessageItem existing = MessageItemStore.getFirstMessageOfTypes(context, conversationItem.getId(), smsId);
        if (existing != null) {
            Logger.debug("storeSms: exists: %s", existing);
            return hasNewStuff;
        }

        MessageItem item = new MessageItem();

        item.setConversationId(conversationItem.getId());

        item.setBody(cursor.getString(cursor.getColumnIndex("body")));
        long time = cursor.getLong(cursor.getColumnIndex("DATE"));
        item.setDate(new Date(time));

        item.setExternalId(String.valueOf(smsId));
        item.setSourceType(19);

        // Provider type 1 maps to message type 5 with no sender. Every other type value maps to 4,
        // with the main user as the sender.
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        if (type == 1) {//incoming
            item.setType(5);
        } else {//outgoing
            item.setSenderId(UserStore.getMainUserId());
            item.setType(4);
        }

        Logger.verbose("storeSms: %s", item);
        MessageItemStore.insertMessageItem(context, item);
        hasNewStuff = true;

        return hasNewStuff;
    }

    /**
     * Returns how many characters remain under a limit chosen by TextHelper.isAscii. For example,
     * 10 ASCII characters leave 908. Text longer than the limit gives a negative result, and blank
     * text fails the precondition.
     */
    public static int getSmsCharsLeft(CharSequence text) {
        Preconditions.checkNotBlank((Object) text, "text");

        int maxSmsLength = TextHelper.isAscii(text) ? 918 : 402;
        return maxSmsLength - text.length();
    }

    public boolean shouldSendInvite(ConversationItem conversationItem) {
        Preconditions.checkNotBlank(conversationItem, "ConversationItem");

        MessageItem lastCallMessage = MessageItemStore.getLastCallMessage(context, conversationItem.getId());
        Logger.debug("shouldSendInvite: %s, %s", conversationItem, lastCallMessage);

        // With no call message in the conversation, an invite is sent.
        boolean shouldSend = true;
        if (lastCallMessage != null) {
            long lastCallTime = lastCallMessage.getDate().getTime();
            long invitesTimeout = preferences.getLong("sms_tagline_timeout", dayInSeconds) * 1000;
            long currentServerTime = ServerTime.currentServerTime();
            Logger.debug("shouldSendInvite: %s, %d, %d", conversationItem, currentServerTime - lastCallTime, invitesTimeout);
            // Strictly greater than the timeout. Under the default of 86,400,000 ms, a call 2
            // hours ago gives false, and one 25 hours ago gives true.
            shouldSend = currentServerTime - lastCallTime > invitesTimeout;
        }

        return shouldSend;
    }

    /**
     * Requests sms limits
     * @return Observable with Pair<SmsLimit, SmsTotal> values
     */
    public Observable<Pair<Integer, Integer>> requestSmsLimit() {

        // The service replies through smsLimitReceiver on the main handler, and that reply reaches
        // subscribers of the returned subject.
        Intent smsLimitIntent = new Intent(context, NetworkService.class)
                .putExtra("RESULT_RECEIVER", smsLimitReceiver)
                .setAction("GET_SMS_LIMIT");
        context.startService(smsLimitIntent);

        // The returned Observable never completes. Subscribe before the reply arrives, because the
        // subject does not replay values.
        return smsLimitSubject
                .asObservable();
    }

    private Single<Boolean> observeKyivstarUser() {
        return Single.fromCallable(this::isKyivstarUser);
    }

    private boolean isKyivstarUser() {
        Identity identity = identityProvider.getIdentity();
        // A null identity counts as not matching.
        return identity != null && Opco.KYIVSTAR.equals(identity.getOpco());
    }

    private Single<Boolean> observeSmsAllowed() {
        return veonOutDashboard.getModelSingle()
                .map(smsStatus -> {
                    boolean beelineRussiaOpco = OpcoHelper.isBeelineRussiaOpco(context);
                    // A null model gives false. Because && binds tighter than ||, the
                    // Beeline-Russia opco alone is enough; otherwise SMS must be present and
                    // leftover above 0.
                    return smsStatus != null
                            ? beelineRussiaOpco || Nullables.isTrue(smsStatus.getSmsPresent()) && Nullables.isGreaterThan(smsStatus.getSmsLeftover(), 0)
                            : false;
                });
    }


    private Single<Boolean> observeAccountActive() {
        return Single.fromCallable(() -> {
            boolean active = true;

            final Identity identity = identityProvider.getIdentity();
            if(identity != null) {
                Logger.debug("checkSmsOutEnabled: %s, %s, %b", identity, identity.getOpco(), identity.isAssociationDone());
            }

            // Overwrites the initial true. A null identity or an incomplete association gives
            // false.
            active = identity != null && identity.isAssociationDone();

            return active;
        });
    }

    private Single<Boolean> devSettingsSupplier() {
        // Checks only whether the key exists. Its value is read later, in observeSmsOutEnabled.
        return Single.fromCallable(() -> preferences.contains("DEV_SMS_OUT"));
    }
}
