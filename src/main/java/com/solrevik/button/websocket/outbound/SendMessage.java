/*
 * Turns a stored chat message into an outbound JSON message with code 5. SendMessageBuilder
 * collects the sender and recipients as display names, the chat, the message and optional media.
 * build checks that the sender, recipients, message and chat are present. It then fills a nested
 * "message" object whose fields depend on the message's type code, and adds msg_id, chat_id, from
 * and to around it. typeName maps the type code to the name written under "type", and createEmpty
 * gives a header with an empty body.
 */
package com.solrevik.button.websocket.outbound;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;
import com.jaldatro.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SendMessage extends Message2
{

	/**
	 * Public, unlike most message classes here, so callers can wrap a header and body of their
	 * own; the code is fixed at 5 either way.
	 */
	public SendMessage(ObjectNode header, ObjectNode body) {
		super(header, body, 5);

	}


	public static class SendMessageBuilder {

		private MessageItem message;
		private ConversationItem chat;
		/**
		 * Holds display names, not users; it stays null until setRecipients is called.
		 */
		private List<String> to;
		private String from;
		private MediaContentItem media;

		public SendMessageBuilder() {
		}

		public SendMessageBuilder setSender(UserItem user) {
			if (user == null)  {
				from = null;
			} else {
				from = user.getDisplayName();
			}
			return this;
		}


		/**
		 * Copies display names into a new list and skips each null user with a warning, so [a,
		 * null, b] gives two names. A null list clears the recipients, which makes build return
		 * null.
		 */
		public SendMessageBuilder setRecipients(List<UserItem> users) {
			if (users == null) {
				to = null;
			} else {
				to = new ArrayList<>();
				for (UserItem user : users) {
					if (user == null)  {
						Logger.warn("SendMessage: null user");
					} else {
						to.add(user.getDisplayName());
					}
				}
			}
			return this;
		}

		public SendMessageBuilder setMedia(MediaContentItem media) {
			if (media == null)  {
				this.media = null;
			} else {
				this.media = media;
			}
			return this;
		}

		public SendMessageBuilder setChat(ConversationItem chat) {
			this.chat = chat;
			return this;
		}

		public SendMessageBuilder setMessage(MessageItem message) {
			this.message = message;
			return this;
		}

		public SendMessage createEmpty(int transactionId) {
			ObjectNode header = MessageFactory.newHeader(5, transactionId);
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

			return new SendMessage(header, body);
		}

		/**
		 * Returns null when sender, recipients, message or chat are missing,
		 * or when the message type is not supported.
		 */
		public SendMessage build(int trnId) {
			// Stays null on every path that rejects the input, and that null is what the caller
			// gets.
			SendMessage sendMessage = null;
			// TextUtils.isEmpty rejects both null and "", so a sender whose display name is empty
			// also fails this check.
			if (!TextUtils.isEmpty(from)
					&& to != null  && to.size() != 0
					&& message != null
					&& chat != null) {

				ObjectNode header = MessageFactory.newHeader(5, trnId);
				ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
				ObjectNode msgBody = new ObjectNode(JsonNodeFactory.instance);

				Integer typeCode = message.getTypeCode();

				// When the type code is null, no "message" object is added, but the envelope
				// fields below are still written and a message is returned.
				if (typeCode != null) {

					// "type" is written before the switch, so typeName runs for every non-null
					// code, including codes that the switch then turns away.
					msgBody.put("type", typeName(typeCode));

					switch (typeCode) {
						case 1:
						// Types 1 and 2 share the same fields. The media block is added only when
						// the media has a non-empty external id, and bucket and aspect ratio are
						// each added only when present.
						case 2:

							if (media != null && !TextUtils.isEmpty(media.getExtMediaId())) {
								String bucket = media.getBucket();
								if (bucket != null) {
									msgBody.put("bucket", bucket);
								}

								Float ar = media.getAspectRatio();
								if (ar  != null) {
									msgBody.put("aspect_ratio", ar);
								}

								msgBody.put("id", media.getExtMediaId());
							}

							if (!TextUtils.isEmpty(message.getText())) {
								msgBody.put("text", message.getText());
							}
							break;

						case 3:
							if (media != null && !TextUtils.isEmpty(media.getExtMediaId())) {
								Float duration = media.getDuration();
								// A missing duration, or one at or below -1, is sent as 0: -1.0
								// becomes 0.0, while 12.5 stays 12.5.
								msgBody.put("duration", duration == null || duration <= -1f ? 0f : duration);
								String bucket = media.getBucket();
								if (bucket != null) {
									msgBody.put("bucket", bucket);
								}
								msgBody.put("id", media.getExtMediaId());
							}
							break;

						case 0:
							// This case puts the text without the emptiness check that the other
							// cases use.
							msgBody.put("text", message.getText());
							break;

						case 4:
							// extra holds a comma-separated list, so "111,222" becomes contacts
							// ["111","222"]. String.split keeps inner empty pieces but drops
							// trailing ones, so "1,,2" gives three items and "1," gives one.
							String phones = message.getExtra();
							if (!TextUtils.isEmpty(phones)) {
								String[] phonesArr = phones.split(",");

								ArrayNode arr = new ArrayNode(JsonNodeFactory.instance);
								for (String item : phonesArr) {
									arr.add(item);
								}
								msgBody.set("contacts", arr);
							}
							break;

						case 15:
							// The external media id goes under tenor_id, alongside the media's
							// tenor URL, only when that id is non-empty.
							if (media != null && !TextUtils.isEmpty(media.getExtMediaId())) {

								Float ar = media.getAspectRatio();
								if (ar  != null) {
									msgBody.put("aspect_ratio", ar);
								}

								msgBody.put("tenor_id", media.getExtMediaId());
								msgBody.put("tenor_url",  media.getTenorUrl());
							}

							if (!TextUtils.isEmpty(message.getText())) {
								msgBody.put("text", message.getText());
							}

							break;

						case 16:
							// For an offer, the text, the reference (as offer_id) and the extra
							// (as subtype) are each added only when non-empty.
							String offerText = message.getText();
							if (!TextUtils.isEmpty(offerText)) {
								msgBody.put("text", offerText);
							}
							String offerId = message.getReference();
							if (!TextUtils.isEmpty(offerId)) {
								msgBody.put("offer_id", offerId);
							}
							String subtype = message.getExtra();
							if (!TextUtils.isEmpty(subtype)) {
								msgBody.put("subtype", subtype);
							}
							break;

						case 21:
							// For a sticker, the reference is sent under "name", and both it and
							// the text are skipped when empty.
							String stickerText = message.getText();
							if (!TextUtils.isEmpty(stickerText)) {
								msgBody.put("text", stickerText);
							}
							String stickerName = message.getReference();
							if (!TextUtils.isEmpty(stickerName)) {
								msgBody.put("name", stickerName);
							}
							break;

						default:
							// Any other code, 19 for example, returns null at once, so no
							// half-filled message is built.
							return sendMessage;
					}

					body.set("message", msgBody);
				}

				body.put("msg_id", message.getMsgId());
				body.put("chat_id", chat.getChatId());
				body.put("from", from);

				// The recipient names are copied in list order into a JSON array.
				ArrayNode toArr = new ArrayNode(JsonNodeFactory.instance);
				for (String item : to) {
					toArr.add(item);
				}
				body.set("to", toArr);

				sendMessage = new SendMessage(header, body);
			}
			return sendMessage;
		}

		/**
		 * Codes 15, 16, 19 and 21 are mapped by name. Every other code picks the enum constant at
		 * that position in declaration order, so code 3 gives the fourth constant.
		 */
		private String typeName(Integer typeCode) {
			String typeStr;
			switch (typeCode) {
				case 16:
					typeStr = MessageItem.TYPE_STRINGS.offer.name();
					break;
				case 15:
					typeStr = MessageItem.TYPE_STRINGS.gif.name();
					break;
				case 19:
					typeStr = MessageItem.TYPE_STRINGS.text.name();
					break;
				case 21:
					typeStr = MessageItem.TYPE_STRINGS.sticker.name();
					break;
				default:
					typeStr = MessageItem.TYPE_STRINGS.values()[typeCode].name();
			}
			return typeStr;
		}
	}
}
