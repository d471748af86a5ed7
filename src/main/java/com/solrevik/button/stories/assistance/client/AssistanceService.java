/*
 * Runs a customer support chat over HTTP and copies its events into the local message and
 * conversation stores. startSession posts the customer's details to the service URL. startChat,
 * refreshSession, sendMessage and the typing calls post form data to chatUrl, and each request
 * runs on the io scheduler and is tracked in one CompositeSubscription that reset clears. Incoming
 * CometD messages and loaded history become stored messages, while transcriptPosition and the
 * typing flag are kept in the given SharedPreferences so a new instance resumes from them.
 */
package com.solrevik.button.stories.assistance.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationSearch;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.conversation.Stub;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.assistance.AssistanceChatManager;
import com.solrevik.button.stories.assistance.data.adapters.DateTimeAdapter;
import com.solrevik.button.stories.assistance.data.adapters.TranscriptEntryAdapter;
import com.solrevik.button.stories.assistance.data.api.CallbackDialog;
import com.solrevik.button.stories.assistance.data.api.ChatCometResponse;
import com.solrevik.button.stories.assistance.data.api.ChatEvent;
import com.solrevik.button.stories.assistance.data.api.ChatPartyType;
import com.solrevik.button.stories.assistance.data.api.ChatResponse;
import com.solrevik.button.stories.assistance.data.api.ChatState;
import com.solrevik.button.stories.assistance.data.api.TranscriptEntry;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.utils.MessageUpdateScheduler;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solrevik.button.utils.TextHelper;
import com.jaldatro.common.logging.Logger;

import java.io.IOException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.cometd.bayeux.Message;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;

public class AssistanceService implements AssistanceHistoryClient.HistoryCallback {

  private static final String TAG = "Support chat";

  /**
   * Kept as the application context, so the service holds no reference to the context passed in.
   */
  private final Context appContext;

  private final UserItem user;
  private final SharedPreferences preferences;

  private final AssistanceChatManager callback;
  private final String gcmToken;

  /**
   * Last transcript position reported by the server. It is sent with refresh and message requests,
   * and history events at or below it are skipped.
   */
  private int transcriptPosition;
  /**
   * Base URL for chat requests, read from preferences and replaced through updateSession. When it
   * is empty, refreshSession closes the session and schedules a reconnect instead of sending.
   */
  private String chatUrl;
  private final OkHttpClient httpClient;
  private final Gson gson;

  /**
   * Id of the local assistance conversation, looked up once in the constructor; while it is null,
   * comet and history messages are dropped.
   */
  private final Long chatId;
  /**
   * Filled lazily by getUserId and cached once a self user is found.
   */
  private Long userId;
  private final CompositeSubscription subscriptions;

  private final TranscriptTracker transcript;
  private String subject;
  private final String gmsUser;

  private final String serviceUrl;

  /**
   * Restores the saved chat URL, subject, transcript position and typing flag from preferences,
   * and the push token from the app preferences. transcriptPosition has to be read before the
   * tracker is built, because the tracker receives it as its starting value.
   */
  public AssistanceService(AssistanceChatManager callback, Context context, UserItem contactItem,
                           SharedPreferences preferences, String servletUrl, String gmsUser) {
    this.callback = callback;
    this.appContext = context.getApplicationContext();
    this.user = contactItem;
    this.preferences = preferences;
    this.serviceUrl = servletUrl;
    this.gmsUser = gmsUser;

    this.gcmToken = PrefUtils.getPreferences(appContext).getString("GCM", null);
    this.chatUrl = preferences.getString("CHAT_URL", null);
    this.subject = preferences.getString("subject", null);

    this.transcriptPosition = preferences.getInt("TRANSCRIPT_POSITION", 0);

    this.transcript = new TranscriptTracker(callback, transcriptPosition);
    this.httpClient = createHttpClient();
    this.gson = createGson();
    this.chatId = findChatId(appContext);
    this.userId = getUserId();
    this.subscriptions = new CompositeSubscription();

    restoreTypingState();
  }

  public void restoreTypingState() {
    Logger.tag(TAG).debug("Restoring typing state");
    final boolean isTyping = preferences.getBoolean("ASSISTANCE_TYPING", false);
    if (isTyping) {
      showTypingState();
    }
  }

  /**
   * The message goes to the tracker only when the tracker is not running; while it runs, further
   * calls do nothing.
   */
  public void queueMessage(String message) {
    if (!transcript.isRunning()) {
      transcript.start(message, gmsUser);
    }
  }

