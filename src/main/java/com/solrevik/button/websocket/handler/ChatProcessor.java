/*
 * Creates or updates the local conversation for a chat event. The event is handed to the database
 * thread. There, saveChat checks for a current user and resolves the sender, inserting a minimal
 * user when the remote id is unknown. It then loads the conversation by chat_id or builds a new
 * one, and applies the p2p flag and the name and avatar fields. Finally it saves or updates the
 * conversation, depending on whether it already has an id.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.websocket.WebsocketUtils;
import com.solrevik.button.websocket.core.Message2;

import java.util.Date;

class ChatProcessor implements EventProcessor {

	/**
	 * Written at the start of each saveChat run and read only within that run.
	 */
	private UserItem currentUser;

	@Override
	public void process(final Context context, Message2 message, final JsonNode node, Object... params) {
		// The node and context are captured by the runnable and read later on the database thread,
		// after process has returned.
		DbThread.post(new Runnable() {
			@Override
			public void run() {
				saveChat(context, node);
			}
		});
	}

	private void saveChat(Context context, JsonNode node) {
		if (node != null) {
			// Conversation store calls get the application context, while user lookups get the
			// context that was passed in.
			Context appCtx = context.getApplicationContext();
			// Nothing is saved while there is no current user. It is looked up on every event,
			// since the dispatcher reuses this instance.
			currentUser = UserStore.getCurrentUser();
			if (currentUser == null) return;

			JsonNode chatIdNode = node.path("chat_id");
			// An event without a textual chat_id is dropped before any sender lookup, so no user
			// is inserted for it.
			if (!chatIdNode.isMissingNode() && chatIdNode.isTextual()) {
				String chatId = chatIdNode.asText();
				long ts;
				JsonNode tsNode = node.path("ts");
				if (tsNode.canConvertToLong()) {
					ts = tsNode.longValue();
				} else {
					ts = ServerTime.currentServerTime();
				}
				JsonNode jsonNodeFrom = node.path("from");
				UserItem senderItem = null;
				if (jsonNodeFrom.isTextual()) {
					String from = jsonNodeFrom.asText();
					senderItem = UserStore.findByRemoteId(context, from);
					// For an unknown remote id, a user is stored with the id as its display name,
					// opt-in and verified set to false, and state 0. Its id is read further down
					// when a new conversation is built.
					if (senderItem == null) {
						senderItem = new UserItem();
						senderItem.setDisplayName(from);
						senderItem.setMarketingOptIn(false);
						senderItem.setVerified(false);
						senderItem.setUserState(0);

						UserStore.insertUser(context, senderItem);
						// Linking the new user to a contact runs asynchronously and is not awaited
						// before the conversation is saved.
						CombinedContacts.getContactWithLinkedUserItemAsync(context, senderItem);
					}
				}

				ConversationItem conversationItem = ConversationStore.getConversationByUserKey(appCtx, chatId);
				// Only a new conversation gets its chat id (by which its messages find it), type 1,
				// a user id and ts-based dates; an existing one keeps them.
				if (conversationItem == null) {
					conversationItem = new ConversationItem();
					conversationItem.setUserKey(chatId);
					if (senderItem != null) {
						conversationItem.setUserId(senderItem.getId());
					}
					conversationItem.setType(1);
					conversationItem.setCreatedAt(new Date(ts));
					conversationItem.setUpdatedAt(new Date(ts));
				}

				// The flag is only ever set to true here and never cleared, so a conversation once
				// marked p2p stays marked.
				if (WebsocketUtils.isP2pChat(chatId)) {
					conversationItem.setP2p(true);
				}

				// Name and avatar fields are overwritten only when the event carries them as text;
				// absent fields keep their stored values.
				JsonNode jsonNodeChatName = node.path("chat_name");
				if (jsonNodeChatName.isTextual()) {
					conversationItem.setName(jsonNodeChatName.asText());
				}
				JsonNode jsonNodeAvatarId = node.path("avatar_id");
				if (jsonNodeAvatarId.isTextual()) {
					conversationItem.setAvatarId(jsonNodeAvatarId.asText());
				}
				JsonNode jsonNodeAvatarBucket = node.path("avatar_bucket");
				if (jsonNodeAvatarBucket.isTextual()) {
					conversationItem.setAvatarBucket(jsonNodeAvatarBucket.asText());
				}
				// A null id marks a conversation that has not been persisted yet; one loaded from
				// the store goes through updateAndNotify instead.
				if (conversationItem.getId() == null) {
					ConversationStore.saveConversation(appCtx, conversationItem);
				} else {
					ConversationStore.updateAndNotify(appCtx, conversationItem);
				}
			}
		}
	}
}
