/*
 * Sets up the app's process-wide services when the main process starts, then reacts on background
 * threads to bus events about account verification, incoming messages, new users and invites.
 * onCreate installs the default event bus and hands the heavy setup to a background executor.
 * asyncInit registers the application as a subscriber, picks server endpoints and crash reporting
 * from a boolean resource, creates or fetches the singleton managers, and starts watching phone
 * contacts and time zone changes. Only after all of that does it set initComplete and post
 * BEInitComplete, so other code can check either one. Each event handler turns a bus event into a
 * notification or a NetworkService request.
 */
package com.solrevik.button;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.solrevik.button.broadcastreceiver.TimechangeBroadcastReceiver;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.cache.MediaPersistCacheImpl;
import com.solrevik.button.contacts.internal.ContactsHelper;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.eventbus.account.BEAccVerificationEvent;
import com.solrevik.button.eventbus.common.BEInitComplete;
import com.solrevik.button.eventbus.common.BEInviteReceived;
import com.solrevik.button.eventbus.common.BEMessageItemReceived;
import com.solrevik.button.eventbus.users.BEContactsUpdated;
import com.solrevik.button.eventbus.users.BENewUsersAdded;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.NetworkStatusManager;
import com.solrevik.button.network.amazon.AWSHolder;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.assistance.AssistanceManager;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.presenters.CallPresenter;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.conversation.OpenedConversationHolder;
import com.solrevik.button.stories.conversation.utils.MessageStatusManager;
import com.solrevik.button.stories.friends.UserServiceController;
import com.solrevik.button.utils.AppUtils;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.ExecutorUtils;
import com.solrevik.button.utils.MediaUploadManager;
import com.solrevik.button.utils.NotificationManager;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.websocket.ButtonDeviceInfoManager;
import com.solrevik.button.websocket.Config;
import com.solrevik.button.websocket.EventsAppearanceHandler;
import com.solrevik.button.websocket.LoginResponseHelper;

import io.fabric.sdk.android.Fabric;

import java.security.Security;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import rx.schedulers.Schedulers;

public class ButtonApplication extends Application {

    /**
     * Volatile because asyncInit writes it on an executor thread while isInitComplete may be read
     * from any other thread.
     */
    private volatile boolean initComplete = false;

    public boolean isInitComplete() {
        return initComplete;
    }

    private Fabric fabric;

    private ServiceHelper serviceHelper;

    private ActivityCounter activityCounter;

    private MediaPersistCacheImpl mediaPersist;

    private LruCacheImpl lruCache;

    private Config serverConfig;

    private AWSHolder awsHolder;

    private ButtonDeviceInfoManager buttonDeviceManager;

    private LoginResponseHelper loginResponceHelper;

    private AssistanceManager assistanceManager;

    private EventsAppearanceHandler eventsHandler;

    private UserServiceController userServiceController;

    private ButtonPresentersHolder buttonPresenterHolder;

    private MessageStatusManager messageStatusManager;
    private MediaUploadManager mediaUploadManager;
    private CallManager callManager;
    private CallPresenter callPresenter;

    private boolean callAvailable;

    /**
     * Main-looper handler created in asyncInit; the contacts observer and the invite
     * ResultReceiver use it, so their callbacks run on the main thread.
     */
    private Handler handler;

    private NetworkStatusManager networkStatusManager;

    static {
        // SpongyCastle as the highest-priority security provider
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Setup runs only when AppUtils reports the main process; in any other process nothing
        // beyond the base onCreate happens.
        if (AppUtils.isMainProcess(this)) {
            // This must run before any EventBus.getDefault() call, because the library refuses to
            // install a default bus once one already exists; asyncInit and the handlers then share
            // this quiet instance.
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .logSubscriberExceptions(false)
                    .sendNoSubscriberEvent(false)
                    .installDefaultEventBus();
            // The setup runs on the UI_FEEDBACK executor, so onCreate returns without waiting for
            // it; isInitComplete and BEInitComplete tell other code when it has finished.
            ExecutorUtils.UI_FEEDBACK.execute(new Runnable() {
                @Override
                public void run() {
                    asyncInit();
                }
            });
        }
    }

