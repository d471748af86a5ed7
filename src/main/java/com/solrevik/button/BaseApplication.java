/*
 * Boots the app process: onCreate sets up remote config defaults, crash reporting, logging, the
 * dependency graph, shared preferences, analytics, fonts and the default EventBus on the main
 * thread, then hands the rest of startup to initServices on an RxJava io thread. initServices
 * builds the network controller and visibility tracker, registers receivers and a contacts
 * observer, and at its very end sets initComplete and posts Ack, so callers can poll
 * isInitComplete or wait for that event. Because initServices is where this object registers with
 * EventBus, the @Subscribe handlers receive server events only from that step on. They run on
 * EventBus ASYNC threads and turn those events into notifications or NetworkService requests.
 */
package com.solrevik.button;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatDelegate;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.solrevik.button.broadcastreceiver.TimezoneChangeReceiver;
import com.solrevik.button.cache.BitmapCache;
import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.PreferencesHolder;
import com.solrevik.button.db.PhoneMasks;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.Ack;
import com.solrevik.button.events.backend.InviteReceived;
import com.solrevik.button.events.MessageItemReceived;
import com.solrevik.button.events.Token;
import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.events.chat.ChatTextPayload;
import com.solrevik.button.events.chat.ChoiceList;
import com.solrevik.button.events.chat.Vacant;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.network.broadcastreceiver.ConnectionBroadcastReceiver;
import com.solrevik.button.network.services.MediaSenderService;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.assistance.AssistanceChatManager;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.stories.conversation.CurrentConversation;
import com.solrevik.button.stories.conversation.utils.MessageStatusUpdater;
import com.solrevik.button.stories.friends.FriendsSyncManager;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solrevik.button.utils.AppInitializer;
import com.solrevik.button.utils.CountryCodeResolver;
import com.solrevik.button.utils.ConnectionState;
import com.solrevik.button.utils.MediaDownloader;
import com.solrevik.button.utils.MediaUploadManager;
import com.solrevik.button.utils.PushNotificationHelper;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.websocket.ReadinessTracker;
import com.solrevik.button.websocket.WebsocketConfig;
import com.solvarel.PrefsModule;
import com.solvarel.analytics.KitFilterFactory;
import com.solvarel.chat.push.ChatPushService;
import com.solvarel.common.prefs.Preferences;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.identity.IdentityApi;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.session.TokenStorage;
import com.solvarel.media.MediaBucketProvider;
import com.solvarel.mgm.MgmSearchModule;
import com.solvarel.mgm.MgmViewInjector;
import com.solvarel.mgm.invite.sms.search.ContactSearchAdapterFactoryImpl;
import com.solvarel.mgm.invite.sms.search.ContactSearchSourceImpl;
import com.solvarel.spotlight.ContactsServiceImpl;
import com.solvarel.spotlight.SpotlightComponent;
import com.solvarel.spotlight.SpotlightModule;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUriLoader;
import com.solvarel.utils.avatars.SelfAvatarLoader;
import com.solvarel.utils.avatars.SelfAvatarParams;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.android.analytics.adjust.AdjustAnalytics;
import com.jaldatro.android.analytics.appsflyer.AppsFlyerAnalytics;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.firebase.FirebaseAnalyticsKit;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.logging.impl.android.AndroidLogger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfigFlavour;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.security.Security;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import rx.Subscription;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BaseApplication extends EmptyApplication {

    static {
        // Runs once when the class loads, before any instance exists. Inserting BouncyCastle at
        // position 1 makes it the first JCA provider consulted, ahead of the platform ones, for
        // every later Security lookup in the process.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);

        // Set in the static block so it is already in effect before any view or drawable is
        // inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Written by the background initServices thread and read from other threads; volatile makes
     * the final true visible without locking. It stays false if initServices throws before its
     * last lines.
     */
    private volatile boolean initComplete;

    public boolean isInitComplete() {
        return initComplete;
    }

    /**
     * mainComponent and backgroundMonitor stay null until initServices has run on the io thread,
     * so their getters can return null early in startup; onTrimMemory checks backgroundMonitor for
     * this reason.
     */
    private NetworkServiceController mainComponent;
    private VisibilityTracker backgroundMonitor;
    private CallManager callManager;
    /**
     * Holds the offers-store init subscription so it can be released after its first onNext, or
     * dropped and replaced if onCreate runs again.
     */
    private Subscription subscription;

    @Override
    public void onCreate() {
        // Remote config gets its defaults before super.onCreate runs. Its preference store is
        // attached only at setPreferences below, after initDependencies and initCommonComponents
        // have created the component it comes from.
        VeonRemoteConfig.INSTANCE.setDeveloperMode(false);
        VeonRemoteConfig.INSTANCE.initWithDefaults(getApplicationContext());

        super.onCreate();

        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        Logger.setLogger(new AndroidLogger());

        // Order matters: initDependencies creates the graph that initCommonComponents,
        // setPreferences and getSelfCareApi (called inside configureAnalytics) all read from.
        initDependencies();
        initCommonComponents();

        VeonRemoteConfig.INSTANCE.setPreferences(
                VeonDagger.getInstance(getApplicationContext()).get(AppComponent.class).commonComponent());
        VeonRemoteConfig.INSTANCE.handleAppUpdate();

        configureAnalytics(VeonRemoteConfig.INSTANCE.getEnvironmentConfigFlavour());

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_regular))
                .setFontAttrId(R.attr.fontPath)
                .build());

        // installDefaultEventBus throws if a default bus already exists, so nothing may call
        // EventBus.getDefault() before this line. The background initServices task is started only
        // after it, which keeps that order.
        EventBus.builder()
                .logNoSubscriberMessages(false)
                .logSubscriberExceptions(false)
                .sendNoSubscriberEvent(false)
                .installDefaultEventBus();

        ConnectionState.getInstance().init(this);

        // the rest of the initialization runs off the main thread
        io.reactivex.Completable.fromAction(this::initServices)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();

        // These steps run on the main thread at the same time as initServices and do not wait for
        // background startup to finish.
        MediaBucketProvider.init(this);
        ContentfulOffersFetcher.init(this);

        // Drops any earlier subscription before starting a new one; the observer then unsubscribes
        // itself on its first onNext, so only one emission from the store's init is handled.
        RxUtils.unsubscribe(subscription);
        subscription = VeonDagger.getInstance(this).getAppComponent().offersStore()
                .init(this)
                .subscribe(new DefaultObserver<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        RxUtils.unsubscribe(subscription);
                    }
                });

        initGlide(this);
    }

    /**
     * Each flavour group gets Firebase plus at most one attribution kit. Global and Russia
     * production or RC builds also init the SDK context and add AppsFlyer, Italy builds add Adjust
     * behind a kit filter, and every other flavour gets Firebase alone. A null flavour would throw
     * NullPointerException at the switch.
     */
    private void configureAnalytics(EnvironmentConfigFlavour environmentConfigFlavour) {
        switch (environmentConfigFlavour) {
            case GLOBAL_PRODUCTION:
            case RUSSIA_PRODUCTION:
            case GLOBAL_RC:
            case RUSSIA_RC:
                getSelfCareApi().initContext(this.getApplicationContext());
                Analytics.initialize(
                        new FirebaseAnalyticsKit(this),
                        new AppsFlyerAnalytics(this, VeonRemoteConfig.INSTANCE.getAppsflyerKey())
                );
                break;

            case ITALY_PRODUCTION:
            case ITALY_RC:
                // Uses the builder form because a kit filter from KitFilterFactory is attached.
                // The Adjust kit gets the literal environment "production" for both
                // ITALY_PRODUCTION and ITALY_RC.
                Analytics.initialize(new Analytics.Builder()
                        .kits(new FirebaseAnalyticsKit(this),
                        new AdjustAnalytics(this, VeonRemoteConfig.INSTANCE.getAdjustKey(), "production"))
                        .filter(KitFilterFactory.createKitFilter(this)).build());
                break;

            default:
                Analytics.initialize(
                        new FirebaseAnalyticsKit(this)
                );
        }
    }

    /**
     * Initialises the dependency graph and then reads from it, so the initialize call must come
     * first. IdentityService and SdkBridge receive the same identityManager instance, and identity
     * work is scheduled on RxJava 1 io threads. The Spotlight and Mgm feature components are built
     * from AppComponent and stored back in the graph under their class keys, where later lookups
     * by SpotlightComponent.class or MgmViewInjector.class find them.
     */
    private void initDependencies() {
        VeonDagger.getInstance(this).initialize(this);
        AppComponent appComponent = VeonDagger.getInstance(this).get(AppComponent.class);
        IdentityRepository identityManager = appComponent.identityManager();
        IdentityApi identityApi = appComponent.identityApi();
        // The TokenStorage comes from the accessor named identityRepository, while the
        // IdentityRepository comes from identityManager; they are passed to initialise in that
        // order.
        TokenStorage tokenStorage = appComponent.identityRepository();
        LinesRepository linesRepository = appComponent.linesProvider();
        IdentityService.getInstance().initialise(identityManager, identityApi, tokenStorage, linesRepository, rx.schedulers.Schedulers.io());
        SdkBridge.initialise(this, identityManager);

        SpotlightComponent spotlightComponent = VeonDagger.getInstance(this).get(AppComponent.class)
                .createSpotlightFeature(new SpotlightModule(new ContactsServiceImpl(this)));
        VeonDagger.getInstance(this).put(SpotlightComponent.class, spotlightComponent);

        MgmViewInjector mgmViewInjector = VeonDagger.getInstance(this).get(AppComponent.class)
                .createMgmFeature(new MgmSearchModule(new ContactSearchSourceImpl(this), new ContactSearchAdapterFactoryImpl()));
        VeonDagger.getInstance(this).put(MgmViewInjector.class, mgmViewInjector);
    }

    /**
     * Returns the SDK's startup AppInitializer, not this package's AppInitializer that
     * initServices uses; only configureAnalytics calls it.
     */
    private com.jaldatro.veon.sdk.startup.AppInitializer getSelfCareApi() {
        return VeonDagger.getInstance(this).get(AppComponent.class).sdkAccounts();
    }

    /**
     * Runs once on an io thread started from onCreate, so it overlaps the main-thread tail of
     * onCreate and must not touch views. Each step creates or warms a singleton, and the last two
     * lines publish completion. An exception anywhere here ends the Completable with an error,
     * leaving initComplete false and no Ack posted.
     */
    private void initServices() {
        AppInitializer.initialize(this);

        // From here on this object's @Subscribe methods receive events; events posted before this
        // line are not delivered to them.
        EventBus.getDefault().register(this);

        WebsocketConfig websocketConfig = WebsocketConfig.getInstance();

        PushNotificationHelper.enabled = true;

        // The values are read from remote config once, at this point in startup; later remote
        // config changes do not reach WebsocketConfig through this code.
        websocketConfig.setHost(VeonRemoteConfig.INSTANCE.getServerHost());
        websocketConfig.setAuthToken(VeonRemoteConfig.INSTANCE.getOnbNumberVerificationUrl());
        websocketConfig.setDeviceId(VeonRemoteConfig.INSTANCE.getOnbNumberVerificationCallbackUrl());

        net.danlew.android.joda.JodaTimeAndroid.init(this);

        // init tracker
        ReadinessTracker.getInstance(this);

        UserStore.refreshMainUser(this);

        // The manager arrives asynchronously; once it does, its refresh starts in the background
        // and initServices does not wait for it.
        AssistanceChatManager.observeInstance(this).subscribe(new DefaultObserver<AssistanceChatManager>() {
            @Override
            public void onNext(AssistanceChatManager assistanceChatManager) {
                assistanceChatManager.refreshInBackground();
            }
        });

        BitmapCache.getInstance(this);

        mainComponent = new NetworkServiceController(this);

        // The controller is the tracker's listener, so the backgrounding signal that onTrimMemory
        // sends through notifyListener reaches it.
        backgroundMonitor = new VisibilityTracker(this);
        backgroundMonitor.setListener(mainComponent);

        // Fetched unconditionally but initialised only when calls are available.
        PresenterProvider presentProvider = PresenterProvider.get();

        MediaUploadManager.getInstance(this);

        FriendsSyncManager.getInstance().init(this);

        WebsocketConnectionHolder.getInstance();
        MediaDownloader.getInstance().init(this);
        // Resource flag. When false, callManager stays null and neither CallManager nor the
        // presenter provider is initialised, so every later use of callManager is guarded by the
        // same flag.
        boolean isCallAvailable = getResources().getBoolean(R.bool.call_available);
        if (isCallAvailable) {
            callManager = CallManager.getInstance(this);
            presentProvider.init(this);
        }
        MessageStatusUpdater.getInstance(this);

        // Receivers are registered on the application and stay registered for the process
        // lifetime; nothing here unregisters them.
        IntentFilter timezoneFilter = new IntentFilter();
        timezoneFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(new TimezoneChangeReceiver(), timezoneFilter);

        // From API 24 (N) manifest-declared receivers no longer get CONNECTIVITY_ACTION, so the
        // receiver is registered at runtime for those versions only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter networkChangeFilter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(new ConnectionBroadcastReceiver(), networkChangeFilter);
        }

        SharedPreferences prefs = PrefUtils.getPreferences(this);
        // Null when no DEV_ID has been stored yet; the null is passed straight to the call
        // manager.
        final String devId = prefs.getString("DEV_ID", null);
        if (isCallAvailable) {
            callManager.setDeviceId(devId);
        }

        // Watches only the phone-number URI, not its descendant URIs. Callbacks run on the main
        // handler's thread and flag a contacts update through updateContacts.
        getContentResolver()
                .registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        false, new ContentObserver(Threads.mainHandler) {
                            @Override
                            public void onChange(boolean selfChange) {
                                super.onChange(selfChange);
                                updateContacts(prefs);
                            }
                        });

        // When the onboarding state reads 0, DbThread.closeAll runs before the rest of setup.
        if (OnboardingState.getInstance(this).getState() == 0) {
            DbThread.closeAll(this);
        }

        VeonOutManager.getInstance().init(this);
        // the call and SMS rules saved from the chat server's last answer (NetworkService asks for newer ones)
        PhoneMasks.getInstance().init(this, CountryCodeResolver.resolveCountryCode(this));

        // Runs before completion is published, so the self-MSISDN reset has happened by the time
        // Ack is posted.
        showOnboardingPhone();

        Logger.info("App InitComplete");
        // The flag is set before Ack is posted, so a subscriber reacting to Ack sees
        // isInitComplete() as true.
        initComplete = true;
        EventBus.getDefault().post(new Ack());
    }

    /**
     * Protected so a subclass can register more loaders. Each register call maps a model class to
     * a loader factory that yields an InputStream, which lets Glide load AvatarParams and
     * SelfAvatarParams directly.
     */
    protected void initGlide(Context app) {
        Glide glide = Glide.get(app);
        glide.register(AvatarParams.class, InputStream.class, AvatarUriLoader.FACTORY);
        glide.register(SelfAvatarParams.class, InputStream.class, SelfAvatarLoader.FACTORY);
    }

    /**
     * Both holders get the same Preferences instance from the graph, so this must run after
     * initDependencies.
     */
    private void initCommonComponents() {
        Preferences preferences = VeonDagger.getInstance(this).get(AppComponent.class).commonComponent();
        PreferencesHolder.init(preferences);
        PrefsModule.init(preferences);
    }

    /**
     * Called on the main thread by the contacts observer. While a sync is running, the change is
     * only logged and dropped. Otherwise NEED_UPDATE_CONTACTS is written as true with apply (an
     * asynchronous write) and Vacant is posted; rapid repeated changes each write the flag and
     * post again.
     */
    private void updateContacts(SharedPreferences prefs) {
        if (!ContactSyncManager.getInstance(BaseApplication.this).isUpdating()) {
            Logger.info("contactDataUpdated");
            prefs.edit().putBoolean("NEED_UPDATE_CONTACTS", true).apply();
            EventBus.getDefault().post(new Vacant());
        } else {
            Logger.info("contactDataUpdated: skipped");
        }
    }

    /**
     * Null until initServices has created it.
     */
    public NetworkServiceController getMainComponent() {
        return mainComponent;
    }

    public VisibilityTracker getBackgroundMonitor() {
        return backgroundMonitor;
    }

    /**
     * Use to identify that there is new chat message, but chat is not currently open
     *
     * @param newMessage new ChatMessage info
     */
    @Subscribe(
            threadMode = ThreadMode.ASYNC
    )
    public void on(MessageItemReceived newMessage) {
        Logger.info("BENewChatMessage: %s", newMessage);

        long currentConversationId = CurrentConversation.getInstance().getConversationId();

        // -1 means no conversation is open. With open id 42, a message for 42 is skipped; with -1
        // or 17 open, the lookup and notification follow.
        boolean isTheSameChat = currentConversationId != -1 && currentConversationId == newMessage.getConversationId();

        if (!isTheSameChat) {
            // this chat is not opened. Let's show a notification...
            ConversationItem conversation = ConversationStore.getConversationById(this, newMessage.getConversationId());
            // When the conversation row is missing, no notification is shown.
            if (conversation != null) {
                // Any push notification already shown for this chat key is cancelled before the
                // notification for this message is shown.
                ChatPushService.cancelNotification(this, conversation.getChatKey());
                PushNotificationHelper.showChatNotification(this, newMessage.getMessageId(), newMessage.getConversationId(),
                        newMessage.getReceivedAt());
            }
        }
    }

    /**
     * Use to identify that there are new users in contact list
     *
     * @param newUsers new users seq info
     */
    @Subscribe(
            threadMode = ThreadMode.ASYNC
    )
    public void on(ChoiceList newUsers) {
        Logger.info("BENewUsersAdded");
        // Only queues the sequence ids; FriendsSyncManager does the fetching.
        FriendsSyncManager.getInstance().queueUsersForGet(newUsers.getValues());
    }

    /**
     * Use to identify that contentful offer is received
     *
     * @param oeReceived offer id
     */
    @Subscribe(
            threadMode = ThreadMode.ASYNC
    )
    public void on(Token oeReceived) {
        final String offerId = oeReceived.getToken();
        Logger.info("BEOfferReceived: %s", offerId);
        ContentfulOffersFetcher.getInstance().fetchOfferIfMissing(offerId);
    }

    /**
     * Starts NetworkService with GET_USERS_ACTION and the ids under USERS_SEQS. No result receiver
     * is attached, so the caller gets no callback, and an empty array is sent as it is.
     */
    private void requestUsersInfo(String[] userSeqs) {
        Logger.info("getUserInfo: %d", userSeqs.length);
        startService(
                new Intent(this, NetworkService.class)
                        .putExtra("USERS_SEQS", userSeqs)
                        .setAction("GET_USERS_ACTION")
        );
    }

    /**
     * Use to identify that we are invited to the chat
     *
     * @param inviteReceived invite info
     */
    @Subscribe(
            threadMode = ThreadMode.ASYNC
    )
    public void on(InviteReceived inviteReceived) {
        Logger.info("BEInviteReceived: %s", inviteReceived);
        String firstName = inviteReceived.getFirstName();
        String lastName = inviteReceived.getLastName();
        final String seq = inviteReceived.getSeq();
        final String phone = inviteReceived.getPhone();

        // With no name at all, the user is fetched by seq first. The ResultReceiver fires on the
        // main handler and hops to the DB thread, where showInviteNotification reads the contact.
        // Result code and bundle are ignored, so the lookup runs whether or not the fetch
        // succeeded.
        if (firstName == null && lastName == null) {
            startService(
                    new Intent(this, NetworkService.class)
                            .putExtra("USERS_SEQS", new String[] { seq } )
                            .setAction("GET_USERS_ACTION")
                            .putExtra("RESULT_RECEIVER", new ResultReceiver(Threads.mainHandler) {
                                @Override
                                protected void onReceiveResult(int resultCode, Bundle resultData) {
                                    DbThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showInviteNotification(seq, phone);
                                        }
                                    });
                                }
                            })
            );

        } else {
            // Here at most one name is null, since the both-null case took the branch above. The
            // missing one becomes empty so the format gets two strings: first "Ann" and a null
            // last name give "Ann" and "".
            if (firstName == null) firstName = "";
            else if (lastName == null) lastName = "";
            PushNotificationHelper.showFriendInviteNotification(this, getString(R.string.push_invite_message, firstName, lastName), seq, phone);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.ASYNC
    )
    public void on(ChatTextPayload inviteAccepted) {
        Logger.info("BEInviteAccept");

        // The payload's text is sent as the single user seq.
        requestUsersInfo(new String[] { inviteAccepted.getText() });
    }

    private void showInviteNotification(String seq, String phone) {
        // seq is passed as the phone number to look up. When nothing matches, only an error is
        // logged and no notification appears.
        CombinedContact contact = CombinedContacts.findContactByPhoneNumber(this, seq);
        Logger.info("BEInviteReceived: %s", contact);
        if (contact != null) {
            PushNotificationHelper.showFriendInviteNotification(this,
                    getString(R.string.push_invite_message, contact.getFirstName(), contact.getLastName()), seq, phone);
        } else {
            Logger.error("BEInviteReceived: user null");
        }
    }

    /**
     * Use to identify that flag status is change
     *
     * @param flagOption info
     */
    @Subscribe(
            threadMode = ThreadMode.ASYNC
    )
    public void on(FlagOption flagOption) {
        // Only an enabled flag starts resending unsent media; a disabled flag does nothing.
        if (flagOption.isEnabled()) {
            MediaSenderService.startSendingNotSentMedia(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has left the screen, so it serves
        // as the backgrounded signal. The null check covers calls that come before initServices
        // has created the monitor.
        if (level == TRIM_MEMORY_UI_HIDDEN && backgroundMonitor != null) {
            // application moved to background
            Logger.info("Backgrounded");
            backgroundMonitor.notifyListener();
        }
    }

    private void showOnboardingPhone() {
        SharedPreferences prefs = PrefUtils.getPreferences(this);
        String onboardingPhoneNumber = prefs.getString("ONBOARDING_PHONE_NUMBER", null);

        // Missing numbers and numbers shorter than 9 characters are ignored; otherwise only the
        // last 9 characters are passed, so "+4791234567" gives "791234567".
        if (onboardingPhoneNumber != null && onboardingPhoneNumber.length() >= 9) {
            InternalContactRawHelper.resetSelfMsisdnState(this, onboardingPhoneNumber.substring(onboardingPhoneNumber.length() - 9));
        }
    }
}