  public void clearTranscript() {
    transcript.stop();
  }

  /**
   * Parses a pushed chat update, stores its position and transcript entries, and closes the
   * session when the server reports a disconnected state. Unparseable JSON is logged and dropped
   * before any state changes.
   */
  public void onCometMessage(Message message) {
    Logger.tag(TAG).debug("Message from CometD: %s", message.getJSON());

    final ChatCometResponse chatCometResponse;
    try {
      chatCometResponse = gson.fromJson(message.getJSON(), ChatCometResponse.class);
      Logger.tag(TAG).debug("ChatCometResponse parsed");
    } catch (JsonSyntaxException e) {
      Logger.tag(TAG).error("Failed to parse CometD message.");
      return;
    }

    if (chatId == null) {
      Logger.tag(TAG).debug("Assistance conversation item doesn't exist");
      return;
    }

    final ChatResponse chatResponse = chatCometResponse.getData().getMessage();
    // The position is updated in memory, in the tracker and in preferences before entries are
    // handled, so later refresh requests and a newly built service continue from it.
    transcriptPosition = chatResponse.getTranscriptPosition();
    transcript.setTranscriptPosition(transcriptPosition);
    preferences.edit().putInt("TRANSCRIPT_POSITION", transcriptPosition).apply();

    final List<TranscriptEntry> transcriptToShow = chatResponse.getTranscriptToShow();
    if (transcriptToShow != null) {
      for (TranscriptEntry entry : transcriptToShow) {
        handleTranscriptEntry(entry);
      }
    } else {
      Logger.tag(TAG).debug("No transcript to show");
    }
    final ChatState state = chatResponse.getChatIxnState();
    // A disconnected chat sets the manager's state to 0 and closes the session.
    if (state != null && state == ChatState.DISCONNECTED) {
      callback.setState(0);
      callback.closeSession(false);
    }
  }

  /**
   * Entries without an event are ignored. Typing events count only when they come from an agent,
   * while a MESSAGE of any party clears typing and is then filtered by party in saveAgentMessage.
   */
  private void handleTranscriptEntry(TranscriptEntry transcriptEntry) {
    if (transcriptEntry == null || transcriptEntry.getChatEvent() == null) {
      Logger.tag(TAG).error("Unknown ChatEvent encountered, see raw response for details.");
      return;
    }

    final boolean fromAgent = transcriptEntry.getChatPartyType() == ChatPartyType.AGENT;

    switch (transcriptEntry.getChatEvent()) {
      case TYPING_STARTED:
        if (fromAgent) {
          showTypingState();
        }
        break;
      case TYPING_STOPPED:
        if (fromAgent) {
          clearTypingState();
        }
        break;
      case MESSAGE:
        clearTypingState();
        saveAgentMessage(transcriptEntry);
        break;
      // An agent leaving clears the typing indicator and then falls into the PARTY_JOINED branch,
      // so the leave is also stored as a system event.
      case PARTY_LEFT:
        if (fromAgent) {
          clearTypingState();
        }
        // fall through
      case PARTY_JOINED:
        if (fromAgent) {
          saveSystemEvent(transcriptEntry);
        }
        break;
      default:
        break;
    }
  }

  /**
   * The preference flag is cleared even when chatId is null, so a later restoreTypingState does
   * not bring the indicator back.
   */
  private void clearTypingState() {
    if (chatId != null) {
      MessageUpdateScheduler.getInstance().removeMessage(appContext, chatId);
    }
    preferences.edit().putBoolean("ASSISTANCE_TYPING", false).apply();
  }

