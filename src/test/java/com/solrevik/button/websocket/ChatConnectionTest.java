package com.solrevik.button.websocket;

import android.app.Application;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.PreferencesHolder;
import com.solrevik.button.db.model.dao.DaoSession;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.InternalContactHelper;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.db.model.query.MessageItemObservables;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.utils.Sha256Hasher;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.outbound.SendMessage;
import com.solrevik.button.websocket.request.UserUpdateRequest;
import com.solvarel.PrefsModule;
import com.solvarel.common.android.di.SharedPreferencesStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.ChatServer;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's websocket client signs up and logs in at the chat server (the stand-in). M2: a message that a second
 * user sends through the same server arrives, is stored in a new conversation and counts as unread, and a dropped
 * connection comes back logged in. M4: the phone
 * book's numbers go to the server, and a signed-up user among them comes back as a friend of that contact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatConnectionTest {

    private StandInServer server;
    private Application app;
    private SharedPreferencesStore prefs;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        url = "wss://127.0.0.1:" + ChatServer.of(server).port() + "/bud";
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferencesStore(app, app.getPackageName() + ".pref");
        PrefsModule.init(prefs);
        PreferencesHolder.init(prefs);
        prefs.putString("DEV_ID", "device-1");
    }

    @After
    public void tearDown() {
        server.stop();
        // the database and the main user are process-wide: leave them as the other tests expect them
        DaoSession db = DatabaseManager.getInstance(app).getDaoSession();
        db.getMessageItemDao().deleteAll();
        db.getConversationUserItemDao().deleteAll();
        db.getConversationItemDao().deleteAll();
        db.getUserItemDao().deleteAll();
        db.getInternalContactRawDao().deleteAll();
        db.getInternalContactDao().deleteAll();
        db.getCombinedContactDao().deleteAll();
        UserStore.resetMainUserId();
    }

    @Test
    public void messageFromAnotherUserArrivesAndCountsAsUnread() throws Exception {
        UserItem me = new UserItem();
        UserItem friend = new UserItem();
        String myToken;
        String friendToken;

        // sign-up of both users, on a connection that is not logged in
        WebsocketManager signUp = open(null);
        JsonNode mine = request(signUp, new UserUpdateRequest.UserUpdateRequestBuilder()
                .setDevId("device-1").setMsisdn("+390000000001").build(signUp.nextRequestId()));
        JsonNode theirs = request(signUp, new UserUpdateRequest.UserUpdateRequestBuilder()
                .setDevId("device-2").setMsisdn("+390000000002").build(signUp.nextRequestId()));
        signUp.disconnect();
        me.setSeq(mine.path("seq").asText());
        myToken = mine.path("token").asText();
        friend.setSeq(theirs.path("seq").asText());
        friendToken = theirs.path("token").asText();

        // the friend logs in (the login reads the stored sequence and secret of the current user)
        WebsocketManager friendSocket = open(login(friend, friendToken));

        // then this device's user, stored as the main user
        UserStore.insertUser(app, me);
        prefs.putLong("com.solrevik.button.pref.MAIN_USER_ID", me.getId());
        WebsocketManager mySocket = open(login(me, myToken));
        assertTrue(mySocket.isConnected());

        // the friend writes to this user
        ConversationItem chat = new ConversationItem();
        chat.setChatId("p2p_" + friend.getSeq() + "_" + me.getSeq());
        MessageItem message = new MessageItem();
        message.setSender("msg-1");
        message.setTypeCode(0);
        message.setText("hello from the other side");
        SendMessage send = new SendMessage.SendMessageBuilder().setSender(friend)
                .setRecipients(Collections.singletonList(me)).setChat(chat).setMessage(message)
                .build(friendSocket.nextRequestId());
        request(friendSocket, send);

        MessageItem stored = null;
        for (int i = 0; i < 100 && (stored == null || stored.getChatId() == null); i++) {
            Thread.sleep(20);
            // the database thread's work is delayed on the app's clock, which moves here
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            stored = MessageItemStore.getMessageItemByKey(app, "msg-1");
        }
        assertNotNull(stored);
        assertEquals("hello from the other side", stored.getText());
        ConversationItem conversation = ConversationStore.getConversationByUserKey(app, chat.getChatId());
        assertNotNull(conversation);
        assertEquals(conversation.getId(), stored.getConversationId());
        assertEquals(1, (int) MessageItemObservables.observeTotalUnreadCount(app, false).toBlocking().first());

        // the network goes away and comes back: the client connects and logs in again
        BlockingQueue<WebsocketManager.WebSocketManagerState> states = new ArrayBlockingQueue<>(32);
        mySocket.addStateListener(states::offer, false);
        mySocket.register();
        for (org.java_websocket.WebSocket connection : new java.util.ArrayList<>(ChatServer.of(server).connections())) {
            connection.closeConnection(1006, "network lost");
        }
        WebsocketManager.WebSocketManagerState state;
        while ((state = states.poll(20, TimeUnit.SECONDS)) != null && state != WebsocketManager.WebSocketManagerState.RECONNECTION) {
        }
        EventBus.getDefault().post(new FlagOption(true));
        while ((state = states.poll(20, TimeUnit.SECONDS)) != null && state != WebsocketManager.WebSocketManagerState.LOGIN) {
        }
        while ((state = states.poll(20, TimeUnit.SECONDS)) != null && state != WebsocketManager.WebSocketManagerState.CONNECTED) {
        }
        assertEquals(WebsocketManager.WebSocketManagerState.CONNECTED, state);

        // dropped once more, the caller's own connect() starts it again
        for (org.java_websocket.WebSocket connection : new java.util.ArrayList<>(ChatServer.of(server).connections())) {
            connection.closeConnection(1006, "network lost");
        }
        while ((state = states.poll(20, TimeUnit.SECONDS)) != null && state != WebsocketManager.WebSocketManagerState.RECONNECTION) {
        }
        for (int i = 0; i < 100 && !mySocket.isClosed(); i++) {
            Thread.sleep(20);
        }
        assertTrue(mySocket.connect());
        while ((state = states.poll(20, TimeUnit.SECONDS)) != null && state != WebsocketManager.WebSocketManagerState.CONNECTED) {
        }
        assertEquals(WebsocketManager.WebSocketManagerState.CONNECTED, state);

        mySocket.unregister();
        friendSocket.disconnect();
        mySocket.disconnect();
    }

    @Test
    public void phoneBookNumberOfASignedUpUserMakesThemAFriend() throws Exception {
        UserItem me = new UserItem();
        WebsocketManager signUp = open(null);
        JsonNode mine = request(signUp, new UserUpdateRequest.UserUpdateRequestBuilder()
                .setDevId("device-1").setMsisdn("+390000000001").build(signUp.nextRequestId()));
        String friendSeq = request(signUp, new UserUpdateRequest.UserUpdateRequestBuilder()
                .setDevId("device-2").setMsisdn("+390000000002").build(signUp.nextRequestId())).path("seq").asText();
        signUp.disconnect();
        me.setSeq(mine.path("seq").asText());
        UserStore.insertUser(app, me);
        prefs.putLong("com.solrevik.button.pref.MAIN_USER_ID", me.getId());
        WebsocketManager mySocket = open(login(me, mine.path("token").asText()));

        // the phone book as the contacts scan stores it: a contact with one phone number of this scan
        InternalContact contact = new InternalContact();
        contact.setDisplayName("Friend");
        contact.setPhone("Friend"); // the field where ScanContactsService keeps the contact's given name
        contact.setCurrentScanIndex(0);
        long contactId = InternalContactHelper.insert(app, contact);
        InternalContactRaw number = new InternalContactRaw();
        number.setInternalContactId(contactId);
        number.setMimeType("vnd.android.cursor.item/phone_v2");
        number.setPhone("+39 000 000 0002");
        number.setPrimary(false);
        number.setCurrentScanIndex(0);
        InternalContactRawHelper.insert(app, number);

        // a sync tried with no connection fails at once, and does not hold back the next one
        SendContactsManager.getInstance().sendContacts(app, new WebsocketManager(), new AtomicInteger(), null);
        CountDownLatch done = new CountDownLatch(1);
        SendContactsManager.getInstance().sendContacts(app, mySocket, new AtomicInteger(), done::countDown);
        for (int i = 0; i < 1500 && done.getCount() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, done.getCount());

        UserItem friend = UserStore.findByRemoteId(app, friendSeq);
        assertNotNull(friend);
        assertNotNull(CombinedContacts.findContact(app, friend.getId(), contactId));
        mySocket.disconnect();
    }

    /** Stores what the app keeps after sign-up (the sequence and the token's hash) for this user. */
    private UserItem login(UserItem user, String token) {
        prefs.putString("SEQ", user.getSeq());
        prefs.putString("T1", Sha256Hasher.sha256Hex(token).toUpperCase());
        UserStore.setCurrentUser(user);
        return user;
    }

    private WebsocketManager open(UserItem user) throws InterruptedException {
        WebsocketManager manager = new WebsocketManager();
        BlockingQueue<WebsocketManager.WebSocketManagerState> states = new ArrayBlockingQueue<>(32);
        manager.addStateListener(states::offer, false);
        WebsocketManager.ConnectionOptions options = new WebsocketManager.ConnectionOptions();
        options.url = url;
        options.reconnectAllowed = true;
        if (user == null) {
            UserStore.setCurrentUser(new UserItem());
        }
        manager.init(app, options, null);
        manager.connect();
        for (WebsocketManager.WebSocketManagerState state; (state = states.poll(20, TimeUnit.SECONDS)) != null; ) {
            if (state == WebsocketManager.WebSocketManagerState.CONNECTED) {
                return manager;
            }
        }
        throw new AssertionError("not connected to " + url);
    }

    private static JsonNode request(WebsocketManager manager, Message2 request) throws InterruptedException {
        BlockingQueue<Message2> replies = new ArrayBlockingQueue<>(1);
        manager.sendEvent(request, replies::offer);
        Message2 reply = replies.poll(20, TimeUnit.SECONDS);
        assertTrue("reply to " + request, reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess());
        return ((ReplyMessage) reply).getResponse();
    }
}
