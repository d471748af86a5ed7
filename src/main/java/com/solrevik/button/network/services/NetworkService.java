package com.solrevik.button.network.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.solrevik.button.DeviceParams;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.onboarding.DeviceRegistrar;
import com.solrevik.button.websocket.SendContactsManager;
import com.solrevik.button.websocket.UpdateStateHandler;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;
import com.solrevik.button.websocket.core.PinRequest;
import com.solrevik.button.websocket.core.VerifyEmailRequest;
import com.solrevik.button.websocket.handler.MsisdnProcessor2;
import com.solrevik.button.websocket.outbound.MessageStatusRequest;
import com.solrevik.button.websocket.outbound.SendSms;
import com.solrevik.button.websocket.outbound.SyncRequest;
import com.solrevik.button.websocket.outbound.ClientVersionRequest;
import com.solrevik.button.db.MsisdnUtils;
import com.solrevik.button.db.PhoneMasks;
import com.solrevik.button.utils.CountryCodeResolver;
import com.solrevik.button.websocket.request.ChangeMsisdnRequest;
import com.solrevik.button.websocket.requests.InviteUserRequest;
import com.solrevik.button.websocket.requests.CancelInviteRequest;
import com.solrevik.button.websocket.request.call.MsisdnRequest;
import com.solrevik.button.websocket.requests.EmailLookupRequest;
import com.solrevik.button.websocket.requests.MessageSeqRequest;
import com.solrevik.button.stories.friends.SearchUsersByNameManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.core.SetUserMessage;
import com.solrevik.button.websocket.core.TypingRequest;
import com.solrevik.button.websocket.handler.UserProcessor;
import com.solrevik.button.websocket.outbound.ChatUserRequest;
import com.solrevik.button.websocket.outbound.ChatUsersRequest;
import com.solrevik.button.websocket.outbound.MessageStatus;
import com.solrevik.button.websocket.outbound.MuteRequest;
import com.solrevik.button.websocket.outbound.SendMessage;
import com.solrevik.button.websocket.outbound.SetChatInfo;
import com.solrevik.button.websocket.request.LogoutRequest;
import com.solvarel.di.VeonDagger;
import com.solrevik.button.websocket.request.call.CallEvent;
import com.solrevik.button.websocket.request.call.CallToRequest;
import com.solrevik.button.websocket.requests.AcceptFriendRequest;
import com.solrevik.button.websocket.requests.DeleteFriendRequest;
import com.solrevik.button.websocket.requests.MessageFetchRequest;
import com.solrevik.button.websocket.requests.UndeleteFriendRequest;


import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's connection to the chat server: keeps one websocket (WebsocketManager), logs in on it
 * once it is open, brings the local state up to date (UpdateStateHandler) and turns the actions
 * the app starts it with into server requests. Server events reach the database through
 * EventDispatcher, which the socket's parser calls.
 */
public class NetworkService extends Service implements WebsocketManager.StateListener {

    private static final String TAG = "NETWORK";

    /** Message states: waiting to be sent, send failed, sent. */
    private static final int STATE_PENDING = 6;
    private static final int STATE_FAILED = 3;
    private static final int STATE_SENT = 4;

    private static WebsocketManager websocketManager;
    private static volatile boolean loggedIn;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final AtomicInteger pendingRequests = new AtomicInteger();
    private final List<Intent> waitingForLogin = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            worker.execute(() -> {
                try {
                    handle(intent);
                } catch (Throwable t) {
                    Logger.error(t, "NetworkService: %s", intent.getAction());
                }
            });
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    private void handle(Intent intent) {
        final String action = intent.getAction();
        Logger.debug("NetworkService: %s", action);
        switch (action) {
            case "CONNECT_ACTION":
            case "ACTION_CONNECT":
            case "PUSH_NOTIFICATION":
            case "INCOMING_CALL_FROM_NOTIFICATION":
            case "call_invite":
                connect();
                return;
            case "DISCONNECT_ACTION":
            case "ACTION_DISCONNECT":
                disconnect();
                return;
            default:
                break;
        }
        if (!loggedIn && ("LOGOUT".equals(action) || "REQUEST_CANCEL_ACCOUNT".equals(action))) {
            // Without a server session the logout cannot be confirmed: 121.
            send((ResultReceiver) intent.getParcelableExtra("RESULT_RECEIVER"), 121, null);
            return;
        }
        if (!loggedIn) {
            // Requests wait for the login; the connection is started for them.
            synchronized (waitingForLogin) {
                waitingForLogin.add(intent);
            }
            connect();
            return;
        }
        perform(intent);
    }