  /**
   * Reuses the existing typing message of this chat if one is found, otherwise builds a new one.
   * It then pushes the message's date forward and saves it. The typing flag is set only when both
   * the self user and the chat exist.
   */
  private void showTypingState() {
    final Long userId = getUserId();
    if (userId == null) {
      Logger.tag(TAG).debug("Assistance user doesn't exist");
    } else if (chatId == null) {
      Logger.tag(TAG).debug("Assistance chat id is null");
    } else {
      MessageItem typingStatusMessage = MessageItemStore.getFirstMessageByType(appContext, userId, chatId);
      if (typingStatusMessage == null) {
        typingStatusMessage = new MessageItem();
        typingStatusMessage.setType(9);
        typingStatusMessage.setUuid(UUID.randomUUID().toString());
        typingStatusMessage.setKind(7);
        typingStatusMessage.setSenderId(userId);
        typingStatusMessage.setChatId(chatId);
      }

      // TYPING_TIMEOUT is added in milliseconds, so the typing message stays dated after any
      // message stamped with the current server time.
      final long TYPING_TIMEOUT = 31536000L;
      final long currentTime = ServerTime.currentServerTime();
      typingStatusMessage.setDate(new Date(currentTime + TYPING_TIMEOUT));

      // A null id means the item has not been stored yet, so it is inserted; otherwise the stored
      // row is updated.
      if (typingStatusMessage.getId() == null) {
        MessageItemStore.insertAndPublish(appContext, typingStatusMessage);
      } else {
        MessageItemStore.updateAndPublish(appContext, typingStatusMessage);
      }

      preferences.edit().putBoolean("ASSISTANCE_TYPING", true).apply();
    }
  }

  /**
   * Stores a transcript message as an incoming chat message and then refreshes the conversation
   * summary through saveMessage. Entries with no party or from the client are skipped, so the
   * user's own messages are not duplicated. The sender id is the self user id from getUserId, and
   * the agent's nickname goes into the display name.
   */
  private void saveAgentMessage(TranscriptEntry transcriptEntry) {
    final Long userId = getUserId();
    if (userId == null) {
      Logger.tag(TAG).debug("Assistance user doesn't exist");
      return;
    }

    ChatPartyType chatPartyType = transcriptEntry.getChatPartyType();
    if (chatPartyType != null && chatPartyType != ChatPartyType.CLIENT) {
      final MessageItem messageItem = new MessageItem();
      messageItem.setChatId(chatId);
      messageItem.setKind(5);
      messageItem.setText(transcriptEntry.getText());
      messageItem.setIncoming(true);
      messageItem.setType(0);
      messageItem.setSenderId(userId);
      messageItem.setSenderDisplayName(transcriptEntry.getNickname());
      messageItem.setDate(new Date(ServerTime.currentServerTime()));
      MessageItemStore.insertAndPublish(appContext, messageItem);
      saveMessage(messageItem);
    }
  }

  /**
   * Stores an agent join or leave as a system message that carries the agent's nickname as its
   * text. It is reached only from PARTY_JOINED or PARTY_LEFT, so any event other than a join is
   * typed 12.
   */
  private void saveSystemEvent(TranscriptEntry transcriptEntry) {
    final Long assistanceUserId = getUserId();
    if (assistanceUserId == null) {
      Logger.tag(TAG).debug("Assistance user doesn't exist");
      return;
    }
    // Join and leave events of the automated assistant are not stored.
    if (transcriptEntry.getNickname().equals("Assistente Demo")) {
      return;
    }

    final MessageItem systemEventMessage = new MessageItem();
    systemEventMessage.setChatId(chatId);
    systemEventMessage.setKind(7);
    systemEventMessage.setIncoming(true);
    systemEventMessage.setDate(new Date(ServerTime.currentServerTime()));
    systemEventMessage.setText(transcriptEntry.getNickname());
    systemEventMessage.setSenderId(assistanceUserId);

    final int eventType;
    if (transcriptEntry.getChatEvent() == ChatEvent.PARTY_JOINED) {
      eventType = 11;
    } else { // PARTY_LEFT
      eventType = 12;
    }
    systemEventMessage.setType(eventType);

    MessageItemStore.insertAndPublish(appContext, systemEventMessage);
  }

  /**
   * Adds a system message of type 13 with no text to the assistance chat, dated at the current
   * server time.
   */
  public void saveChatClosedEvent() {
    final Long userId = getUserId();
    if (userId == null) {
      Logger.tag(TAG).debug("Assistance user doesn't exist");
      return;
    }

    final MessageItem systemEventMessage = new MessageItem();
    systemEventMessage.setChatId(chatId);
    systemEventMessage.setKind(7);
    systemEventMessage.setIncoming(true);
    systemEventMessage.setDate(new Date(ServerTime.currentServerTime()));
    systemEventMessage.setSenderId(userId);
    systemEventMessage.setType(13);

    MessageItemStore.insertAndPublish(appContext, systemEventMessage);
  }

  /**
   * Changes only the in-memory values; nothing here writes them back to preferences.
   */
  public void updateSession(String chatUrl, String subject) {
    this.chatUrl = chatUrl;
    this.subject = subject;
  }

