/*
 * Handles a server notice of a new msisdn for a user. process requires "from" and "msisdn" as
 * text, and updateMsisdn stores the value in the user's referral code field. When a previous value
 * existed, the user's first combined contact is detached from the phonebook if it has a positive
 * profile id and deleted otherwise. The contact link is then rebuilt asynchronously, and
 * UserProcessor.convertSmsOutConversation runs for the user.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.websocket.core.Message2;
import com.jaldatro.common.log.Logger;

class MsisdnProcessor implements EventProcessor {
	@Override
	public void process(Context context, Message2 message, JsonNode node, Object... params) {
		if (node == null) {
			Logger.debug("MsisdnProcessor null node");
			return;
		}

		JsonNode fromNode = node.path("from");
		if (!fromNode.isTextual()) {
			Logger.debug("MsisdnProcessor missed FROM node");
			return;
		}

		JsonNode msisdnNode = node.path("msisdn");
		if (!msisdnNode.isTextual()) {
			Logger.debug("MsisdnProcessor missed MSISDN node");
			return;
		}

		updateMsisdn(context, fromNode.asText(), msisdnNode.asText());
	}

	static void updateMsisdn(final Context context, String from, String msisdn) {
		UserItem userItem = UserStore.findByRemoteId(context, from);
		if (userItem == null) {
			Logger.debug("MsisdnProcessor missed user: %s", from);
			return;
		}

		String oldMsisdn = userItem.getReferralCode();
		// msisdn is never null here, so equals also works when oldMsisdn is null. An empty or
		// unchanged value skips everything below. For example, old null and new "x" updates the
		// user but skips the contact block.
		if (!msisdn.equals(oldMsisdn) && !TextUtils.isEmpty(msisdn)) {
			Logger.debug("MsisdnProcessor: %s -> %s", userItem, msisdn);
			userItem.setReferralCode(msisdn);
			UserStore.updateUserQuietly(context, userItem);

			// When there was no previous value, the contact step is skipped and only the relinking
			// below runs.
			if (oldMsisdn != null) {
				CombinedContact combinedContact = CombinedContacts.getFirstContactForUser(context, userItem.getId());
				if (combinedContact == null) {
					Logger.debug("MsisdnProcessor missed contact: %s", userItem);
					return;
				}

				long profileId = combinedContact.getProfileId();
				// With a positive profile id, the phonebook entry is removed but the contact is
				// kept. Its contact id becomes the negated profile id (42 gives -42), and its
				// contact, group, status and rank are cleared.
				if (profileId > 0) {
					CombinedContacts.deleteFromPhonebook(context, combinedContact);

					combinedContact.setContact(null);
					combinedContact.setContactId(-profileId);
					combinedContact.setGroupId(null);
					combinedContact.setStatus(null);
					combinedContact.setRank(null);

					CombinedContacts.updateContactAsync(context, combinedContact);
				} else {
					CombinedContacts.deleteContactAsync(context, combinedContact);
				}
			}
			CombinedContacts.getContactWithLinkedUserItemAsync(context, userItem);
			UserProcessor.convertSmsOutConversation(context, null, userItem);
		} else {
			Logger.debug("MsisdnProcessor: same msisdn for %s, %s", from, msisdn);
		}
	}
}
