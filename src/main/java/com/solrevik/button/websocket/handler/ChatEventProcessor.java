/*
 * Handles a chat event for a conversation already stored locally. It finds the conversation by the
 * event's chat_id and resolves the sender from "from". If getFirstMessageByType finds no message
 * for that sender in that conversation, it inserts a new message item for them. An event with no
 * matching conversation or no known sender changes nothing.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.websocket.core.Message2;

import java.util.Date;
import java.util.UUID;

public class ChatEventProcessor implements EventProcessor {
	@Override
	public void process(Context context, Message2 message, JsonNode node, Object... params) {

		if (message == null || node == null) return;

		ConversationItem conversationItem = null;
		JsonNode chatIdNode = node.path("chat_id");
		if (chatIdNode.isTextual()) {
			String p2pChat = chatIdNode.asText();
			conversationItem = ConversationStore.getConversationByUserKey(context, p2pChat);
		}

		if (conversationItem != null) {
			long ts;
			JsonNode tsNode = node.path("ts");
			// When ts is absent or cannot be read as a long, the server clock is used instead, so
			// the new item still gets a date.
			if (tsNode.canConvertToLong()) {
				ts = tsNode.longValue();
			} else {
				ts = ServerTime.currentServerTime();
			}

			UserItem startedMissedConvUser = null;
			JsonNode jsonNodeFrom = node.path("from");
			if (jsonNodeFrom.isTextual()) {
				String from = jsonNodeFrom.asText();
				startedMissedConvUser = UserStore.findByRemoteId(context, from);
				if (startedMissedConvUser != null) {
					MessageItem firstMessageItem = MessageItemStore.getFirstMessageByType(context, startedMissedConvUser.getId(), conversationItem.getId());
					// The item is inserted only when the lookup returns null, so a repeated event
					// adds no second item for the same user and conversation.
					if (firstMessageItem == null) {
						MessageItem messageItem = new MessageItem();
						messageItem.setTypeCode(9);
						messageItem.setSender(UUID.randomUUID().toString());
						messageItem.setKind(7);
						messageItem.setContactId(startedMissedConvUser.getId());
						messageItem.setChatId(conversationItem.getId());
						// The date is moved 365 days past ts: 365*24*60*60*1000 = 31,536,000,000
						// ms, so a ts of 1,000 gives 31,536,001,000.
						messageItem.setDate(new Date(ts + (365L * 24 * 60 * 60 * 1000)));
						if (messageItem.getId() == null) {
							MessageItemStore.insertAndPublish(context, messageItem);
						} else {
							MessageItemStore.updateAndPublish(context, messageItem);
						}
					}
				}
			}
		}
	}
}