  /**
   * With no chat URL, the session is closed and a reconnect scheduled. Otherwise a refresh
   * carrying the current transcript position is posted, with the result sent to the given
   * observer.
   */
  public void refreshSession(final Observer observer) {
    if (TextUtils.isEmpty(chatUrl)) {
      Logger.tag(TAG).info("Invalid session");
      callback.closeSession(true);
      callback.scheduleReconnect();
    } else {
      final RequestBody params = new FormBody.Builder()
          .add("_verbose", "true")
          .add("transcriptPosition", "" + transcriptPosition)
          .build();

      Logger.tag(TAG).debug("REFRESH SESSION");
      final Observable<ChatResponse> responseObservable = request(params, "refresh", ChatResponse.class, true);

      subscribeTo(responseObservable, observer);
    }
  }

  /**
   * Posts to chatUrl itself, with no sub-path and no Accept header. A null subject or push token
   * is sent as an empty string.
   */
  public void startChat(final Observer observer) {
    Logger.tag(TAG).debug("Starting chat service.");
    final RequestBody params = new FormBody.Builder()
        .add("_verbose", "true")
        .add("notify_by", "comet")
        .add("subject", subject == null ? "" : subject)
        .add("push_notification_deviceid", gcmToken == null ? "" : gcmToken)
        .add("push_notification_type", "gcm")
        .add("push_notification_language", "")
        .add("push_notification_debug", "false")
        .build();

    Logger.tag(TAG).debug("START CHAT");
    final Observable<ChatResponse> responseObservable = request(params, null, ChatResponse.class, false);

    subscribeTo(responseObservable, observer);
  }

  /**
   * Posts the text as a refresh request, then marks the local message kind 4 when a response
   * arrives or kind 3 on error, publishing the update in both cases. A null message or text sends
   * nothing.
   */
  public void sendMessage(final MessageItem message) {
    if (message != null && message.getText() != null) {
      final RequestBody params = new FormBody.Builder()
          .add("_verbose", "true")
          .add("transcriptPosition", "" + transcriptPosition)
          .add("message", message.getText())
          .build();

      Logger.tag(TAG).debug("REFRESH TEXT");
      final Observable<ChatResponse> responseObservable = request(params, "refresh", ChatResponse.class, true);

      final Observer observer = new DefaultObserver() {
        @Override
        public void onNext(Object response) {
          handleRefreshResponse((ChatResponse) response);
        }

        @Override
        public void onError(Throwable e) {
          message.setKind(3);
          MessageItemStore.updateAndPublish(appContext, message);
        }

        // The response content is not used; arriving at all is enough to mark the message.
        public void handleRefreshResponse(ChatResponse chatResponse) {
          message.setKind(4);
          MessageItemStore.updateAndPublish(appContext, message);
        }
      };

      subscribeTo(responseObservable, observer);
    }
  }

  public void sendStartTyping() {
    sendTypingEvent("startTyping");
  }

  public void sendStopTyping() {
    sendTypingEvent("stopTyping");
  }

  /**
   * Posts an empty verbose form to chatUrl plus the given path; EmptyObserver discards the
   * outcome.
   */
  private void sendTypingEvent(String path) {
    final RequestBody params = new FormBody.Builder()
        .add("_verbose", "true")
        .build();

    final Observable<ChatResponse> responseObservable = request(params, path, ChatResponse.class, true);

    final Observer observer = EmptyObserver.INSTANCE;

    subscribeTo(responseObservable, observer);
  }

  /**
   * subscribeOn(io) makes the blocking HTTP call in createRequest run off the caller's thread.
   * With no observeOn, the observer's callbacks also run on that io thread. Keeping each
   * subscription lets reset cancel requests still in flight.
   */
  @SuppressWarnings("unchecked")
  private void subscribeTo(Observable observable, Observer observer) {
    if (observable != null) {
      Subscription subscription = observable.subscribeOn(Schedulers.io()).subscribe(observer);
      subscriptions.add(subscription);
    }
  }

