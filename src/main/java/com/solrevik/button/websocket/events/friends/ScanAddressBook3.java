/*
 * Turns the app's contact records into an address-book upload. withInternalContacts walks each
 * contact's raw rows, keeps the phone numbers that are not yet synced and belong to the contact's
 * current scan, normalises and de-duplicates them, and stores them per contact id. build then
 * wraps that map under "contacts" and logs the body. Call withInternalContacts before build;
 * otherwise an empty "contacts" object is sent.
 */
package com.solrevik.button.websocket.events.friends;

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

public class ScanAddressBook3 extends ButtonEvent {

    private ScanAddressBook3(ObjectNode header, ObjectNode payload) {
        super(header, payload);
        this.type = 68;
    }

    public static class Builder {
        /**
         * Maps the contact id, as a string, to an object holding a "phones" array, e.g. {"42":
         * {"phones": ["+155501099"]}}.
         */
        private ObjectNode contacts;

        public ScanAddressBook3 build(int requestId) {
            ObjectNode header = ButtonEventHelper.generateHeader(68, requestId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
            // Covers the case where withInternalContacts was never called or was given null, so
            // "contacts" is always present.
            if (contacts == null) contacts = new ObjectNode(JsonNodeFactory.instance);
            body.set("contacts", contacts);
            ButtonLogger.info("BODY: " + body.toString());
            return new ScanAddressBook3(header, body);
        }

        /**
         * Each call replaces the map, so contacts from an earlier call are dropped. A null list
         * leaves the current map as it was.
         */
        public void withInternalContacts(List<InternalContact> internalContacts) {
            if (internalContacts != null) {
                contacts = new ObjectNode(JsonNodeFactory.instance);

                // loop through internalContacts
                for (InternalContact contact : internalContacts) {
                    ButtonLogger.debug("ScanAddressBook3: " + contact);
                    ArrayList<String> phones = null;

                    // A contact with no scan index is skipped completely and gets no entry.
                    Integer currentScanIndex = contact.getCurrentScanIndex();
                    if (currentScanIndex == null) {
                        ButtonLogger.debug("ScanAddressBook3: currentScanIndex == null");
                        continue;
                    }
                    int csi = currentScanIndex;

                    List<InternalContactRaw> rawContactsList = contact.getInternalContactRawList();
                    if (rawContactsList != null) {

                        // Tracks numbers already taken for this contact only; the same number
                        // under two contacts is sent twice.
                        List<String> processedMsisdns = new ArrayList<>();

                        // loop through raw contacts
                        for (InternalContactRaw raw : rawContactsList) {

                            // Keeps only rows that are explicitly unsynced (false, not null) and
                            // whose scan index equals the contact's, e.g. contact index 3 keeps a
                            // row at 3 and skips one at 2.
                            if (raw.getSynced() == null || raw.getSynced() ||
                                    raw.getCurrentScanIndex() == null ||
                                    raw.getCurrentScanIndex() != csi) {
                                ButtonLogger.debug("ScanAddressBook3: skip " + raw.getData() + ", " + raw.getSynced() + ", " + raw.getCurrentScanIndex() + ", " + csi);
                                continue;
                            }

                            String mimeType = raw.getMimeType();
                            // Only rows of this MIME type are read as phone numbers; other rows
                            // are ignored.
                            if (mimeType != null && mimeType.equals("vnd.android.cursor.item/phone_v2")) {
                                // get msisdn
                                String msisdn = raw.getData();

                                // keep only digits and a leading plus
                                msisdn = stripNonDigits(msisdn);

                                // skip if already processed
                                if (!TextUtils.isEmpty(msisdn) && !processedMsisdns.contains(msisdn)) {
                                    // De-duplication runs after stripping, so "+1 555" and "+1555"
                                    // count as one number. A row that strips to "" is dropped.
                                    processedMsisdns.add(msisdn); // to avoid duplication in internal contact

                                    if (phones == null) {
                                        phones = new ArrayList<>();
                                    }
                                    phones.add(msisdn);
                                    ButtonLogger.debug("ScanAddressBook3: " + contact.getId() + ", phone: " + msisdn);
                                }

                            }

                        } // for rawContactsList
                    } else ButtonLogger.debug("ScanAddressBook3: raw null for " + contact.getId());

                    // add item to contacts node
                    Long liid = contact.getId();
                    ObjectNode item = new ObjectNode(JsonNodeFactory.instance);

                    // A contact whose rows yielded no numbers leaves the item empty.
                    if (phones != null && phones.size() > 0) {
                        ArrayNode jsonPhones = new ArrayNode(JsonNodeFactory.instance);
                        for (String phone : phones) {
                            jsonPhones.add(phone);
                        }
                        item.set("phones", jsonPhones);

                    }

                    // Only contacts with at least one phone and a non-null id are added, so the
                    // map never holds empty items.
                    if (item.size() > 0) {

                        if (liid != null) {

                            contacts.set(liid+"", item);
                        }
                    }
                } // for internalContacts
            } // if !=null
        }
    }

    /**
     * Keeps the digits 0 to 9 and a '+' only while nothing has been kept yet, e.g. "+1 (555)
     * 010-99" becomes "+155501099", "5+6" becomes "56", and "a+5" becomes "+5". Null input returns
     * null.
     */
    private static String stripNonDigits(
            final CharSequence input) {
        if (input == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        final int inputLength = input.length();
        for (int i = 0; i < inputLength; i++) {
            final char c = input.charAt(i);
            // The range '/' < c < ':' is exactly '0' through '9'.
            if (c > '/' && c < ':' || c=='+' && sb.length() == 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
