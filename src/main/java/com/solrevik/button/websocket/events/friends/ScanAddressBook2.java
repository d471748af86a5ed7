/*
 * Builds the address-book scan event, type 51, mapping each contact id to the emails and
 * digit-only phone numbers taken from its unsynced raw entries for the current scan. The
 * constructor is private, so only the Builder creates instances: withInternalContacts collects the
 * data and build adds the generated header. Every contact, every skipped raw entry and every
 * accepted phone is written to the debug log.
 */
package com.solrevik.button.websocket.events.friends;

import android.provider.ContactsContract;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.repository.InternalContactRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

import java.util.ArrayList;
import java.util.List;

public class ScanAddressBook2 extends ButtonEvent {

	private ScanAddressBook2(ObjectNode header, ObjectNode body) {
		super(header, body);
		type = 51;
	}

	/**
	 * Keeps only the ASCII digits 48 to 57 ('0' to '9'), so "+1 (555) 010-2030" becomes
	 * "15550102030"; null input returns null.
	 */
	private static String stripNonDigits(final CharSequence input){
		if(input == null) return null;
		final StringBuilder sb = new StringBuilder();
		for(int i = 0; i < input.length();i++) {
			final char c = input.charAt(i);
			if(c > 47 && c < 58) sb.append(c);
		}
		return sb.toString();

	}

	public static class Builder {
		/**
		 * Stays null until withInternalContacts gets a non-null list or build substitutes an empty
		 * object.
		 */
		private ObjectNode contacts;

		public ScanAddressBook2 build(int responseId){
			// HEADER
			ObjectNode header = ButtonEventHelper.generateHeader(51, responseId);
			// BODY
			ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
			// Without collected data, the body still sends an empty contacts object.
			if (contacts == null) contacts = new ObjectNode(JsonNodeFactory.instance);
			body.set("contacts", contacts);
			ButtonLogger.info("BODY: "+body);

			return new ScanAddressBook2(header, body);
		}

		public void withInternalContacts(List<InternalContact> internalContacts){
			if (internalContacts != null){
				// A non-null list replaces any contacts gathered by a previous call.
				contacts = new ObjectNode(JsonNodeFactory.instance);
				// ids[], emails[], phones[]
				// search internal raw contacts with current synced field in false and scan index equals to current.
				ArrayList<String> emails = null;
				ArrayList<String> phones = null;
				String phone;

				for (InternalContact internalContact : internalContacts){
					ButtonLogger.debug("ScanAddressBook2: "+ InternalContactRepository.toString(internalContact));
					// Cleared for each contact so the lists hold only that contact's values.
					emails = null;
					phones = null;

					Integer currentScanIndex = internalContact.getCurrentScanIndex();
					// Contacts without a scan index are logged and omitted from the output.
					if (currentScanIndex == null) {
						ButtonLogger.debug("ScanAddressBook2: currentScanIndex == null");
						continue;
					}
					int csi = currentScanIndex.intValue();

					List<InternalContactRaw> rawContactsList = internalContact.getInternalContactRawList();
					if (rawContactsList != null){
						for (InternalContactRaw rawContact : rawContactsList){
							// An entry is accepted only when synced is exactly false and its scan
							// index matches the contact's; every other entry falls through to the
							// skip log below.
							if (rawContact.getSynced() != null && !rawContact.getSynced() && rawContact.getCurrentScanIndex() != null && rawContact.getCurrentScanIndex().intValue() == csi){
								String mimeType = rawContact.getMimeType();
								if (mimeType != null) {
									if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
										String email = rawContact.getData();
										if (!TextUtils.isEmpty(email)){
											if (emails == null) emails = new ArrayList<String>();
											emails.add(email);
										}
									} else if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)){
										phone = rawContact.getData();
										// Stripping runs before the empty check, so a number with
										// no digits at all, such as "---", becomes "" and is
										// dropped.
										phone = stripNonDigits(phone);
										if (!TextUtils.isEmpty(phone)){
											if (phones == null) phones = new ArrayList<String>();
											phones.add(phone);
											ButtonLogger.debug("ScanAddressBook2: "+internalContact.getId()+", phone: "+phone);
										}
									}
								}
							} else {
								// Logs the raw data, the synced flag and both scan indexes, which
								// shows why an entry was filtered out.
								ButtonLogger.debug("ScanAddressBook2: skip "+ rawContact.getData()+", "+rawContact.getSynced()+", "
										+rawContact.getCurrentScanIndex()+", "+csi);
							}
						}
					} else {
						// A contact with no raw list can still get no values, so the id check
						// below leaves it out.
						ButtonLogger.debug("ScanAddressBook2: raw null for "+internalContact.getId());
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
						for(String ph : phones){
							phonesForSend.add(ph);
						}
						jsonNode.set("phones", phonesForSend);
					}

					// Contacts with a null id or no values are omitted; the id's decimal text is
					// the key, and a repeated id replaces the earlier entry.
					if (jsonNode.size() > 0 && id != null)
						contacts.set(id+"", jsonNode);

				}
			}
		}
	}
}