  /**
   * Opens a session by posting customer details to serviceUrl, not chatUrl, and parses the reply
   * as a CallbackDialog. The callback parameter hides the field of the same name; here it is the
   * observer passed to subscribeTo.
   */
  public void startSession(String sessionId, final Observer callback) {
    final FormBody.Builder builder = new FormBody.Builder();
    builder.add("problem", "")
        .add("Subject", "")
        .add("customer_segment", "Gold")
        .add("_user_password", "")
        .add("problem_info_level", "FULLY-DEFINED")
        .add("_call_origination", "CUSTOMER")
        .add("_provide_code", "false")
        .add("_theme_flavor", "Vanilla")
        .add("userType", "C")
        .add("User_code", "BUTCHAT")
        .add("userDisplayName", TextHelper.buildUserName(user, ""))
        .add("session_id", sessionId)
        .add("_device_os", "gcm");

    Logger.tag(TAG).debug("START SESSION");

    // Name, phone, email, language and push fields are added only when a value exists, so the form
    // never carries empty values for them.
    if (user.getFirstName() != null) {
      builder.add("Firstname", user.getFirstName());
    }
    if (user.getLastName() != null) {
      builder.add("Lastname", user.getLastName());
    }

    final Locale currentLocale = Locale.getDefault();
    if (currentLocale != null) {
      final String language = currentLocale.getLanguage();
      if (!TextUtils.isEmpty(language)) {
        builder.add("_language", language);
      }
    }
    final OpcoHelper.OpcoData opcoData = OpcoHelper.getOpcoData(appContext);
    // A phone number is sent only when OpcoHelper's operator check passes and a number is known.
    // It goes through stripCountryCode and is sent under three keys.
    if (OpcoHelper.isWindOpco(appContext) && !TextUtils.isEmpty(opcoData.phoneNumber)) {
      final String phone = PhoneNumberUtils2.stripCountryCode(39, opcoData.phoneNumber);
      builder.add("_customer_number", phone);
      builder.add("Telephone", phone);
      builder.add("userPhoneNumber", phone);
    }
    if (!TextUtils.isEmpty(user.getEmail())) {
      final String email = user.getEmail();
      builder.add("userEmail", email);
      builder.add("Email", email);
    }
    if (!TextUtils.isEmpty(gcmToken)) {
      builder.add("_device_notification_id", gcmToken);
      builder.add("push_notification_type", "gcm");
    }

    // A formatting failure is logged and the date field is left out; the request is still sent.
    try {
      String dateCreatedAtFormatted =
          new SimpleDateFormat("dd-MMM-yyyy HH:mm Z", Locale.ENGLISH).format(Calendar.getInstance().getTime());
      builder.add("date", dateCreatedAtFormatted);
    } catch (Throwable e) {
      Logger.logException(e);
    }

    final RequestBody params = builder.build();

    Logger.tag(TAG).info("Start chat PARAMS: %s", params);

    final Observable<CallbackDialog> responseObservable = createRequest(serviceUrl, params, null, CallbackDialog.class, true);

    subscribeTo(responseObservable, callback);
  }

  /**
   * chatUrl is read when the observable is built, so a later updateSession does not redirect an
   * observable already created.
   */
  private <T> Observable<T> request(RequestBody params, String subResourceUrl, Class<T> clazz, boolean jsonContent) {
    Logger.tag(TAG).debug("Chat url: %s", chatUrl);
    return createRequest(chatUrl, params, subResourceUrl, clazz, jsonContent);
  }

