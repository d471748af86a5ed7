/*
 * Builds the form parameters for each chat action and hands them to ChatService. It subscribes to
 * the returned Observable on the RxJava io scheduler, so the blocking HTTP call runs off the
 * caller's thread. Starting a chat posts the user's details and push token; on success it stores
 * the session id, user id and subject in preferences and then asks AssistanceManager to connect
 * comet. Sending a message posts to the refresh path and records the outcome on the MessageItem,
 * while the typing calls discard their results. Because no observeOn is applied, every success and
 * error callback runs on an io thread.
 */
package com.solrevik.button.stories.assistance.data.api;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.assistance.AssistanceManager;
import com.solrevik.button.stories.assistance.data.api.pojo.ChatResponse;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.common.SimpleObserver;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ChatServiceManager {

	private static final String COMET = "comet";
	private static final String GCM = "gcm";

	private static final String EMAIL = "email";
	private static final String SUBJECT = "subject";
	private static final String SUBSCRIPTION_ID = "subscriptionID";
	private static final String USER_DISPLAY_NAME = "userDisplayName";
	private static final String PUSH_NOTIFICATION_DEVICE_ID = "push_notification_deviceid";
	private static final String PUSH_NOTIFICATION_TYPE = "push_notification_type";
	private static final String PUSH_NOTIFICATION_LANGUAGE = "push_notification_language";
	private static final String PUSH_NOTIFICATION_DEBUG = "push_notification_debug";
	private static final String MESSAGE = "message";
	private static final String TRANSCRIPT_POSITION = "transcriptPosition";
	private static final String NOTIFY_BY = "notify_by";
	private static final String SERVICE_ID = "service_id";
	private static final String FIRST_NAME = "firstName";
	private static final String LAST_NAME = "lastName";


	private static final String APPEND_PATH_REFRESH = "refresh";
	private static final String APPEND_PATH_START_TYPING = "startTyping";
	private static final String APPEND_PATH_STOP_TYPING = "stopTyping";
	private static final String VERBOSE = "_verbose";

	private final Context appContext;
	private final ChatService chatService;


	/**
	 * Shared by startChat and refreshText. Starting either request unsubscribes the previous one if it
	 * is still running, so only the latest subscription is held.
	 */
	private Subscription chatSubscription;

	/**
	 * Shared by startTyping and stopTyping, so a typing request only replaces an earlier typing request.
	 */
	private Subscription typingSubscription;

	public ChatServiceManager(Context context, ChatService chatService) {
		// Stores the application context, which the io-thread callbacks later use for preferences
		// and the repository, so the passed-in context itself is not kept.
		this.appContext = context.getApplicationContext();
		this.chatService = chatService;
	}



	/**
	 * Prepares parameters and request to start the chat session
	 */
	public void startChat(final String chatServerUrl,
						  final String currentGMSUserId,
						  final OkHttpClient okHttpClient,
						  final Gson jsonConverter,
						  final String sessionId,
						  final UserItem currentUserItem,
						  final String subject,
						  final String supportUserName,
						  final String pushToken) {

		final String firstName = currentUserItem.getFirstName();
		final String lastName = currentUserItem.getLastName();
		final String email = currentUserItem.getEmail();

		// A null name, email, subject, display name or push token is sent as an empty string, so
		// every field is always present in the form. subscriptionID and push_notification_language
		// are always empty, _verbose is true, notify_by is comet and the push type is gcm.
		FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder()
				.add(SERVICE_ID, sessionId)
				.add(VERBOSE, "true")
				.add(NOTIFY_BY, COMET)
				.add(FIRST_NAME, firstName == null ? "" : firstName)
				.add(LAST_NAME, lastName == null ? "" : lastName);
				// The chain is split here but continues on the same builder, so these fields
				// follow the first five in one body.
				formEncodingBuilder.add(EMAIL, email == null ? "" : email)
				.add(SUBJECT, subject == null ? "" : subject)
				.add(SUBSCRIPTION_ID, "")
				.add(USER_DISPLAY_NAME, supportUserName == null ? "" : supportUserName)
				.add(PUSH_NOTIFICATION_DEVICE_ID, pushToken == null ? "" : pushToken)
				.add(PUSH_NOTIFICATION_TYPE, GCM)
				.add(PUSH_NOTIFICATION_LANGUAGE, "")
				.add(PUSH_NOTIFICATION_DEBUG, "false");


		RequestBody parameters = formEncodingBuilder.build();

		ButtonLogger.info("Start chat PARAMS: " + parameters.toString());

		Observable<ChatResponse> chatResponseObservable = chatService.startChatObservable(chatServerUrl, currentGMSUserId, parameters, okHttpClient, jsonConverter);
		if (chatResponseObservable != null) {
			if (chatSubscription != null && !chatSubscription.isUnsubscribed())
				chatSubscription.unsubscribe();

			// Only onNext is overridden, so the session is saved and comet is connected only after
			// a successful, parsed start response. commit() writes the preferences synchronously
			// on the io thread before connectComet runs.
			chatSubscription = chatResponseObservable.subscribeOn(Schedulers.io())
					.subscribe(new SimpleObserver<ChatResponse>() {

						@Override
						public void onNext(ChatResponse chatResponse) {
							// save session ID
							PreferencesHelper.getPreferences(appContext).edit()
									.putString("SESSION_ID", sessionId)
									.putString("GMS_USER_ID", currentGMSUserId)
									.putString("SUBJECT", subject)
									.commit();
							// connect comet
							AssistanceManager.getAssistanceManager().connectComet();
						}
					});
		}

	}


	/**
	 * Prepare parameters and request to sending messages.
	 */
	public void refreshText(final String chatServerUrl,
							final String currentGMSUserId,
							final OkHttpClient okHttpClient,
							final Gson jsonConverter,
							final MessageItem messageItem,
							final int messagePosition) {

		// A null message, or a message with null text, sends nothing and leaves the item's state
		// unchanged.
		if (messageItem == null || messageItem.getText() == null)
			return;

		// The transcript position is sent as decimal text (for example, 7 becomes "7"), together
		// with the message text and _verbose=true, to the chat url plus "/refresh".
		RequestBody parameters = new FormEncodingBuilder()
				.add(VERBOSE, "true")
				.add(TRANSCRIPT_POSITION, "" + messagePosition)
				.add(MESSAGE, messageItem.getText())
				.build();

		Observable<ChatResponse> chatResponseObservable = chatService.requestObservable(chatServerUrl, currentGMSUserId, parameters, okHttpClient, jsonConverter, APPEND_PATH_REFRESH);
		if (chatResponseObservable != null) {
			if (chatSubscription != null && !chatSubscription.isUnsubscribed())
				chatSubscription.unsubscribe();

			chatSubscription = chatResponseObservable.subscribeOn(Schedulers.io())
					.subscribe(new SimpleObserver<ChatResponse>() {

						// Any error (an HTTP status, an I/O failure or a parse failure) marks the
						// item with state 3, and a parsed response marks it with state 4. Each
						// change is persisted and announced through
						// MessageItemRepository.updateWithEvent.
						@Override
						public void onError(Throwable e) {
							messageItem.setState(3);
							MessageItemRepository.updateWithEvent(appContext, messageItem);

						}

						@Override
						public void onNext(ChatResponse chatResponse) {
							messageItem.setState(4);
							MessageItemRepository.updateWithEvent(appContext, messageItem);

						}
					});
		}
	}

	/**
	 * Posts only _verbose=true to the chat url plus "/startTyping". EmptyObserver receives the
	 * result, so neither success nor failure changes any state here.
	 */
	public void startTyping(final String chatServerUrl, final String currentGMSUserId, final OkHttpClient okHttpClient, final Gson jsonConverter) {

		RequestBody parameters = new FormEncodingBuilder()
				.add(VERBOSE, "true")
				.build();

		Observable<ChatResponse> chatResponseObservable = chatService.requestObservable(chatServerUrl, currentGMSUserId, parameters, okHttpClient, jsonConverter, APPEND_PATH_START_TYPING);
		if (chatResponseObservable != null) {
			if (typingSubscription != null && !typingSubscription.isUnsubscribed())
				typingSubscription.unsubscribe();

			typingSubscription = chatResponseObservable.subscribeOn(Schedulers.io())
					.subscribe(EmptyObserver.INSTANCE);
		}
	}


	/**
	 * Posts to the chat url plus "/stopTyping". Like startTyping, this unsubscribes a typing
	 * request that is still running.
	 */
	public void stopTyping(final String chatServerUrl, final String currentGMSUserId, final OkHttpClient okHttpClient, final Gson jsonConverter) {

		RequestBody parameters = new FormEncodingBuilder()
				.add(VERBOSE, "true")
				.build();

		Observable<ChatResponse> chatResponseObservable = chatService.requestObservable(chatServerUrl, currentGMSUserId, parameters, okHttpClient, jsonConverter, APPEND_PATH_STOP_TYPING);
		if (chatResponseObservable != null) {
			if (typingSubscription != null && !typingSubscription.isUnsubscribed())
				typingSubscription.unsubscribe();

			typingSubscription = chatResponseObservable.subscribeOn(Schedulers.io())
					.subscribe(EmptyObserver.INSTANCE);
		}
	}

	/**
	 * Returns the ChatService passed to the constructor, the same instance all four request
	 * methods use.
	 */
	public ChatService getChatService() {
		return chatService;
	}

}