    private void perform(Intent intent) {
        final String action = intent.getAction();
        final ResultReceiver receiver = intent.getParcelableExtra("RESULT_RECEIVER");
        switch (action) {
            case "SEND_MESSAGES_ACTION":
                sendMessage(intent.getLongExtra("MESSAGE_ID", -1L));
                break;
            case "SEND_PENDING_MESSAGES_ACTION":
                sendPendingMessages(intent.getLongExtra("CONVERSATION_ID", -1L));
                break;
            case "TYPING":
                sendTyping(intent.getLongExtra("CONVERSATION_ID", -1L));
                break;
            case "MUTE_CONVERSATION":
                mute(intent.getLongExtra("CONVERSATION_ID", -1L), intent.getBooleanExtra("CONVERSATION_MUTE", false),
                        intent.getIntExtra("CONVERSATION_MUTE_EXP", 0), receiver);
                break;
            case "SEND_CONTACTS_ACTION":
                SendContactsManager.getInstance().sendContacts(getApplicationContext(), websocketManager, pendingRequests,
                        () -> Logger.debug("sendContacts: done"));
                break;
            case "UPDATE_DEVICE_INFO_ACTION":
                sendDeviceInfo();
                break;
            case "REQUEST_GET_ALL_USERS_INFO_ACTION":
                updateState();
                break;
            case "INIT_GROUP":
                initGroup(intent.getLongExtra("CONVERSATION_ID", -1L));
                break;
            case "REQUEST_UPDATE_CHAT_ACTION":
                updateChat(intent.getLongExtra("CONVERSATION_ID", -1L), intent.getStringExtra("CONVERSATION_NAME"),
                        intent.getStringExtra("AVATAR_ID"), receiver);
                break;
            case "REQUEST_ADD_USERS_TO_CHAT_ACTION":
                addUsers(intent.getLongExtra("CONVERSATION_ID", -1L), intent.getStringArrayExtra("USERS_SEQS"), receiver);
                break;
            case "REQUEST_LEAVE_CHAT_ACTION": {
                final UserItem me = UserStore.getCurrentUser();
                removeUser(intent.getLongExtra("CONVERSATION_ID", -1L), me == null ? null : me.getSeq(), 38, 39, receiver);
                break;
            }
            case "KICK_USER":
                removeUser(intent.getLongExtra("CONVERSATION_ID", -1L), intent.getStringExtra("USER_SEQ"), 53, 54, receiver);
                break;
            case "DELETE_FRIEND": {
                final Bundle result = new Bundle();
                result.putString("USER_SEQ", intent.getStringExtra("USER_SEQ"));
                result.putString("REQUEST_CODE", intent.getStringExtra("REQUEST_CODE"));
                final DeleteFriendRequest request = intent.getStringExtra("USER_SEQ") == null ? null
                        : new DeleteFriendRequest.DeleteFriendRequestBuilder().setTo(intent.getStringExtra("USER_SEQ"))
                        .build(websocketManager.nextRequestId());
                if (request == null) {
                    send(receiver, 37, result);
                } else {
                    websocketManager.sendEvent(request, reply ->
                            send(receiver, reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() ? 36 : 37, result));
                }
                break;
            }
            case "UNDELETE_FRIEND": {
                final Bundle result = new Bundle();
                result.putString("REQUEST_CODE", intent.getStringExtra("REQUEST_CODE"));
                final UndeleteFriendRequest request = new UndeleteFriendRequest.UndeleteFriendRequestBuilder()
                        .setRecipients(intent.getStringArrayExtra("USERS_SEQS")).build(websocketManager.nextRequestId());
                if (request == null) {
                    send(receiver, 35, result);
                } else {
                    websocketManager.sendEvent(request, reply ->
                            send(receiver, reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() ? 34 : 35, result));
                }
                break;
            }
            case "REQUEST_ACCEPT_INVITE_USER_ACTION": {
                final UserItem me = UserStore.getCurrentUser();
                final Bundle result = new Bundle();
                result.putString("USER_SEQ", intent.getStringExtra("USER_SEQ"));
                result.putBoolean("ACCEPT_INVITE", intent.getBooleanExtra("ACCEPT_INVITE", false));
                final Message2 request = new AcceptFriendRequest.AcceptFriendRequestBuilder()
                        .setFrom(me == null ? null : me.getSeq())
                        .setTo(intent.getStringExtra("USER_SEQ"))
                        .setAccept(intent.getBooleanExtra("ACCEPT_INVITE", false))
                        .build(websocketManager.nextRequestId());
                websocketManager.sendEvent(request, reply ->
                        send(receiver, reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() ? 24 : 25, result));
                break;
            }
            case "REQUEST_INVITE_USER_ACTION": {
                final InviteUserRequest.InviteUserRequestBuilder invite = new InviteUserRequest.InviteUserRequestBuilder();
                invite.setTo(intent.getStringExtra("USER_SEQ"));
                userRequest(invite.build(websocketManager.nextRequestId()), intent.getStringExtra("USER_SEQ"), 22, 23, receiver);
                break;
            }
            case "REQUEST_CANCEL_INVITE_ACTION":
                userRequest(new CancelInviteRequest.CancelInviteRequestBuilder().setTo(intent.getStringExtra("USER_SEQ"))
                        .build(websocketManager.nextRequestId()), intent.getStringExtra("USER_SEQ"), 97, 98, receiver);
                break;
            case "GET_SMS_LIMIT":
                smsLimit(receiver);
                break;
            case "VERIFY_NUMBER_ACTION":
                verifyNumber(intent.getStringExtra("EXTRA_MSISDN"), receiver);
                break;
            case "CHECK_PIN_ACTION":
                checkNumberPin(intent.getStringExtra("EXTRA_PIN"), intent.getStringExtra("EXTRA_MSISDN"), receiver);
                break;
            case "UPDATE_USER_INFO_ACTION":
                updateUserInfo(intent, receiver);
                break;
            case "GET_USERS_ACTION":
                getUsers(intent.getStringArrayExtra("USERS_SEQS"), receiver);
                break;
            case "UPDATE_READ_MESSAGES_STATUS_ACTION":
                markRead(intent.getLongExtra("CONVERSATION_ID", -1L), receiver);
                break;
            case "UPDATE_DELIVERED_MESSAGES_STATUS_ACTION":
                markDelivered(intent.getLongExtra("MESSAGE_ID", -1L), receiver);
                break;
            case "LOGOUT":
                logout(new LogoutRequest.LogoutRequestBuilder().build(websocketManager.nextRequestId()), receiver);
                break;
            case "CALL_ENQUERY_TURN":
                callTurn(intent.getStringExtra("USER_SEQ"), receiver);
                break;
            case "SEND_CALL_MESSAGE_ACTION":
                sendCallMessage(intent, receiver);
                break;
            case "VERIFY_EMAIL":
                verifyEmail(receiver);
                break;
            case "VERIFY_EMAIL_PIN":
                verifyEmailPin(intent.getStringExtra("EXTRA_PIN"), receiver);
                break;
            case "SEARCH_BY_NAME_ACTION":
                searchByName(intent.getStringExtra("SEARCH_TEXT"), receiver);
                break;
            case "REQUEST_GET_MSISDNS":
                getMsisdns(intent.getStringArrayExtra("USERS_SEQS"));
                break;
            case "DELETE_MESSAGES":
                deleteMessages();
                break;
            case "SMS_OUT":
                sendSms(intent.getLongExtra("MESSAGE_ID", -1L), intent.getStringExtra("TAGLINE"));
                break;
            case "VEON_OUT":
                veonOut(intent.getStringExtra("EXTRA_MSISDN"), intent.getStringExtra("MSISDN_B"), receiver);
                break;
            case "REQUEST_CANCEL_ACCOUNT":
                final int id = websocketManager.nextRequestId();
                logout(new Message2(MessageFactory.newHeader(63, id), new ObjectNode(JsonNodeFactory.instance), 63) {
                }, receiver);
                break;
            default:
                Logger.warn("NetworkService: action not handled: %s", action);
                break;
        }
    }

