/*
 * Ties a support chat to the local message store. A CometClient built in the constructor with this
 * object as its handler delivers server pushes to onMessage, which parses them with Gson, moves
 * the stored transcript position forward, and turns each transcript entry into inserted or updated
 * MessageItem rows for the conversation id set by setConversationId. Outgoing calls such as
 * starting the chat, refreshing, typing notices and session checks go through ChatServiceManager
 * with the chat URL, user id and OkHttp client saved by startChat or reinit, so one of those two
 * must run first. Connection changes and the end of the chat are reported to the AssistanceManager
 * singleton as state numbers 2 and 0.
 */
package com.solrevik.button.stories.assistance.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.solrevik.button.R;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.ConversationRepositoryRx;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.assistance.AssistanceManager;
import com.solrevik.button.stories.assistance.data.api.ChatService;
import com.solrevik.button.stories.assistance.data.api.ChatServiceManager;
import com.solrevik.button.stories.assistance.data.api.ChatCometResponse;
import com.solrevik.button.stories.assistance.data.api.ChatEvent;
import com.solrevik.button.stories.assistance.data.api.ChatPartyType;
import com.solrevik.button.stories.assistance.data.api.ChatResponse;
import com.solrevik.button.stories.assistance.data.api.ChatState;
import com.solrevik.button.stories.assistance.data.api.TranscriptEntry;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.utils.MessageTypingManager;

import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.eclipse.jetty.client.HttpClient;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Class to manage all assistance chat.
 */
public class AssistanceChatController implements CometHandler {
    /**
     * Form field name that checkSession sends with the value "true".
     */
    private static final String VERBOSE = "_verbose";
    private final Context appContext;
    private final SharedPreferences sharedPreferences;
    /**
     * Besides the connection, the comet client holds the transcript position that onMessage
     * advances and that refreshText and checkSession send.
     */
    private CometClient cometClient;
    private String sessionId;
    private String gmsUserId;
    private String chatUrl;
    private String serverUrl;
    private String subject;
    private Subscription checkStateSubscription;
    /**
     * Stays 0 until setConversationId is called, and every message this class writes is filed
     * under it.
     */
    private long conversationId;
    private final Gson gson;
    private final ChatServiceManager chatServiceManager;
    private final String defaultNickname;
    /**
     * The assistance user is loaded once in the constructor; its id is the sender of every message
     * row created here.
     */
    private final UserItem item;
    private OkHttpClient client;

    public AssistanceChatController(Context context,
                                    SharedPreferences sharedPreferences,
                                    HttpClient httpClient,
                                    Gson gson,
                                    ChatServiceManager chatServiceManager) {
        // Keeps the application context, which outlives any activity passed in, for the repository
        // calls made later.
        appContext = context.getApplicationContext();
        this.sharedPreferences = sharedPreferences;
        // Passing this routes comet callbacks to onConnect, onDisconnect and onMessage.
        cometClient = new CometClient(httpClient, this);
        this.gson = gson;
        this.chatServiceManager = chatServiceManager;
        defaultNickname = context.getString(R.string.assistance_chat_name);
        item = UserItemRepository.getAssistanceUser(appContext);
    }