    private void asyncInit() {
        AnalyticsHolder.getInstance().init(this);
        ButtonLogger.SHOW_LOGS = false;
        ButtonLogger.SHOW_CALL_LOGS = false;
        // Registration happens inside asyncInit, so the subscriber methods below only receive
        // events posted after this point.
        EventBus.getDefault().register(this);
        ConnectionState.getInstance().init(this);
        serverConfig = Config.getConfig();
        NotificationManager.inited = true;
        // This resource chooses between two sets of server host and verification URLs and also
        // picks the crash reporter: Fabric with Crashlytics and its NDK kit when true,
        // ErrorReporter otherwise.
        boolean isWind = getResources().getBoolean(R.bool.isWind);
        if (isWind) {
            serverConfig.setServerHost("vip.chatserver.example");
            serverConfig.setOnbNumberVerificationUrl("http://auth.operator.example/upi/acrmanagement/v1/acr:auth/application/");
            serverConfig.setOnbNumberVerificationCallbackUrl("https://ottw.chatserver.example/callback/acr");
            fabric = Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        } else {
            serverConfig.setServerHost("dev.chatserver.example");
            serverConfig.setOnbNumberVerificationUrl("http://authtest.operator.example:8018/upi/acrmanagement/v1/acr:auth/application/");
            serverConfig.setOnbNumberVerificationCallbackUrl("https://ott.chatserver.example:8810/callback/acr");
            ErrorReporter.getInstance().init(this);
        }

        loginResponceHelper = LoginResponseHelper.getInstance();
        loginResponceHelper.init(this);
        JodaTimeAndroid.init(this);
        eventsHandler = EventsAppearanceHandler.getInstance(this);
        assistanceManager = AssistanceManager.getInstance(this);
        assistanceManager.refreshInBackground();
        handler = new Handler(Looper.getMainLooper());

        mediaPersist = MediaPersistCacheImpl.getInstance(this);
        lruCache = LruCacheImpl.getInstance(this);

        // ActivityCounter receives the same ServiceHelper instance that getServiceHelper returns,
        // so both share one helper.
        serviceHelper = new ServiceHelper(this);
        activityCounter = new ActivityCounter();
        activityCounter.setServiceHelper(serviceHelper);
        buttonPresenterHolder = ButtonPresentersHolder.getInstance();
        awsHolder = AWSHolder.getInstance();
        buttonDeviceManager = ButtonDeviceInfoManager.getInstance();
        buttonDeviceManager.init(this);
        mediaUploadManager = MediaUploadManager.getInstance(this);
        userServiceController = UserServiceController.getInstance();
        userServiceController.init(this);
        networkStatusManager = NetworkStatusManager.getInstance();

        // When this resource is false, callManager and callPresenter stay null, which is why the
        // device-id step below checks the flag again.
        callAvailable = getResources().getBoolean(R.bool.call_available);
        if (callAvailable) {
            callManager = CallManager.getInstance(this);
            callPresenter = buttonPresenterHolder.getCallPresenter(this);
        }
        messageStatusManager = MessageStatusManager.getInstance(this);
        IntentFilter timeDateFilter = new IntentFilter();
        timeDateFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

        // Registered on the application context with only the time zone change action, so the
        // receiver stays registered for the life of the process.
        registerReceiver(new TimechangeBroadcastReceiver(), timeDateFilter);
        final SharedPreferences preferences = PreferencesHelper.getPreferences(this);

        // DEV_ID may be missing from preferences, in which case null is passed on to setDeviceId.
        String devId = preferences.getString("DEV_ID", null);
        if (callAvailable) {
            callManager.setDeviceId(devId);
        }

        // With notifyForDescendants false, only changes reported on the phone content URI itself
        // reach onChange, which the handler delivers on the main thread.
        getContentResolver().registerContentObserver(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        contactDataUpdated(preferences);
                    }
                });
        // Runs before initComplete is set, so a silent logout may already have started by the time
        // BEInitComplete is posted.
        checkLogin();//remember-me pref feature

        // The flag is set before the post, so any BEInitComplete subscriber already sees
        // isInitComplete return true.
        initComplete = true;
        EventBus.getDefault().post(new BEInitComplete());
    }

    /**
     * A user counts as logged in only when USER_READY is true and MAIN_USER_ID is not -1.
     * REMEMBER_ME_MODE defaults to true, so a logout starts only when false was stored. For
     * example, USER_READY true, id 42 and REMEMBER_ME_MODE false lead to startSilentLogout.
     */
    private void checkLogin() {
        SharedPreferences preferences = PreferencesHelper.getPreferences(this);
        long mainUserId = preferences.getLong("com.solrevik.button.pref.MAIN_USER_ID", -1);
        boolean userReady = preferences.getBoolean("USER_READY", false);
        if (!userReady || mainUserId == -1) {
            ButtonLogger.debug("Application start: no logged in user");
        } else {//logged in user
            boolean rememberMe = preferences.getBoolean("REMEMBER_ME_MODE", true);
            if (!rememberMe) {
                ButtonLogger.debug("Application start: no remember_me mode : logout");
                LogoutController.getInstance().startSilentLogout(this);
            }
        }

    }

    /**
     * While ContactsHelper reports skipped updates, neither the NEED_UPDATE_CONTACTS flag nor
     * BEContactsUpdated is produced. Otherwise the flag is saved with apply, which writes
     * asynchronously, and the event is then posted.
     */
    private void contactDataUpdated(SharedPreferences preferences) {
        if (!ContactsHelper.getInstance(this).isSkipUpdates()) {
            ButtonLogger.debug("contactDataUpdated");
            preferences.edit().putBoolean("NEED_UPDATE_CONTACTS", true).apply();
            //send request for changes
            EventBus.getDefault().post(new BEContactsUpdated());
        } else {
            ButtonLogger.debug("contactDataUpdated: skipped");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs, so that classes in secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    public ServiceHelper getServiceHelper() {
        return serviceHelper;
    }

    public ActivityCounter getActivityCounter() {
        return activityCounter;
    }

    /**
     * In ASYNC mode EventBus runs the handler on a background thread, never the posting one. An
     * empty opco clears the stored value. Otherwise checkIsWind decides: true stores opco and
     * notifies, false stores null without notifying, and an error stores opco and notifies anyway.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAccVerificationEvent(final BEAccVerificationEvent event) {
        final String opco = event.getOpco();
        ButtonLogger.debug("BEAccVerificationEvent: " + opco);
        if (TextUtils.isEmpty(opco)) {
            OpcoHelper.updateOpco(this, null);
        } else {
            // subscribeOn moves the check onto RxJava's computation scheduler, and onNext or
            // onError runs on that scheduler as well.
            OpcoHelper.checkIsWind(this)
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new SimpleObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean isWind) {
                            OpcoHelper.updateOpco(ButtonApplication.this, isWind ? opco : null);
                            if (isWind) {
                                OpcoHelper.notifyBecomeOpco(ButtonApplication.this);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            OpcoHelper.updateOpco(ButtonApplication.this, opco);
                            OpcoHelper.notifyBecomeOpco(ButtonApplication.this);
                        }
                    });
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageItemReceived(BEMessageItemReceived event) {
        ButtonLogger.debug("BENewChatMessage: " + event);
        // -1 means no conversation is open. A notification appears unless the message belongs to
        // the open chat: with chat 7 open, a message for chat 7 shows nothing, while one for chat
        // 9 is notified.
        long openedChatId = OpenedConversationHolder.getInstance().getChatId();
        if (openedChatId == -1 || (openedChatId != event.getChatId())) {
            NotificationManager.showChatNotification(this, event.getUserId(), event.getChatId(), event.getMessageId());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNewUsersAdded(BENewUsersAdded event) {
        ButtonLogger.debug("BENewUsersAdded");
        List<String> seqs = event.getSeqs();
        // The sequence list is copied into an array because the intent extra carries a String[].
        // An empty list gives an empty array, and the service is still started.
        String[] seqsArray = seqs.toArray(new String[seqs.size()]);
        Intent intent = new Intent(this, NetworkService.class)
                .putExtra("USERS_SEQS", seqsArray).setAction("GET_USERS_ACTION");
        startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onInviteReceived(final BEInviteReceived event) {
        ButtonLogger.debug("BEInviteReceived: " + event);
        String fName = event.getFirstName();
        String lName = event.getLastName();
        final String seq = event.getSeq();
        final String msisdn = event.getMsisdn();
        // When neither name arrives, the contact is fetched through NetworkService. The
        // ResultReceiver then gets the result on the main thread through handler and passes the
        // lookup to DatabaseOperationHelper.handle. resultCode is not checked, so the lookup runs
        // whatever the fetch outcome.
        if (fName == null && lName == null) {
            //создаем сервис, загружаем контакт и показываем нотификацию
            Intent intent = new Intent(this, NetworkService.class)
                    .putExtra("USERS_SEQS", new String[]{seq}).setAction("GET_USERS_ACTION")
                    .putExtra("RESULT_RECEIVER", new ResultReceiver(handler) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            DatabaseOperationHelper.handle(new Runnable() {
                                @Override
                                public void run() {
                                    showInviteNotification(seq, msisdn);
                                }
                            });
                        }
                    });
            startService(intent);
        } else {
            // This branch can be reached with at most one null name, since both null goes to the
            // fetch above. The missing one becomes an empty string, so the formatted message never
            // contains the text null.
            if (fName == null)
                fName = "";
            else if (lName == null)
                lName = "";
            String inviteMessage = getString(R.string.push_invite_message, fName, lName);
            NotificationManager.handleInviteNotification(this, inviteMessage, seq, msisdn);
        }
    }

    private void showInviteNotification(String seq, String msisdn) {
        // The lookup uses only seq. If the fetch stored no contact, the result is null, an error
        // is logged and no notification is shown.
        CombinedContact contact = CombinedContactRepository.getCombinedContactForSeq(this, seq);
        ButtonLogger.debug("BEInviteReceived: " + contact);
        if (contact != null) {
            String inviteMessage = getString(R.string.push_invite_message, contact.getFirstName(), contact.getLastName());
            NotificationManager.handleInviteNotification(this, inviteMessage, seq, msisdn);
        } else {
            ButtonLogger.error("BEInviteReceived: user null");
        }
    }
}
