package com.solrevik.button;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.common.store.KeyValueStore;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.fcm.VeonFirebaseInstanceIDService;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.network.services.contacts.ScanContactsService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.SignedInHome;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solrevik.button.utils.Sha256Hasher;
import com.solrevik.button.websocket.MessageHandler;
import com.solrevik.button.websocket.WebsocketConfig;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.outbound.SendMessage;
import com.solrevik.button.websocket.request.UserUpdateRequest;
import com.solrevik.button.websocket.requests.MessageFetchRequest;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.home.contacts.PhoneContacts;
import com.solvarel.identity.IdentityCache;
import com.solvarel.identity.model.Identity;
import com.solvarel.launch.LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ChatServer;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program as a signed-in user starts it, against the stand-in server: the chat account is made at the chat
 * stand-in (as the onboarding does), the identity session and the chat user are stored, the launcher opens the
 * home, and the services the app starts run as the system would run them (created once, each start handed on).
 */
public final class SignedInApp {

    public final Application app;
    public final StandInServer server;
    public final UserItem me = new UserItem();
    public Activity home;
    public ActivityController<Button> homeController;
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    private final Map<String, String> config = new HashMap<>();
    private int startId;

    public SignedInApp(String msisdn) throws Exception {
        server = StandInServer.start(0);
        // published before a lazily loaded application starts (its REST clients read the base address at their start)
        remoteConfig("base_url", "http://127.0.0.1:" + server.port() + "/");
        app = RuntimeEnvironment.getApplication();
        awaitStart(app);
        WebsocketConfig.getInstance().setHost("127.0.0.1:" + ChatServer.of(server).port());

        JsonNode account = signUp("device-" + msisdn, msisdn);
        me.setSeq(account.path("seq").asText());
        me.setPhoneNumber(msisdn);
        me.setState(2);
        PrefUtils.getPreferences(app).edit()
                .putString("DEV_ID", "device-" + msisdn)
                .putString("SEQ", me.getSeq())
                .putString("T1", Sha256Hasher.sha256Hex(account.path("token").asText()).toUpperCase())
                .putBoolean("USER_READY", true)
                .commit();
        signIn(app, me, new Identity().toBuilder().setVeonId("veon-" + msisdn).setMsisdn(msisdn));
    }

    /**
     * What a finished sign-up leaves: onboarding done, the identity (kept logged in, Italian number) with its
     * tokens, and the user stored as the main user.
     */
    public static UserItem signIn(Application app, UserItem me, Identity.Builder identity) {
        OnboardingState.getInstance(app).setState(11);
        // the phone's own id, which a device always has (the device info sent after each chat login names it)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppComponent component = VeonDagger.getInstance(app).get(AppComponent.class);
        component.identityManager().saveIdentity(identity.setKeepLoggedIn(true).setCountryPrefix("39")
                .setCountryCodeIso("IT").build());
        component.identityRepository().saveTokens("access", System.currentTimeMillis() + 3600_000L, "refresh");
        me.setMarketingOptIn(true);
        UserStore.insertUser(app, me);
        PrefUtils.getPreferences(app).edit().putLong("com.solrevik.button.pref.MAIN_USER_ID", me.getId()).commit();
        UserStore.refreshMainUser(app);
        return me;
    }

    /** A remote-config value as a fetch brings it (beside the others set so far), active from now on. */
    public void remoteConfig(String key, String value) {
        config.put(key, value);
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        remote.setFetchedValues(config);
        remote.fetch(0);
        remote.activateFetched();
    }