    @Override
    public String toString() {
        return getClass().getName() + '@' + hashCode() + "[cometClient=" + cometClient + ",sessionId=" + sessionId + ",serverUrl="
                + serverUrl + ",subject=" + subject + ']';
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Start comet.
     *
     * @param serverUrl server url
     * @param userId    user id
     */
    public void startComet(String serverUrl, String userId) {
        this.serverUrl = serverUrl;

        cometClient.start(serverUrl, userId);
    }

    /**
     * Stop comet.
     */
    public void stopComet() {
        cometClient.disconnect();
    }

    /**
     * Start chat service and get initial messages.
     *
     * @param chatUrl    chat url
     * @param gmsUserId  gms user id
     * @param sessionId  session id
     * @param subject    chat subject
     * @param userItem user information
     *
     * @param client     OkHttp client
     */
    public void startChat(String chatUrl, String gmsUserId, String sessionId, String subject, UserItem userItem, OkHttpClient client) {
        this.gmsUserId = gmsUserId;
        this.chatUrl = chatUrl;
        this.sessionId = sessionId;
        this.subject = subject;
        this.client = client;

        ButtonLogger.debug("Starting chat service.");
        // The stored "GCM" preference is forwarded, or null if it was never saved.
        chatServiceManager.startChat(chatUrl, gmsUserId, client, gson, sessionId, userItem, subject, defaultNickname, sharedPreferences.getString("GCM", null));
    }

    /**
     * Disconnect current chat session to clean up.
     */
    public void disconnectChat() {
        // Only acts once a non-empty session id has been set, and it stops comet through
        // AssistanceManager rather than on this object's client.
        if (sessionId != null && !sessionId.isEmpty()) {
            ButtonLogger.debug("Disconnecting chat service.");
            AssistanceManager.getAssistanceManager().stopComet();
        }
    }

    /**
     * Get latest messages by making a request to the chat server.
     *
     * @param messageItem message to check
     */
    public void refreshText(MessageItem messageItem) {
        if (chatServiceManager != null) {
            // Sends the transcript position last recorded from comet pushes along with the
            // message.
            chatServiceManager.refreshText(chatUrl, gmsUserId, client, gson, messageItem, cometClient.getTranscriptPosition());
        }
    }

    /**
     * Notify the server that the user started typing.
     */
    public void startUserTyping() {
        if (chatServiceManager != null) {
            chatServiceManager.startTyping(chatUrl, gmsUserId, client, gson);
        }
    }

    /**
     * Notify the server that the user stopped typing.
     */
    public void stopUserTyping() {
        if (chatServiceManager != null) {
            chatServiceManager.stopTyping(chatUrl, gmsUserId, client, gson);
        }
    }

    @Override
    public void onConnect() {
        ButtonLogger.debug("Comet client is connected.");
        // State 2 is set on connect, and 0 on disconnect or when the chat ends.
        AssistanceManager.getAssistanceManager().setState(2);
    }

    @Override
    public void onDisconnect() {
        ButtonLogger.debug("Comet client is disconnected.");

        AssistanceManager assistanceManager = AssistanceManager.getAssistanceManager();

        // The order matters: comet is stopped and the state cleared before reconnect handling
        // begins.
        assistanceManager.stopComet();
        assistanceManager.setState(0);
        assistanceManager.handleReconnect();
    }

    /**
     * Callback handler for when we receive a Comet response.
     *
     * @param channel channel
     * @param message Comet message
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        ButtonLogger.debug(String.format("Message from CometD: %s", message.getJSON()));

        ChatCometResponse response;

        try {
            // If a message fails to parse, it is logged and dropped, and the transcript position
            // stays where it was.
            response = gson.fromJson(message.getJSON(), ChatCometResponse.class);

            ButtonLogger.debug(String.format("Parsed ChatCometResponse: %s", response));
        } catch (JsonSyntaxException e) {
            ButtonLogger.error("Failed to parse CometD message.");
            return;
        }

        ChatResponse chatResponse = response.getData().getMessage();

        Integer newTranscriptPosition = chatResponse.getTranscriptPosition();

        // The position only moves forward: with the client at 10, a push carrying 8 leaves it at
        // 10, while one carrying 12 sets it to 12.
        if (newTranscriptPosition < cometClient.getTranscriptPosition()) {
            // Server is behind the client, keep the client's position.
            ButtonLogger.debug("AssistanceChatController", "Comet client is ahead of server!");
        } else {
            cometClient.setTranscriptPosition(newTranscriptPosition);
        }

        // Entries are handled in the order the server listed them.
        List<TranscriptEntry> ENTRIES = chatResponse.getTranscriptToShow();

        if (ENTRIES != null) {
            for (TranscriptEntry entry : ENTRIES) {
                handleChatTranscriptEvent(entry);
            }
        } else {
            ButtonLogger.debug("No transcript to show!");
        }

        // A DISCONNECTED state ends the chat only after this push's entries are stored, so final
        // messages are not lost.
        if (chatResponse.getChatIxnState() != null && chatResponse.getChatIxnState().equals(ChatState.DISCONNECTED)) {
            AssistanceManager.getAssistanceManager().setState(0);
            AssistanceManager.getAssistanceManager().setFinished();
        }
    }

    /**
     * Handler for the chat transcript event.
     *
     * @param entry transcript entry
     */
    private void handleChatTranscriptEvent(TranscriptEntry entry) {
        // A null entry or event is logged as an error, while other events fall to the default case
        // and are ignored.
        if (entry != null && entry.getChatEvent() != null) {
            switch (entry.getChatEvent()) {
                case MESSAGE:
                    createMessage(entry);
                    break;

                case PARTY_JOINED:
                    createPartyEventMessage(entry);
                    break;

                case PARTY_LEFT:
                    // When a party leaves, its typing indicator is cleared before the leave notice
                    // is added.
                    stopAssistanceTyping();
                    createPartyEventMessage(entry);
                    break;

                case TYPING_STARTED:
                    startAssistanceTyping();
                    break;

                case TYPING_STOPPED:
                    stopAssistanceTyping();
                    break;

                default:
                    break;
            }
        } else {
            ButtonLogger.error("Unknown ChatEvent encountered, see raw response for details.");
        }
    }

    /**
     * Remove all current the assistance typing messages from the conversation.
     */
    private void stopAssistanceTyping() {
        MessageTypingManager.getInstance().deleteAllTypings(appContext, conversationId);
    }

    /**
     * Add an assistance typing message to the conversation.
     */
    private void startAssistanceTyping() {
        // An existing typing row for the assistance user in this conversation is reused; otherwise
        // a new one is built with type 9, state 7 and a random external id.
        MessageItem typingMessage = MessageItemRepository.getTypingMessageForUserAndConversation(appContext,
                item.getId(), conversationId);

        if (typingMessage == null) {
            typingMessage = new MessageItem();
            typingMessage.setType(9);
            typingMessage.setExtMessageId(UUID.randomUUID().toString());
            typingMessage.setState(7);
            typingMessage.setSenderUserId(item.getId());
            typingMessage.setConversationId(conversationId);
        }

        // 3600 * 24 * 365 * 1000 ms, a year past now.
        long ts = new Date().getTime() + 3600L * 24 * 365 * 1000;

        // Date the typing entry ahead of the current time
        typingMessage.setDate(new Date(ts));

        // A row without an id is new and gets inserted, while a reused row is updated with the
        // refreshed date.
        if (typingMessage.getId() == null) {
            MessageItemRepository.insertWithEvent(appContext, typingMessage);
        } else {
            MessageItemRepository.updateWithEvent(appContext, typingMessage);
        }
    }

    /**
     * Create a support agent text message for displaying in the conversation.
     *
     * @param entry transcript entry
     */
    private void createMessage(final TranscriptEntry entry) {
        final MessageItem resultMessageItem = new MessageItem();
        // Only entries from a non-CLIENT party are stored; the client's own echoed messages and
        // entries with no party type are skipped.
        if (entry.getChatPartyType() != null && !entry.getChatPartyType().equals(ChatPartyType.CLIENT)) {
            resultMessageItem.setConversationId(conversationId);
            resultMessageItem.setState(7);
            resultMessageItem.setText(entry.getText());
            resultMessageItem.setSupportMessage(true);
            resultMessageItem.setType(0);
            resultMessageItem.setSenderUserId(item.getId());
            resultMessageItem.setSupportAgent(entry.getNickname());
            resultMessageItem.setDate(new Date());

            MessageItemRepository.insertWithEvent(appContext, resultMessageItem);

            // After the insert, the conversation is loaded asynchronously and updated on the io
            // scheduler: it is made visible, given this message as its latest, and unmarked as
            // deleted.
            ConversationRepositoryRx.getConversation(appContext, conversationId)
                    .observeOn(Schedulers.io()).subscribe(new SimpleObserver<ConversationItem>() {
                @Override
                public void onNext(ConversationItem item) {
                    if (item != null) {
                        item.setVisibleInChatList(true);
                        item.setMessageItem(resultMessageItem);
                        item.setLastMessageDate(resultMessageItem.getDate());
                        item.setMarkedDeleted(false);

                        ConversationRepository.update(appContext, item);
                    }
                }
            });
        }
    }

    /**
     * Create a party event message like "XYZ joined"
     *
     * @param entry transcript entry
     */
    private void createPartyEventMessage(TranscriptEntry entry) {
        // Entries carrying the app's own default chat name are skipped, so only other parties
        // produce join or leave rows.
        if (!entry.getNickname().equals(defaultNickname)) {
            ChatEvent chatEvent = entry.getChatEvent();

            final MessageItem resultMessageItem = new MessageItem();

            resultMessageItem.setConversationId(conversationId);
            resultMessageItem.setState(7);
            resultMessageItem.setSupportMessage(true);
            resultMessageItem.setDate(new Date());
            resultMessageItem.setText(entry.getNickname());
            resultMessageItem.setSenderUserId(item.getId());

            // Joins are stored as type 11 and everything else as type 12; PARTY_LEFT is the only
            // other event that reaches here. The row's text is the nickname.
            if (chatEvent == ChatEvent.PARTY_JOINED) {
                resultMessageItem.setType(11);
            } else {
                resultMessageItem.setType(12);
            }

            MessageItemRepository.insertWithEvent(appContext, resultMessageItem);
        }
    }

    /**
     * Check if comet is connected.
     *
     * @return true if connected
     */
    public boolean isConnected() {
        return cometClient.isConnected();
    }

    /**
     * Reinitialize running chat session.
     *
     * @param chatUrl    chat url
     * @param gmsUserId  gms user id
     * @param sessionId  session id
     * @param subject    chat subject
     * @param client     OkHttp client
     */
    public void reinit(String chatUrl, String gmsUserId, String sessionId, String subject, OkHttpClient client) {
        // Only replaces the saved connection details; it does not contact the server or restart
        // comet.
        this.chatUrl = chatUrl;
        this.gmsUserId = gmsUserId;
        this.sessionId = sessionId;
        this.subject = subject;
        this.client = client;
    }

    /**
     * Check current chat session to make sure we are still connected.
     */
    public void checkSession() {
        if (chatServiceManager != null) {
            ChatService chatService = chatServiceManager.getChatService();

            // Builds a form body such as _verbose=true&transcriptPosition=5 from the comet
            // client's current position.
            RequestBody body = new FormEncodingBuilder()
                    .add(VERBOSE, "true")
                    .add("transcriptPosition", "" + cometClient.getTranscriptPosition())
                    .build();

            Observable<ChatResponse> observable = chatService.requestObservable(chatUrl, gmsUserId, body, client, gson, "refresh");

            if (observable != null) {
                // A check that is still running is cancelled, so only the latest check's outcome
                // is acted on.
                if (checkStateSubscription != null && !checkStateSubscription.isUnsubscribed()) {
                    checkStateSubscription.unsubscribe();
                }

                // The request runs on the io scheduler, and only errors are handled in this
                // observer.
                checkStateSubscription = observable
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SimpleObserver<ChatResponse>() {

                            @Override
                            public void onError(Throwable e) {
                                // A NoSuchElementException resets the assistance state, clears
                                // stored data and stops comet, then opens a new session; every
                                // error, including this one, is logged.
                                if (e instanceof NoSuchElementException) {
                                    AssistanceManager.getAssistanceManager().reset();
                                    AssistanceManager.getAssistanceManager().clearStoredData();
                                    AssistanceManager.getAssistanceManager().stopComet();

                                    // start new session
                                    AssistanceManager.getAssistanceManager().reconnectNewSession();
                                }

                                ButtonLogger.exception(e);
                            }
                        });
            }
        }
    }
}
