/*
 * Sends commands to NetworkService as intents carrying an action string and, where needed, an id
 * extra. Static helpers fire one-off requests. An instance tracks the foreground state, opening or
 * closing the connection and location updates on each change. onForeground and onBackground act
 * only when the inForeground flag flips, so repeated calls send nothing more.
 */
package com.solrevik.button;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.location.LocationManager;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.onboarding.OnboardingController;

public class ServiceHelper {
	/**
	 * Uses the application context, so the long-lived helper holds on to no activity.
	 */
	private Context appContext;
	/**
	 * Set only while onboarding is complete. During onboarding, foreground calls leave it false
	 * and onBackground does nothing.
	 */
	private boolean inForeground;
	/**
	 * Cached main user. A null value triggers a repository lookup on the next foreground
	 * transition.
	 */
	private UserItem user;

	public ServiceHelper(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void newIntentStartUpdateDeviceInfo(@NonNull Context context) {
		Intent intent = new Intent(context, NetworkService.class)
				.setAction("UPDATE_DEVICE_INFO_ACTION");
		context.startService(intent);
	}

	public static void newIntentSendMessage(@NonNull Context context, long messageId) {
		Intent intent = new Intent(context, NetworkService.class)
				.putExtra("MESSAGE_ID", messageId)
				.setAction("SEND_MESSAGES_ACTION");
		context.startService(intent);
	}

	public static void newIntentSendContacts(@NonNull Context context) {
		Intent intent = new Intent(context, NetworkService.class)
				.setAction("SEND_CONTACTS_ACTION");
		context.startService(intent);
	}

	public static void newIntentGetUsersInfo(@NonNull Context context) {
		Intent intent = new Intent(context, NetworkService.class)
				.setAction("REQUEST_GET_ALL_USERS_INFO_ACTION");
		context.startService(intent);
	}

	public static void newIntentTyping(@NonNull Context context, long conversationId) {
		Intent intent = new Intent(context, NetworkService.class)
				.setAction("TYPING")
				.putExtra("CONVERSATION_ID", conversationId);
		context.startService(intent);
	}

	/**
	 * Unlike the other helpers, this one tolerates a null context by sending nothing.
	 */
	public static void newIntentInitSetChat(Context context, long conversationId) {
		if (context != null) {
			Intent intent = new Intent(context, NetworkService.class)
					.setAction("INIT_GROUP")
					.putExtra("CONVERSATION_ID", conversationId);
			context.startService(intent);
		}
	}

	/**
	 * Replaces the cached user. Passing null forces a fresh lookup the next time onForeground
	 * acts.
	 */
	public void setMainUser(UserItem user) {
		this.user = user;
	}

	void onForeground() {
		// For example, with onboarding at 11 and the flag false, this sets the flag and connects
		// location. It sends CONNECT_ACTION only for a main user. Before onboarding completes, it
		// does nothing at all.
		if (!inForeground && isOnboardingComplete()) {
			inForeground = true;
			if (user == null) {
				user = UserItemRepository.getMainUserItem(appContext);
			}
			if (user != null && user.getIsMainUser()) {
				startNetworkServiceWithAction("CONNECT_ACTION");
			}
			LocationManager.getInstance(appContext).connect();
		}
	}

	void onBackground() {
		if (inForeground) {
			inForeground = false;
			// DISCONNECT_ACTION goes out on every foreground exit, even when no CONNECT_ACTION was
			// sent because there was no main user.
			startNetworkServiceWithAction("DISCONNECT_ACTION");
			LocationManager.getInstance(appContext).disconnect();
		}
	}

	private void startNetworkServiceWithAction(String action) {
		Intent intent = new Intent(appContext, NetworkService.class)
				.setAction(action);
		appContext.startService(intent);
	}

	/**
	 * Checks no user and is not tied to a transition, so every call while in the foreground with
	 * onboarding complete sends another CONNECT_ACTION.
	 */
	public void connectIfNeeded() {
		if (inForeground && isOnboardingComplete()) {
			startNetworkServiceWithAction("CONNECT_ACTION");
		}
	}

	// 11 is the onboarding "complete" state
	private boolean isOnboardingComplete() {
		// LogoutController sets the state to 1, which makes this false until onboarding reaches 11
		// again.
		return OnboardingController.getInstance(appContext).getCurrentState() == 11;
	}

	public static void newIntentSyncDeletedMessages(@NonNull Context context) {
		Intent intent = new Intent(context, NetworkService.class)
				.setAction("DELETE_MESSAGES");
		context.startService(intent);
	}
}