    // connection

    private void connect() {
        final Context context = getApplicationContext();
        if (!PrefUtils.getPreferences(context).getBoolean("USER_READY", false)) {
            // no chat user yet (logged out, or its sign-in still running): requests wait for it
            Logger.debug("NetworkService: not ready");
            return;
        }
        if (websocketManager == null || websocketManager.isClosed()) {
            loggedIn = false;
            websocketManager = new WebsocketManager();
            WebsocketManager.ConnectionOptions options = new WebsocketManager.ConnectionOptions();
            options.reconnectAllowed = true;
            CallManager callManager = context.getResources().getBoolean(R.bool.call_available)
                    ? CallManager.getInstance(context) : null;
            if (!websocketManager.init(context, options, callManager)) {
                Logger.warn("NetworkService: init failed");
                websocketManager = null;
                return;
            }
            websocketManager.addStateListener(this, false);
            WebsocketConnectionHolder.getInstance().setCurrentWebsocketManager(websocketManager, TAG);
        }
        websocketManager.connect();
    }

    private void disconnect() {
        loggedIn = false;
        if (websocketManager != null) {
            websocketManager.suppressReconnect();
            websocketManager.disconnect();
        }
    }

    @Override
    public void onStateChanged(WebsocketManager.WebSocketManagerState state) {
        Logger.debug("NetworkService state: %s", state);
        if (state == WebsocketManager.WebSocketManagerState.CONNECTED && !loggedIn) {
            worker.execute(this::onLoggedIn);
        } else if (state != WebsocketManager.WebSocketManagerState.CONNECTED) {
            loggedIn = false;
        }
    }

    /**
     * WebsocketManager logs in (the two-step login with the stored sequence key) before it reports
     * CONNECTED; then the device info goes out, the local state is brought up to date and the
     * requests that waited run.
     */
    private void onLoggedIn() {
        if (websocketManager == null || loggedIn) {
            return;
        }
        loggedIn = true;
        sendDeviceInfo();
        updateState();
        requestPhoneMasks();
        final List<Intent> waiting;
        synchronized (waitingForLogin) {
            waiting = new ArrayList<>(waitingForLogin);
            waitingForLogin.clear();
        }
        for (Intent intent : waiting) {
            perform(intent);
        }
    }

    private void updateState() {
        UpdateStateHandler.getInstance().updateState(getApplicationContext(), websocketManager, pendingRequests,
                () -> worker.execute(() -> sendPendingMessages(-1L)));
    }

    // requests

