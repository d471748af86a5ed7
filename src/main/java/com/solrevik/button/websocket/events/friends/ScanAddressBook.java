/*
 * Builds the address-book scan event, type 20, whose body maps each contact id to the emails and
 * phones found in its unsynced raw entries for the current scan. Callers fill the Builder with
 * withInternalContacts and then call build, which wraps the collected contacts with a generated
 * header. If build runs without that call, or after a null list, the body carries an empty
 * contacts object.
 */
package com.solrevik.button.websocket.events.friends;

import android.provider.ContactsContract;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

import java.util.ArrayList;
import java.util.List;

public class ScanAddressBook extends ButtonEvent {

	public ScanAddressBook(ObjectNode header, ObjectNode body) {
		super(header, body);
		type = 20;
	}

	public static class Builder {
		  /**
		   * Collected id-to-values map; it stays null until withInternalContacts gets a non-null
		   * list or build fills it with an empty object.
		   */
		  private ObjectNode contacts;

		public ScanAddressBook build(int responseId){
			// HEADER
			ObjectNode header = ButtonEventHelper.generateHeader(20, responseId);
			// BODY
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
			// With nothing collected, the event still carries a contacts key holding an empty
			// object.
			if (contacts == null) contacts = new ObjectNode(JsonNodeFactory.instance);
			body.set("contacts", contacts);
			ButtonLogger.info("BODY: "+body);

			return new ScanAddressBook(header, body);
		}

		public void withInternalContacts(List<InternalContact> internalContacts){
			if (internalContacts != null){
				// Each non-null call replaces whatever an earlier call collected.
				contacts = new ObjectNode(JsonNodeFactory.instance);
				// ids[], emails[], phones[]
				// search internal raw contacts with current synced field in false and scan index equals to current.
				ArrayList<String> emails = null;
				ArrayList<String> phones = null;

				for (InternalContact internalContact : internalContacts){
					// Reset for every contact, so values found for one contact never carry over to
					// the next.
					emails = null;
					phones = null;

					Integer currentScanIndex = internalContact.getCurrentScanIndex();
					// Contacts without a current scan index are skipped entirely and never appear
					// in the output.
					if (currentScanIndex == null) continue;
					int csi = currentScanIndex.intValue();

					List<InternalContactRaw> rawContactsList = internalContact.getInternalContactRawList();
					if (rawContactsList != null){
						for (InternalContactRaw rawContact : rawContactsList){
							// A raw entry counts only if synced is exactly false (null is
							// excluded) and its scan index equals the contact's; for example, with
							// contact index 3, a raw entry with index 2 is ignored.
							if (rawContact.getSynced() != null && !rawContact.getSynced() && rawContact.getCurrentScanIndex() != null && rawContact.getCurrentScanIndex().intValue() == csi){
								String mimeType = rawContact.getMimeType();
								if (mimeType != null) {
									// Entries of any other MIME type are ignored, as are email and
									// phone entries whose data is null or empty.
									if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
										String email = rawContact.getData();
										if (!TextUtils.isEmpty(email)){
											if (emails == null) emails = new ArrayList<String>();
											emails.add(email);
										}
									} else if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)){
										String phone = rawContact.getData();
										if (!TextUtils.isEmpty(phone)){
											if (phones == null) phones = new ArrayList<String>();
											phones.add(phone);
										}
									}
								}
							}
						}
					}

					Long id = internalContact.getId();

					ObjectNode jsonNode = new ObjectNode(JsonNodeFactory.instance);
					if (emails != null && emails.size() > 0){
						ArrayNode emailsForSend = new ArrayNode(JsonNodeFactory.instance);
						for(String email : emails){
							emailsForSend.add(email);
						}
						jsonNode.set("emails", emailsForSend);
					}
					if (phones != null && phones.size() > 0){
						ArrayNode phonesForSend = new ArrayNode(JsonNodeFactory.instance);
						for(String phone : phones){
							phonesForSend.add(phone);
						}
						jsonNode.set("phones", phonesForSend);
					}

					// The key is the id as a decimal string, so contact 42 becomes "42":
					// {"emails":[...],"phones":[...]}. Contacts with a null id or with no email or
					// phone are left out, and a repeated id overwrites the earlier entry.
					if (jsonNode.size() > 0 && id != null)
						contacts.set(id+"", jsonNode);

				}
			}
		}
	}
}