  /**
   * Builds a cold observable that does nothing until it is subscribed. It then sends a POST
   * synchronously, parses the body with gson into the given class and emits that value followed by
   * completion. Every failure reaches the subscriber through onError instead of being thrown.
   */
  private <T> Observable<T> createRequest(final String url, final RequestBody body, final String append,
                                          final Class<T> clazz, final boolean setAcceptJsonHeader) {
    return Observable.create(new Observable.OnSubscribe<T>() {
      @Override
      public void call(final Subscriber<? super T> subscriber) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
          try {
            final StringBuilder builder = new StringBuilder(url);
            // Exactly one slash separates the base from the sub-path: "/chat" with "refresh"
            // becomes "/chat/refresh", and "/chat/" gains no second slash. With no sub-path the
            // URL still ends in a slash.
            if (!url.endsWith("/")) {
              builder.append('/');
            }
            if (!TextUtils.isEmpty(append)) {
              builder.append(append);
            }

            Logger.tag(TAG).debug("Request url %s", builder);

            final Request.Builder requestBuilder = new Request.Builder().url(builder.toString());
            requestBuilder.header("gms_user", gmsUser);

            if (setAcceptJsonHeader) {
              requestBuilder.header("Accept", "application/json");
            }

            requestBuilder.post(body);

            final Response response;
            try {
              final Request request = requestBuilder.build();
              final Call call = httpClient.newCall(request);
              response = FirebasePerfOkHttpClient.execute(call);
              if (!response.isSuccessful()) {
                response.close();
                // Client errors (400 to 499) are reported as ClientParamsException so observers
                // can tell them apart from server or transport failures, which arrive as
                // IOException.
                if (response.code() >= 400 && response.code() < 500) {
                  subscriber.onError(new ClientParamsException("Unexpected code " + response));
                } else {
                  subscriber.onError(new IOException("Unexpected code " + response));
                }
                return;
              }
            } catch (IOException e) {
              subscriber.onError(e);
              return;
            }

            final T value;
            try {
              value = gson.fromJson(response.body().charStream(), clazz);
              Logger.tag(TAG).info("Response: %s", value);
            } catch (Throwable e) {
              subscriber.onError(e);
              return;
            } finally {
              response.close();
            }
            subscriber.onNext(value);

            if (!response.isSuccessful()) {
              subscriber.onError(new IOException("Unexpected code " + response));
            } else {
              subscriber.onCompleted();
            }
          } catch (Throwable e) {
            subscriber.onError(e);
          }
        }
      }
    });
  }

  /**
   * Sets 15-second connect and read timeouts and takes the platform's default X509 trust manager
   * for the custom socket factory. Connections may use TLS 1.2, 1.1 or 1.0 with modern cipher
   * suites, and the CLEARTEXT spec also allows plain http URLs. If any of this setup throws, the
   * error is logged and the client is built with only the timeouts.
   */
  private OkHttpClient createHttpClient() {
    final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(15, TimeUnit.SECONDS).
        readTimeout(15, TimeUnit.SECONDS);
    try {
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
          TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init((KeyStore) null);
      TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
      if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
        throw new IllegalStateException("Unexpected default trust managers:"
            + Arrays.toString(trustManagers));
      }
      X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
      builder.sslSocketFactory(new CipherSuiteSocketFactory(), trustManager);
      ConnectionSpec connectionSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
          .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
          .build();
      List<ConnectionSpec> specList = new ArrayList<>();
      specList.add(connectionSpec);
      specList.add(ConnectionSpec.CLEARTEXT);
      builder.connectionSpecs(specList);
    } catch (Exception e) {
      Logger.tag(TAG).error("Error on OkHttp cipher and protocol setup", e.getMessage());
    }
    return builder.build();
  }

  /**
   * IDENTITY naming maps JSON keys to Java field names unchanged. Dates use millisecond precision
   * with a literal Z, DateTime and TranscriptEntry have their own adapters, and lenient parsing
   * accepts loosely formed JSON.
   */
  private Gson createGson() {
    return new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
        .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
        .registerTypeAdapter(TranscriptEntry.class, new TranscriptEntryAdapter())
        .setLenient()
        .create();
  }

  /**
   * Only the in-memory position is reset; the saved TRANSCRIPT_POSITION and the tracker's position
   * are left as they are. clear unsubscribes pending requests but keeps the composite usable for
   * later ones.
   */
  public void reset() {
    clearTypingState();
    transcriptPosition = 0;
    subscriptions.clear();
  }

  @Override
  public void onError() {
    Logger.tag(TAG).debug("Loading history FAIL");
    callback.closeSession(false);
  }

  /**
   * Rebuilds agent messages from the first chat in the history JSON, keeping only those newer than
   * transcriptPosition. Each message is dated at the chat start plus its time shift. A missing
   * chat, field, start date or self user closes the session early, and the session is closed after
   * the loop as well.
   */
  @Override
  public void onHistory(String json) {
    Logger.tag(TAG).debug("Loading history OK");
    if (chatId == null) {
      Logger.tag(TAG).debug("Assistance conversation item doesn't exist");
      return;
    }

    final JsonObject response = new JsonParser().parse(json).getAsJsonObject();
    final JsonObject history = response.get("history").getAsJsonObject();
    final JsonArray chats = history.getAsJsonArray("chats");
    final JsonObject chat = chats.size() > 0 ? chats.get(0).getAsJsonObject() : null;

    if (chat == null) {
      callback.closeSession(false);
      return;
    }
    final String connectionId = chat.get("connId").getAsString();
    final String chatDate = chat.get("dateStart").getAsString();
    final JsonObject dialogue = chat.get("dialogue").getAsJsonObject();
    final JsonArray messages = dialogue.getAsJsonArray("messages");

    boolean dataReady = connectionId != null && chatDate != null && messages != null;
    if (!dataReady) {
      callback.closeSession(false);
      return;
    }

    // dateStart is read as a compact year-to-second timestamp in GMT.
    final SimpleDateFormat chatDateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
    chatDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    Date chatBorn;
    try {
      chatBorn = chatDateFormatter.parse(chatDate);
    } catch (ParseException e) {
      Logger.tag(TAG).error("Error while parsing assistance history chat date");
      chatBorn = null;
    }

    if (chatBorn == null) {
      callback.closeSession(false);
      return;
    }

    final Long userId = getUserId();
    if (userId == null) {
      Logger.tag(TAG).debug("Assistance user doesn't exist");
      callback.closeSession(false);
      return;
    }

    for (JsonElement element : messages) {
      final JsonObject message = element.getAsJsonObject();
      final long ixnLine = message.get("eventId").getAsInt();
      // Events already covered by the live transcript are skipped: with position 5, event ids 4
      // and 5 are dropped and 6 is kept.
      if (ixnLine <= transcriptPosition) {
        continue;
      }

      final long timeShiftSeconds = message.get("timeShift").getAsLong();
      final String senderIdentifier = message.get("userType").getAsString();
      final String senderApparentName = message.get("userNick").getAsString();
      final String messageText = message.get("msgText").getAsString().trim();

      if (TextUtils.isEmpty(senderIdentifier) || TextUtils.isEmpty(messageText)) {
        continue;
      }

      // Skip client messages
      if (ChatPartyType.CLIENT.name().equals(senderIdentifier)) {
        continue;
      }

      final MessageItem messageItem = new MessageItem();
      messageItem.setChatId(chatId);
      messageItem.setKind(5);
      messageItem.setText(messageText);
      messageItem.setIncoming(true);
      messageItem.setType(0);
      messageItem.setSenderId(userId);
      if (!TextUtils.isEmpty(senderApparentName)) {
        messageItem.setSenderDisplayName(senderApparentName);
      }
      // timeShift is in seconds from the chat start; a shift of 90 places the message 90,000 ms
      // after chatBorn.
      messageItem.setDate(new Date(timeShiftSeconds * 1000 + chatBorn.getTime()));
      MessageItemStore.insertAndPublish(appContext, messageItem);
      saveMessage(messageItem);
    }

    callback.closeSession(false);
  }

  /**
   * While no self user exists, each call repeats the store lookup; once an id is found it is kept.
   */
  private Long getUserId() {
    if (userId == null) {
      UserItem user = UserStore.getSelfUser(appContext);
      if (user != null) {
        userId = user.getId();
      }
    }
    return userId;
  }

  public Long findChatId(Context context) {
    ConversationItem item = ConversationStore.getAssistanceConversation(context);
    return item != null ? item.getId() : null;
  }

  /**
   * Loads the assistance conversation and, when it exists, makes it active and unarchived with
   * this message as its last message. The unread count is recomputed for the user given to the
   * constructor, the update is stored, and a Stub event is posted on the EventBus.
   */
  private void saveMessage(final MessageItem message) {
    ConversationSearch
        .loadConversationById(appContext, chatId)
        .observeOn(Schedulers.io())
        .subscribe(new DefaultObserver() {
          @Override
          public void onNext(Object conversationItem) {
            handleConversation((ConversationItem) conversationItem);
          }

          public void handleConversation(ConversationItem conversationItem) {
            if (conversationItem != null) {
              conversationItem.setActive(true);
              conversationItem.setLastMessage(message);
              conversationItem.setLastMessageDate(message.getDate());
              conversationItem.setArchived(false);
              conversationItem.setUnreadCount(MessageItemStore.countUnreadMessages(appContext, user.getId(), message.getChatId()));
              ConversationStore.updateAndNotify(appContext, conversationItem);
              EventBus.getDefault().post(new Stub());
            }
          }
        });
  }

  /**
   * Raised by createRequest for 4xx responses. It is an inner class, so each instance is tied to
   * an AssistanceService.
   */
  @SuppressWarnings("WeakerAccess")
  public class ClientParamsException extends Exception {
    ClientParamsException(String message) {
      super(message);
    }
  }
}