    /** The whole device info (DeviceRegistrar's, with the mute-all setting), as the onboarding registers it. */
    private void sendDeviceInfo() {
        final Context context = getApplicationContext();
        try {
            new DeviceRegistrar(context, DeviceParams.readDeviceParams(context),
                    VeonDagger.getInstance(context).getAppComponent().identityManager(),
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0),
                    PrefUtils.getPreferences(context)).register(websocketManager, new DeviceRegistrar.DeviceUpdateListener() {
                @Override
                public void onRegistrationSucceeded() {
                    Logger.debug("device info sent");
                }

                @Override
                public void onRegistrationFailed() {
                    Logger.debug("device info refused");
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Can't get our own package info", e);
        }
    }

    /**
     * The numbers VeonOut may call and SMS-out may text (87): the rules for this country, sent when the server's are
     * newer than the ones held (their version goes with the request); kept by PhoneMasks and the contacts' flags
     * recomputed with them.
     */
    private void requestPhoneMasks() {
        final Context context = getApplicationContext();
        final String countryCode = CountryCodeResolver.resolveCountryCode(context);
        websocketManager.sendEvent(new ClientVersionRequest.Builder().setCountryCode(countryCode)
                .setVersion(PhoneMasks.getInstance().getRulesVersion()).create(websocketManager.nextRequestId()), reply -> {
            final JsonNode masks = reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess()
                    ? ((ReplyMessage) reply).getResponse() : null;
            if (masks != null && masks.has("version")) {
                PhoneMasks.getInstance().update(context, masks, countryCode);
                MsisdnUtils.checkLocalContacts(context);
            }
        });
    }

    /** Sends the messages waiting in a conversation (or in all conversations for -1). */
    private void sendPendingMessages(long conversationId) {
        final Context context = getApplicationContext();
        final List<ConversationItem> conversations = new ArrayList<>();
        if (conversationId >= 0) {
            ConversationItem conversation = ConversationStore.getConversationById(context, conversationId);
            if (conversation != null) {
                conversations.add(conversation);
            }
        } else {
            conversations.addAll(ConversationStore.getConversations(context));
        }
        final UserItem me = UserStore.getCurrentUser();
        if (me == null) {
            return;
        }
        for (ConversationItem conversation : conversations) {
            final List<UserItem> recipients = recipients(context, conversation, me);
            for (final MessageItem message : MessageItemStore.getPendingMessages(context, conversation.getId())) {
                send(context, conversation, recipients, me, message);
            }
        }
    }

    /** The message the app just wrote (its id), to the other members of its conversation. */
    private void sendMessage(long messageId) {
        final Context context = getApplicationContext();
        final MessageItem message = messageId < 0 ? null : MessageItemStore.getMessageItemById(context, messageId);
        final ConversationItem conversation = message == null || message.getConversationId() == null ? null
                : ConversationStore.getConversationById(context, message.getConversationId());
        final UserItem me = UserStore.getCurrentUser();
        if (conversation != null && me != null) {
            send(context, conversation, recipients(context, conversation, me), me, message);
        }
    }

    private void send(Context context, ConversationItem conversation, List<UserItem> recipients, UserItem me,
                      final MessageItem message) {
        if (message.getSenderUserId() != null && !message.getSenderUserId().equals(me.getId())) {
            return; // only this user's own messages are sent
        }
        SendMessage.SendMessageBuilder builder = new SendMessage.SendMessageBuilder()
                .setSender(me)
                .setRecipients(recipients)
                .setChat(conversation)
                .setMessage(message);
        if (message.getMediaContentItemId() != null) {
            MediaContentItem media = MediaContentHelper.findById(context, message.getMediaContentItemId());
            if (media != null) {
                builder.setMedia(media);
            }
        }
        SendMessage request = builder.build(websocketManager.nextRequestId());
        if (request == null) {
            message.setState(STATE_FAILED);
            MessageItemStore.updateAndPublish(context, message);
            return;
        }
        websocketManager.sendEvent(request, reply -> {
            boolean sent = reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess();
            message.setState(sent ? STATE_SENT : STATE_FAILED);
            MessageItemStore.updateAndPublish(context, message);
        });
    }

    private List<UserItem> recipients(Context context, ConversationItem conversation, UserItem me) {
        final List<UserItem> users = new ArrayList<>();
        for (ConversationUserItem member : ConversationUserHelper.findByConversationId(context, conversation.getId())) {
            UserItem user = member.getUserItem();
            if (user != null && !user.getId().equals(me.getId())) {
                users.add(user);
            }
        }
        if (users.isEmpty() && conversation.getUserItem() != null) {
            users.add(conversation.getUserItem());
        }
        return users;
    }

    private void sendTyping(long conversationId) {
        final Context context = getApplicationContext();
        final ConversationItem conversation = ConversationStore.getConversationById(context, conversationId);
        final UserItem me = UserStore.getCurrentUser();
        if (conversation == null || me == null) {
            return;
        }
        TypingRequest request = new TypingRequest.Builder()
                .setFrom(me)
                .setTo(recipients(context, conversation, me))
                .setChatId(conversation.getExtConversationId())
                .createIfValid(websocketManager.nextRequestId());
        if (request != null) {
            websocketManager.sendEvent(request, reply -> Logger.debug("typing: %s", reply));
        }
    }

    /** The expiration is in minutes (the mute options' values, -1 until unmuted); the server takes seconds. */
    private void mute(final long conversationId, final boolean mute, final int expiration, final ResultReceiver receiver) {
        final int seconds = expiration > 0 ? expiration * 60 : expiration;
        final Context context = getApplicationContext();
        final ConversationItem conversation = ConversationStore.getConversationById(context, conversationId);
        final Bundle result = new Bundle();
        result.putLong("CONVERSATION_ID", conversationId);
        result.putBoolean("CONVERSATION_MUTE", mute);
        Message2 request = conversation == null ? null : new MuteRequest.Builder()
                .setChatId(conversation.getExtConversationId())
                .setMute(mute)
                .setMuteExpiry(seconds)
                .createIfValid(websocketManager.nextRequestId());
        if (request == null) {
            send(receiver, 32, result);
            return;
        }
        websocketManager.sendEvent(request, reply -> {
            if (reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess()) {
                conversation.setMuteDate(mute ? new Date(seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : Long.MAX_VALUE) : null);
                ConversationStore.updateAndNotify(context, conversation);
                send(receiver, 33, result);
            } else {
                send(receiver, 32, result);
            }
        });
    }

    /**
     * Profile, privacy and location changes of this user (result 1 done, 2 refused). Location
     * coordinates come longitude first; an empty array clears the location.
     */
    private void updateUserInfo(final Intent intent, final ResultReceiver receiver) {
        final Context context = getApplicationContext();
        final UserItem me = UserStore.getCurrentUser();
        final String seq = intent.hasExtra("USER_SEQ") ? intent.getStringExtra("USER_SEQ") : me == null ? null : me.getSeq();
        final SetUserMessage.SetUserBuilder builder = new SetUserMessage.SetUserBuilder().setFrom(seq);
        final String firstName = intent.getStringExtra("USER_FIRST_NAME");
        final String lastName = intent.getStringExtra("USER_LAST_NAME");
        final String email = intent.getStringExtra("USER_EMAIL");
        final String avatarId = intent.getStringExtra("USER_AVATAR_ID");
        final String avatarBucket = intent.getStringExtra("USER_AVATAR_BUCKET");
        if (firstName != null) builder.setFirstName(firstName);
        if (lastName != null) builder.setLastName(lastName);
        if (email != null) builder.setEmail(email);
        if (avatarId != null) builder.setAvatarId(avatarId);
        if (avatarBucket != null) builder.setAvatarBucket(avatarBucket);
        final String birthday = intent.getStringExtra("USER_BIRTHDAY");
        final String gender = intent.getStringExtra("USER_GENDER");
        final String liveIn = intent.getStringExtra("USER_LIVE_IN");
        final String relationship = intent.getStringExtra("USER_RELATIONSHIP");
        if (birthday != null) builder.setBirthday(birthday);
        if (gender != null) builder.setGender(gender);
        if (liveIn != null) builder.setLiveIn(liveIn);
        if (relationship != null) builder.setRelationship(relationship);
        if (intent.hasExtra("OPCO")) builder.setOpco(intent.getStringExtra("OPCO"));
        if (intent.hasExtra("OPCO_STATUS")) builder.setOpcoStatus(intent.getStringExtra("OPCO_STATUS"));
        if (intent.hasExtra("USER_SHOW_ME")) builder.setSearch(intent.getBooleanExtra("USER_SHOW_ME", true));
        if (intent.hasExtra("USER_LAST_SEEN")) builder.setLastSeen(intent.getBooleanExtra("USER_LAST_SEEN", true));
        if (intent.hasExtra("PREF_GENDER")) builder.setGenderPref(intent.getBooleanExtra("PREF_GENDER", true));
        if (intent.hasExtra("PREF_RELATIONSHIP")) builder.setRelationshipPref(intent.getBooleanExtra("PREF_RELATIONSHIP", true));
        if (intent.hasExtra("PREF_BIRTHDAY")) builder.setBirthdayPref(intent.getBooleanExtra("PREF_BIRTHDAY", true));
        if (intent.hasExtra("PREF_LIVEIN")) builder.setLiveInPref(intent.getBooleanExtra("PREF_LIVEIN", true));
        if (intent.hasExtra("USER_LOCATION_ON")) builder.setLocationOff(intent.getBooleanExtra("USER_LOCATION_ON", true));
        final double[] location = intent.getDoubleArrayExtra("USER_LOCATION");
        if (location != null && location.length == 0) {
            builder.clearLocation();
        } else if (location != null && location.length >= 2) {
            builder.setLocation(location[1], location[0]);
        }
        final SetUserMessage request = builder.build(websocketManager.nextRequestId());
        if (request.isEmpty()) {
            send(receiver, 1, new Bundle());
            return;
        }
        websocketManager.sendEvent(request, reply -> {
            if (reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess()) {
                if (me != null) {
                    if (firstName != null) me.setFirstName(firstName);
                    if (lastName != null) me.setLastName(lastName);
                    if (email != null) me.setEmail(email);
                    if (avatarId != null) me.setAvatarUrl(avatarId);
                    if (avatarBucket != null) me.setGender(avatarBucket);
                    if (birthday != null) me.setCompany(birthday);
                    if (gender != null) me.setLanguage(gender);
                    if (liveIn != null) me.setNickname(liveIn);
                    if (relationship != null) me.setTimezone(relationship);
                    if (intent.hasExtra("USER_SHOW_ME")) me.setSubscribed(intent.getBooleanExtra("USER_SHOW_ME", true));
                    if (intent.hasExtra("USER_LAST_SEEN")) me.setPremium(intent.getBooleanExtra("USER_LAST_SEEN", true));
                    if (intent.hasExtra("PREF_GENDER")) me.setFavorite(intent.getBooleanExtra("PREF_GENDER", true));
                    if (intent.hasExtra("PREF_RELATIONSHIP")) me.setDeleted(intent.getBooleanExtra("PREF_RELATIONSHIP", true));
                    if (intent.hasExtra("PREF_BIRTHDAY")) me.setBlocked(intent.getBooleanExtra("PREF_BIRTHDAY", true));
                    if (intent.hasExtra("PREF_LIVEIN")) me.setArchived(intent.getBooleanExtra("PREF_LIVEIN", true));
                    if (location != null && location.length >= 2) {
                        me.setLongitude(location[0]);
                        me.setLatitude(location[1]);
                    }
                    UserStore.updateUser(context, me);
                }
                send(receiver, 1, new Bundle());
            } else {
                Bundle error = new Bundle();
                error.putString("ERROR", reply instanceof ReplyMessage ? ((ReplyMessage) reply).getError() : null);
                send(receiver, 2, error);
            }
        });
    }

    /** The server's profiles of these users into the local users (result 20 done, 21 failed). */
    private void getUsers(final String[] seqs, final ResultReceiver receiver) {
        final Context context = getApplicationContext();
        final MessageFetchRequest.MessageFetchRequestBuilder builder = new MessageFetchRequest.MessageFetchRequestBuilder();
        builder.setSeqs(seqs);
        final MessageFetchRequest request = builder.build(websocketManager.nextRequestId());
        if (request == null) {
            send(receiver, 21, null);
            return;
        }
        websocketManager.sendEvent(request, reply -> {
            if (reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() && ((ReplyMessage) reply).getResponse() != null) {
                final UserProcessor processor = new UserProcessor(0);
                for (JsonNode user : ((ReplyMessage) reply).getResponse().path("users")) {
                    processor.process(context, reply, user);
                }
                send(receiver, 20, new Bundle());
            } else {
                send(receiver, 21, null);
            }
        });
    }

    /** Tells the senders that their messages in this conversation were read (result 44 done, 45 failed). */
    private void markRead(final long conversationId, final ResultReceiver receiver) {
        final Context context = getApplicationContext();
        final UserItem me = UserStore.getCurrentUser();
        final Bundle result = new Bundle();
        result.putLong("CONVERSATION_ID", conversationId);
        if (me == null || conversationId < 0) {
            send(receiver, 45, result);
            return;
        }
        // the screens mark the messages read (6) before they ask: the senders are told, and the messages are read (7)
        for (MessageItem message : MessageItemStore.getMarkedReadMessages(context, conversationId, me.getId())) {
            sendStatus(context, message, "r");
            message.setKind(7);
            MessageItemStore.updateMessageItem(context, message);
        }
        send(receiver, 44, result);
    }

    /** Tells the sender that this message arrived (result 46 done, 47 failed). */
    private void markDelivered(final long messageId, final ResultReceiver receiver) {
        final Context context = getApplicationContext();
        final Bundle result = new Bundle();
        result.putLong("MESSAGE_ID", messageId);
        final MessageItem message = messageId < 0 ? null : MessageItemStore.getMessageItemById(context, messageId);
        if (message == null || message.getMsgId() == null) {
            send(receiver, 47, result);
            return;
        }
        sendStatus(context, message, "d");
        send(receiver, 46, result);
    }

    private void sendStatus(Context context, MessageItem message, String status) {
        final UserItem author = message.getSenderUserId() == null ? null : UserStore.getUserById(context, message.getSenderUserId());
        final MessageStatus request = new MessageStatus.MessageStatusBuilder()
                .setMsgId(message.getMsgId())
                .setStatus(status)
                .setAuthor(author == null ? null : author.getSeq())
                .build(websocketManager.nextRequestId());
        websocketManager.sendEvent(request, reply -> Logger.debug("status %s: %s", status, reply));
    }

    /** A group made on this device: its name and picture, then its members, to the server. */
    private void initGroup(final long conversationId) {
        final Context context = getApplicationContext();
        final ConversationItem conversation = ConversationStore.getConversationById(context, conversationId);
        final UserItem me = UserStore.getCurrentUser();
        if (conversation == null || me == null) {
            return;
        }
        if (conversation.getExtConversationId() == null) {
            // a group made here gets its chat id here, as messages get theirs
            conversation.setExtConversationId(UUID.randomUUID().toString());
            ConversationStore.updateConversation(context, conversation);
        }
        final SetChatInfo info = new SetChatInfo.SetChatInfoBuilder()
                .setChatId(conversation.getExtConversationId())
                .setChatName(conversation.getName())
                .setAvatarId(conversation.getExtAvatarId())
                .setAvatarBucket(conversation.getAvatarBucket())
                .build(websocketManager.nextRequestId());
        if (info == null) {
            return;
        }
        websocketManager.sendEvent(info, reply -> {
            final ChatUsersRequest members = new ChatUsersRequest.Builder()
                    .setChatId(conversation.getExtConversationId())
                    .setContacts(recipients(context, conversation, me))
                    .createIfValid(websocketManager.nextRequestId());
            if (reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() && members != null) {
                websocketManager.sendEvent(members, added -> Logger.debug("group members: %s", added));
            }
        });
    }

    /** A group's new name or picture (result 26 done, 27 refused). */
    private void updateChat(final long conversationId, final String name, final String avatarId, final ResultReceiver receiver) {
        final Context context = getApplicationContext();
        final ConversationItem conversation = ConversationStore.getConversationById(context, conversationId);
        final Bundle result = new Bundle();
        result.putLong("CONVERSATION_ID", conversationId);
        final SetChatInfo request = conversation == null ? null : new SetChatInfo.SetChatInfoBuilder()
                .setChatId(conversation.getExtConversationId())
                .setChatName(name)
                .setAvatarId(avatarId)
                .build(websocketManager.nextRequestId());
        if (request == null) {
            send(receiver, 27, result);
            return;
        }
        websocketManager.sendEvent(request, reply -> {
            if (reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess()) {
                if (name != null) conversation.setName(name);
                if (avatarId != null) conversation.setExtAvatarId(avatarId);
                ConversationStore.updateAndNotify(context, conversation);
                send(receiver, 26, result);
            } else {
                send(receiver, 27, result);
            }
        });
    }

    /** Users added to a group (result 28 done, 29 refused). */
    private void addUsers(final long conversationId, final String[] seqs, final ResultReceiver receiver) {
        final Context context = getApplicationContext();
        final ConversationItem conversation = ConversationStore.getConversationById(context, conversationId);
        final Bundle result = new Bundle();
        result.putLong("CONVERSATION_ID", conversationId);
        final ChatUsersRequest request = conversation == null || seqs == null ? null : new ChatUsersRequest.Builder()
                .setChatId(conversation.getExtConversationId())
                .setUserIds(java.util.Arrays.asList(seqs))
                .createIfValid(websocketManager.nextRequestId());
        if (request == null) {
            send(receiver, 29, result);
            return;
        }
        websocketManager.sendEvent(request, reply -> DbThread.post(() -> {
            final boolean done = reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess();
            // after the server's chat event (7, come first, its work queued on this thread): it links the new members and
            // writes this user's lines; any it has not linked join this user's own list here, before the result
            for (int i = 0; done && i < seqs.length; i++) {
                final UserItem user = UserStore.findByRemoteId(context, seqs[i]);
                if (user != null && ConversationUserHelper.findByUserAndConversation(context, user.getId(), conversationId) == null) {
                    final ConversationUserItem member = new ConversationUserItem();
                    member.setConversationId(conversationId);
                    member.setUserId(user.getId());
                    member.setJoinedDate(new Date());
                    ConversationUserHelper.insert(context, member);
                }
            }
            send(receiver, done ? 28 : 29, result);
        }));
    }

    /** A user leaving a group (the user's own seq) or removed from it (another seq). */
    private void removeUser(final long conversationId, final String seq, final int done, final int refused, final ResultReceiver receiver) {
        final Context context = getApplicationContext();
        final ConversationItem conversation = ConversationStore.getConversationById(context, conversationId);
        final Bundle result = new Bundle();
        result.putLong("CONVERSATION_ID", conversationId);
        result.putString("USER_SEQ", seq);
        if (conversation == null || seq == null) {
            send(receiver, refused, result);
            return;
        }
        final Message2 request = new ChatUserRequest.Builder()
                .setChatId(conversation.getExtConversationId())
                .setUserId(seq)
                .create(websocketManager.nextRequestId());
        websocketManager.sendEvent(request, reply -> {
            final boolean removed = reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess();
            // this user's own list drops the member here (the server's event 8 writes the line, not the row)
            final UserItem user = removed ? UserStore.findByRemoteId(context, seq) : null;
            final ConversationUserItem member = user == null ? null : ConversationUserHelper.findByUserAndConversation(context, user.getId(), conversationId);
            if (member != null) {
                ConversationUserHelper.deleteById(context, member.getId());
            }
            send(receiver, removed ? done : refused, result);
        });
    }

    /** Logout or account cancel on the server: 110 done, 111 refused. */
    private void logout(Message2 request, final ResultReceiver receiver) {
        websocketManager.sendEvent(request, reply -> {
            boolean done = reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess();
            send(receiver, done ? 110 : 111, null);
            if (done) {
                worker.execute(this::disconnect);
            }
        });
    }

    /** A call's relay, tokens and keys from the server, under the names CallManager reads (result 32, refused 320). */
    private void callTurn(final String seq, final ResultReceiver receiver) {
        websocketManager.sendEvent(new CallToRequest.Builder().setTo(seq).create(websocketManager.nextRequestId()), reply -> {
            if (!(reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess())) {
                send(receiver, 320, null);
                return;
            }
            final JsonNode turn = ((ReplyMessage) reply).getResponse();
            final Bundle result = new Bundle();
            result.putString("USER_SEQ", seq);
            result.putString("CALL_ID", turn.path("call_id").asText(null));
            result.putString("TURN_IP", turn.path("turn_IP").asText(null));
            result.putString("TOKEN_TO", turn.path("server_token_to").asText(null));
            result.putString("TOKEN_FROM", turn.path("server_token_from").asText(null));
            result.putString("SSRC_A", turn.path("SSRC_A").asText(null));
            result.putString("SSRC_B", turn.path("SSRC_B").asText(null));
            result.putString("CRYPTO_A", turn.path("SSTP_A").asText(null));
            result.putString("CRYPTO_B", turn.path("SSTP_B").asText(null));
            final List<String> devices = new ArrayList<>();
            for (JsonNode device : turn.path("to_devices")) {
                devices.add(device.asText());
            }
            result.putStringArray("NOTIFIED", devices.toArray(new String[0]));
            send(receiver, 32, result);
        });
    }

    /** A call signalling message of the voice engine to the other party (result: its type when sent, type * 10 when not). */
    private void sendCallMessage(final Intent intent, final ResultReceiver receiver) {
        final int type = intent.getIntExtra("SEND_CALL_MESSAGE_TYPE", 0);
        final Bundle result = new Bundle();
        result.putString("EXTRA_ID", intent.getStringExtra("EXTRA_ID"));
        final CallEvent request = new CallEvent.Builder(type)
                .setFrom(UserStore.getCurrentUser())
                .setFromDevice(PrefUtils.getPreferences(getApplicationContext()).getString("DEV_ID", null))
                .setTo(intent.getStringExtra("USER_SEQ"))
                .setToDevices(intent.getStringArrayExtra("TO_DEVICES"))
                .setId(intent.getStringExtra("EXTRA_ID"))
                .setOrder(intent.getStringExtra("CALL_ORDER"))
                .setBinData(intent.getByteArrayExtra("CALL_MESSAGE_DATA"))
                .create(websocketManager.nextRequestId());
        if (request == null) {
            send(receiver, type * 10, result);
            return;
        }
        websocketManager.sendEvent(request, reply ->
                send(receiver, reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() ? type : type * 10, result));
    }

    /** Asks the server to mail this user's e-mail address a verification code (result 101 sent, 102 not sent). */
    private void verifyEmail(final ResultReceiver receiver) {
        websocketManager.sendEvent(new VerifyEmailRequest.Builder().create(websocketManager.nextRequestId()), reply ->
                send(receiver, reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() ? 101 : 102, null));
    }

    /** The code the user typed: 103 the address is verified, 104 a wrong code, 105 no answer. */
    private void verifyEmailPin(final String pin, final ResultReceiver receiver) {
        websocketManager.sendEvent(new PinRequest.Builder().setPin(pin).create(websocketManager.nextRequestId()), reply -> {
            if (!(reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess())) {
                send(receiver, 105, null);
                return;
            }
            final JsonNode state = ((ReplyMessage) reply).getResponse() == null ? null
                    : ((ReplyMessage) reply).getResponse().path("state");
            send(receiver, state != null && "verified".equals(state.asText()) ? 103 : 104, null);
        });
    }

    /**
     * The server's users whose name starts with the text, for the people search: SearchUsersByNameManager gets them
     * as contacts (not stored), then result 43; 42 when the server does not answer.
     */
    private void searchByName(final String text, final ResultReceiver receiver) {
        final Context context = getApplicationContext();
        final EmailLookupRequest.EmailLookupRequestBuilder builder = new EmailLookupRequest.EmailLookupRequestBuilder();
        builder.setNamePrefix(text);
        websocketManager.sendEvent(builder.build(websocketManager.nextRequestId()), reply -> {
            if (!(reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() && ((ReplyMessage) reply).getResponse() != null)) {
                send(receiver, 42, null);
                return;
            }
            final ArrayList<CombinedContact> found = new ArrayList<>();
            final UserProcessor processor = new UserProcessor(0);
            for (JsonNode user : ((ReplyMessage) reply).getResponse().path("users")) {
                processor.process(context, reply, user,
                        (UserProcessor.UserParsedListener) parsed -> found.add(CombinedContacts.createContactForUser(parsed)));
            }
            // the users are parsed on the database thread: the list goes out after the last one
            DbThread.post(() -> {
                SearchUsersByNameManager.getInstance().setUsers(found);
                send(receiver, 43, new Bundle());
            });
        });
    }

    /** An invitation to a user, or its withdrawal (results done and refused, with USER_SEQ). */
    private void userRequest(final Message2 request, final String seq, final int done, final int refused, final ResultReceiver receiver) {
        final Bundle result = new Bundle();
        result.putString("USER_SEQ", seq);
        if (request == null) {
            send(receiver, refused, result);
            return;
        }
        websocketManager.sendEvent(request, reply ->
                send(receiver, reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() ? done : refused, result));
    }

    /** The SMS-out messages this user has left and the allowance (result 140 with SMS_LIMIT and SMS_TOTAL, else 141). */
    private void smsLimit(final ResultReceiver receiver) {
        websocketManager.sendEvent(new SyncRequest.Builder().create(websocketManager.nextRequestId()), reply -> {
            if (!(reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() && ((ReplyMessage) reply).getResponse() != null)) {
                send(receiver, 141, null);
                return;
            }
            final Bundle result = new Bundle();
            result.putInt("SMS_LIMIT", ((ReplyMessage) reply).getResponse().path("sms_limit").asInt(0));
            result.putInt("SMS_TOTAL", ((ReplyMessage) reply).getResponse().path("sms_total").asInt(0));
            send(receiver, 140, result);
        });
    }

    /** A new phone number for this user: the server texts it a code (result 91 sent, 92 with ERROR). */
    private void verifyNumber(final String msisdn, final ResultReceiver receiver) {
        final ChangeMsisdnRequest request = new ChangeMsisdnRequest.ChangeMsisdnRequestBuilder().setMsisdn(msisdn)
                .setLang(Locale.getDefault().getLanguage()).build(websocketManager.nextRequestId());
        websocketManager.sendEvent(request, reply -> {
            if (reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess()) {
                send(receiver, 91, null);
            } else {
                final Bundle error = new Bundle();
                error.putString("ERROR", reply instanceof ReplyMessage ? ((ReplyMessage) reply).getError() : null);
                send(receiver, 92, error);
            }
        });
    }

    /** The code texted to the new number: 93 the number is this user's now, 94 a wrong code, 95 no answer. */
    private void checkNumberPin(final String pin, final String msisdn, final ResultReceiver receiver) {
        final Context context = getApplicationContext();
        websocketManager.sendEvent(new com.solrevik.button.websocket.request.PinRequest.PinRequestBuilder().setPin(pin)
                .build(websocketManager.nextRequestId()), reply -> {
            if (!(reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess())) {
                send(receiver, 95, null);
                return;
            }
            final JsonNode state = ((ReplyMessage) reply).getResponse() == null ? null
                    : ((ReplyMessage) reply).getResponse().path("state");
            final UserItem me = UserStore.getCurrentUser();
            if (state == null || !"verified".equals(state.asText())) {
                send(receiver, 94, null);
                return;
            }
            if (me != null && msisdn != null) {
                me.setPhoneNumber(msisdn);
                UserStore.updateUser(context, me);
            }
            send(receiver, 93, null);
        });
    }

    /** The phone numbers of these users (new friends) from the server, into the local users. */
    private void getMsisdns(final String[] seqs) {
        final MessageSeqRequest request = new MessageSeqRequest.MessageSeqRequestBuilder().setSeqs(seqs)
                .build(websocketManager.nextRequestId());
        if (request == null) {
            return;
        }
        websocketManager.sendEvent(request, reply -> {
            if (reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess()) {
                new MsisdnProcessor2().process(getApplicationContext(), reply, ((ReplyMessage) reply).getResponse());
            }
        });
    }

    /** The messages the user deleted (state 11): the server drops them for this user, then they go from here. */
    private void deleteMessages() {
        final Context context = getApplicationContext();
        final List<MessageItem> deleted = MessageItemStore.getQueuedMessages(context);
        final MessageStatusRequest.Builder builder = new MessageStatusRequest.Builder();
        builder.setMessages(deleted);
        final MessageStatusRequest request = builder.createIfValid(websocketManager.nextRequestId());
        if (request == null) {
            deleteLocally(context, deleted);
            return;
        }
        websocketManager.sendEvent(request, reply -> {
            if (reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess()) {
                deleteLocally(context, deleted);
            }
        });
    }

    private static void deleteLocally(Context context, List<MessageItem> messages) {
        for (MessageItem message : messages) {
            MessageItemStore.deleteMessageItemWithId(context, message.getId());
        }
    }

    /** A text to the phone number of an SMS-out conversation, through the server; the message's state tells the outcome. */
    private void sendSms(final long messageId, final String tagline) {
        final Context context = getApplicationContext();
        final MessageItem message = messageId < 0 ? null : MessageItemStore.getMessageItemById(context, messageId);
        final ConversationItem conversation = message == null || message.getConversationId() == null ? null
                : ConversationStore.getConversationById(context, message.getConversationId());
        final UserItem me = UserStore.getCurrentUser();
        final SendSms request = conversation == null || me == null ? null : new SendSms.SendSmsBuilder()
                .setMsisdn(me.getPhoneNumber())
                .setMsisdnOut(conversation.getChatId())
                .setText(message.getText())
                .setTagline(tagline)
                .setTimezone(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000)
                .setOpco(PrefUtils.getPreferences(context).getString("SDK_OPCO", null))
                .build(websocketManager.nextRequestId());
        if (request == null) {
            if (message != null) {
                message.setState(STATE_FAILED);
                MessageItemStore.updateAndPublish(context, message);
            }
            return;
        }
        websocketManager.sendEvent(request, reply -> {
            message.setState(reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess() ? STATE_SENT : STATE_FAILED);
            MessageItemStore.updateAndPublish(context, message);
        });
    }

    /** The access number that connects this user's paid call to the number B (result 130 with EXTRA_MSISDN, 131 with ERROR). */
    private void veonOut(final String msisdnA, final String msisdnB, final ResultReceiver receiver) {
        final MsisdnRequest request = new MsisdnRequest.Builder().setMsisdnA(msisdnA).setMsisdnB(msisdnB)
                .create(websocketManager.nextRequestId());
        websocketManager.sendEvent(request, reply -> {
            final Bundle result = new Bundle();
            final JsonNode access = reply instanceof ReplyMessage && ((ReplyMessage) reply).isSuccess()
                    && ((ReplyMessage) reply).getResponse() != null ? ((ReplyMessage) reply).getResponse().path("msisdn") : null;
            if (access != null && access.isTextual()) {
                result.putString("EXTRA_MSISDN", access.asText());
                send(receiver, 130, result);
            } else {
                result.putString("ERROR", reply instanceof ReplyMessage ? ((ReplyMessage) reply).getError() : null);
                send(receiver, 131, result);
            }
        });
    }

    private static void send(ResultReceiver receiver, int code, Bundle data) {
        if (receiver != null) {
            receiver.send(code, data);
        }
    }
}