    /** Waits for the application's start: its first-start wipe of the database comes before anything is stored. */
    public static void awaitStart(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!((BaseApplication) app).isInitComplete()) {
            assertTrue("the application's start did not complete within 30 s", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * The app's one key store (its identity store's), once the application has started. Tests read and write the
     * file through it: a second store on the same file would read it while the app's rewrites it.
     */
    public static KeyValueStore appStore(Application app) throws InterruptedException, ReflectiveOperationException {
        awaitStart(app);
        Field store = IdentityCache.class.getDeclaredField("dataStore");
        store.setAccessible(true);
        return (KeyValueStore) store.get(VeonDagger.getInstance(app).getAppComponent().identityManager());
    }

    /** A chat account made through the chat stand-in's onboarding request; its sequence and token. */
    public JsonNode signUp(String device, String msisdn) throws Exception {
        WebsocketManager socket = new WebsocketManager();
        BlockingQueue<Object> events = new ArrayBlockingQueue<>(64);
        socket.addStateListener(events::offer, false);
        WebsocketManager.ConnectionOptions options = new WebsocketManager.ConnectionOptions();
        options.url = WebsocketConfig.getInstance().getUrl();
        UserItem nobody = UserStore.getCurrentUser();
        UserStore.setCurrentUser(new UserItem());
        socket.init(app, options, null);
        socket.connect();
        for (Object state; (state = events.poll(20, TimeUnit.SECONDS)) != WebsocketManager.WebSocketManagerState.CONNECTED; ) {
            assertTrue("not connected to the chat stand-in", state != null);
        }
        UserStore.setCurrentUser(nobody);
        socket.sendEvent(new UserUpdateRequest.UserUpdateRequestBuilder().setDevId(device).setMsisdn(msisdn)
                .build(socket.nextRequestId()), events::offer);
        Object reply;
        while ((reply = events.poll(20, TimeUnit.SECONDS)) instanceof WebsocketManager.WebSocketManagerState) {
        }
        socket.suppressReconnect();
        socket.disconnect();
        assertTrue("sign-up: " + reply, reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess());
        return ((ReplyMessage) reply).getResponse();
    }

    /**
     * Another user of the chat server (signed up with {@link #signUp}) writes a text to this device's user, from a
     * connection of their own.
     */
    public void messageFrom(JsonNode friend, String msgId, String text) throws Exception {
        WebsocketManager socket = connectAs(friend, null);
        UserItem sender = new UserItem();
        sender.setSeq(friend.path("seq").asText());
        ConversationItem chat = new ConversationItem();
        chat.setChatId("p2p_" + sender.getSeq() + "_" + me.getSeq());
        MessageItem message = new MessageItem();
        message.setSender(msgId);
        message.setTypeCode(0);
        message.setText(text);
        BlockingQueue<Object> replies = new ArrayBlockingQueue<>(1);
        socket.sendEvent(new SendMessage.SendMessageBuilder().setSender(sender)
                .setRecipients(Collections.singletonList(me)).setChat(chat).setMessage(message)
                .build(socket.nextRequestId()), replies::offer);
        Object reply = replies.poll(20, TimeUnit.SECONDS);
        socket.suppressReconnect();
        socket.disconnect();
        assertTrue("message: " + reply, reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess());
    }

    /**
     * A logged-in connection of another user of the chat server (signed up with {@link #signUp}); the call messages
     * the server sends them go to calls. This device's login stays as it was.
     */
    public WebsocketManager connectAs(JsonNode user, MessageHandler calls) throws Exception {
        SharedPreferences prefs = PrefUtils.getPreferences(app);
        String seq = prefs.getString("SEQ", null);
        String secret = prefs.getString("T1", null);
        UserItem other = new UserItem();
        other.setSeq(user.path("seq").asText());
        prefs.edit().putString("SEQ", other.getSeq())
                .putString("T1", Sha256Hasher.sha256Hex(user.path("token").asText()).toUpperCase()).commit();
        UserItem current = UserStore.getCurrentUser();
        UserStore.setCurrentUser(other);
        WebsocketManager socket = new WebsocketManager();
        BlockingQueue<Object> events = new ArrayBlockingQueue<>(64);
        socket.addStateListener(events::offer, false);
        WebsocketManager.ConnectionOptions options = new WebsocketManager.ConnectionOptions();
        options.url = WebsocketConfig.getInstance().getUrl();
        try {
            socket.init(app, options, calls);
            socket.connect();
            for (Object state; (state = events.poll(20, TimeUnit.SECONDS)) != WebsocketManager.WebSocketManagerState.CONNECTED; ) {
                assertTrue("the other user did not log in", state != null);
            }
        } finally {
            UserStore.setCurrentUser(current);
            prefs.edit().putString("SEQ", seq).putString("T1", secret).commit();
        }
        return socket;
    }

    /** The launcher opens the home; the chat connection the home starts logs in. */
    public Activity launchHome() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = awaitActivity();
        assertEquals(Button.class.getName(), next.getComponent().getClassName());
        homeController = Robolectric.buildActivity(Button.class, next).setup();
        home = homeController.get();
        await("the chat connection logs in", () -> WebsocketConnectionHolder.getInstance().isConnected());
        return home;
    }

    /** The push token the app registers (token refresh -> registration -> device info at the chat server). */
    public String registerPush() throws Exception {
        Robolectric.buildService(VeonFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        await("the push token", () -> PrefUtils.getPreferences(app).getString("GCM", null) != null);
        // the registration hands the token on (device info) from its own thread: let it reach the chat server
        // before the background, or its request reopens the connection that the background closed
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().contains("RegIntentService") && looper.getThread().isAlive()) shadowOf(looper).idle();
        }
        String token = PrefUtils.getPreferences(app).getString("GCM", null);
        await("the push token at the chat server", () -> ChatServer.of(server).deviceInfo(me.getSeq()) != null
                && token.equals(ChatServer.of(server).deviceInfo(me.getSeq()).path("push_id").asText()));
        return token;
    }

    /** The home leaves the screen and the system ranks the process as in the background: its chat connection closes. */
    public void toBackground() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        homeController.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        await("the connection closed", () -> !WebsocketConnectionHolder.getInstance().isConnected()
                && ChatServer.of(server).connections().isEmpty());
    }

    /** The next activity the app starts. */
    public Intent awaitActivity() throws Exception {
        Intent[] next = new Intent[1];
        await("an activity start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** From the home (launched unless open): the MyVeon tab, its header's settings, then the settings list's item with the given id. */
    public void openSettingsItem(int item) throws Exception {
        if (homeController == null) launchHome();
        Fragment main = SignedInHome.content(homeController.get());
        ((TabLayout) main.getView().findViewById(R.id.bottom_bar)).getTabAt(3).select();
        await("the MyVeon tab", () -> main.getView().findViewById(R.id.my_veon_header_settings).isShown());
        main.getView().findViewById(R.id.my_veon_header_settings).performClick();
        await("the settings list", () -> SignedInHome.content(homeController.get()).getView() != null
                && SignedInHome.content(homeController.get()).getView().findViewById(item) != null);
        SignedInHome.content(homeController.get()).getView().findViewById(item).performClick();
    }

    /** The signed-in user's profile as the chat server gives it (the user's own profile lookup, on the app's connection). */
    public JsonNode profileAtServer() throws Exception {
        WebsocketManager socket = WebsocketConnectionHolder.getInstance().getWebsocketManager();
        MessageFetchRequest.MessageFetchRequestBuilder lookup = new MessageFetchRequest.MessageFetchRequestBuilder();
        lookup.setSeqs(new String[]{me.getSeq()});
        JsonNode[] profile = new JsonNode[1];
        socket.sendEvent(lookup.build(socket.nextRequestId()), reply -> profile[0] = ((ReplyMessage) reply).getResponse().path("users").get(0));
        await("the server's profile", () -> profile[0] != null);
        return profile[0];
    }

    /** Lets the main looper and the started services run until the condition holds (generous budget). */
    public void await(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            runServices();
            // the app's clock moves with the wait (the database thread's delayed work runs on it)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Each service start the app asked for, handed to the service (created on its first start). */
    @SuppressWarnings("unchecked")
    public void runServices() throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() == null) {
                continue;
            }
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<?> service = services.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, intent).create();
                services.put(type, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Whether the app's service of that type has ended: never started, or stopped by itself (then destroyed, as Android does). */
    public boolean ended(Class<? extends Service> type) {
        ServiceController<?> service = services.get(type);
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            services.remove(type);
        }
        return !services.containsKey(type);
    }

    /**
     * Waits until done holds, pulling the Contacts tab (under tab) to refresh again every few seconds while the contacts
     * scan has ended, as a user pulls once more while a friend is missing.
     */
    public void pullUntil(String what, View tab, BooleanSupplier done) throws Exception {
        int[] waits = {0};
        await(what, () -> {
            if (done.getAsBoolean()) return true;
            if (waits[0]++ % 50 == 49 && !ContactSyncManager.getInstance(app).isRunning() && ended(ScanContactsService.class)) {
                PhoneContacts.pull(tab);
            }
            return false;
        });
    }

    /** Touches the row reading text in list until opened holds, again if a touch opened nothing (the list was redrawn). */
    public void touchUntil(String what, View list, String text, BooleanSupplier opened) throws Exception {
        await(what, () -> {
            if (opened.getAsBoolean()) return true;
            TextView row = SignedInHome.find(list, text);
            if (row != null) {
                SignedInHome.frames(list.getRootView());
                SelfcareScreens.touch(row);
            }
            return false;
        });
    }

    /** A phone-book contact (row {@code row} of the phone's contacts) with its numbers, as the contacts scan leaves it. */
    public long addPhoneBookContact(String lookup, long row, String first, String last, String... numbers) {
        DaoSession db = DatabaseManager.getInstance(app).getDaoSession();
        long internalId = db.getInternalContactDao().insert(new InternalContact(null, lookup, first + " " + last, row,
                false, 0, first, last, true, null, null, null));
        long dataRow = row * 100;
        for (String number : numbers) {
            InternalContactRaw phone = new InternalContactRaw();
            phone.setRawId(++dataRow); // the number's data row in the phone's contacts, which the scan keeps
            phone.setInternalId(internalId);
            phone.setMimeType("vnd.android.cursor.item/phone_v2");
            phone.setData(number);
            phone.setType(2);
            db.getInternalContactRawDao().insert(phone);
        }
        CombinedContact contact = new CombinedContact();
        contact.setContactId(-1L);
        contact.setProfileId(internalId);
        contact.setFirstName(first);
        contact.setLastName(last);
        contact.setDisplayName(first + " " + last);
        db.getCombinedContactDao().insert(contact);
        return internalId;
    }

    public void stop() {
        WebsocketManager socket = WebsocketConnectionHolder.getInstance().getWebsocketManager();
        if (socket != null) {
            socket.suppressReconnect();
            socket.disconnect();
        }
        server.stop();
    }
}
