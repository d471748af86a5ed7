/*
 * Builds contact scan requests with code 68. populateContacts turns address-book contacts into a
 * JSON object keyed by contact id. Each entry holds a "phones" array of normalized numbers, taken
 * from the raw entries chosen by that contact's current scan index. build sends that object under
 * "contacts", or an empty object if populateContacts never ran or only got null. normalizePhone
 * reduces each number to digits and a leading plus.
 */
package com.solrevik.button.websocket.requests;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;
import com.jaldatro.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactScanRequest extends Message2 {

    private ContactScanRequest(ObjectNode header, ObjectNode body) {
        super(header, body, 68);
    }

    public static class ContactScanRequestBuilder {

        /**
         * Shared between the two methods: populateContacts fills it and build reads it, so
         * populateContacts must run first for any phones to be sent.
         */
        private ObjectNode contacts;

        public ContactScanRequestBuilder() {
        }

        public ContactScanRequest build(int trnId) {
            ObjectNode header = MessageFactory.newHeader(68, trnId);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // Without prior population, the request goes out as {"contacts":{}}.
            if (contacts == null) {
                contacts = new ObjectNode(JsonNodeFactory.instance);
            }

            body.set("contacts", contacts);
            Logger.debug("BODY: %s", body);
            return new ContactScanRequest(header, body);
        }


        /**
         * Collects the phone numbers of each contact's raw entries matching its current scan index,
         * keyed by the contact id.
         */
        public void populateContacts(List<InternalContact> contactList) {
            if (contactList != null) {
                // Each non-null call starts a fresh object, so a second call replaces earlier
                // results, while a null list leaves them in place.
                contacts = new ObjectNode(JsonNodeFactory.instance);

                for (InternalContact contact : contactList) {
                    Logger.warn("ScanAddressBook3: %s", contact);
                    Integer currentScanIndex = contact.getCurrentScanIndex();
                    // A contact with no scan index contributes nothing and gets no key.
                    if (currentScanIndex == null) {
                        Logger.warn("ScanAddressBook3: currentScanIndex == null");
                        continue;
                    }
                    int selectedIndex = currentScanIndex;
                    List<InternalContactRaw> raw = contact.getContacts();
                    ArrayList<String> phones = null;

                    if (raw != null) {
                        List<String> dupes = new ArrayList<>();
                        for (InternalContactRaw item : raw) {
                            // An entry is kept only when primary is non-null and false and its
                            // index equals the scan index. With scan index 2, an entry {primary
                            // false, index 2} is kept, while {primary true, index 2} or {primary
                            // false, index 1} is skipped.
                            if (item.getPrimary() == null || item.getPrimary() || item.getIndex() == null || item.getIndex() != selectedIndex) {
                                Logger.warn("ScanAddressBook3: skip %s, %s, %s, %d", item.getPhone(), item.getPrimary(), item.getIndex(), selectedIndex);
                                continue;
                            }

                            String type = item.getMimeType();

                            // This string is the Android contacts MIME type for phone rows, so
                            // email and other data rows are ignored.
                            if (type != null && type.equals("vnd.android.cursor.item/phone_v2")) {
                                String number = normalizePhone(item.getPhone());

                                // Duplicates are detected after normalization, so "+1 555" and
                                // "+1555" both become "+1555" and the second is dropped. Numbers
                                // that end up empty, such as ones with no digits, are dropped too.
                                if (!TextUtils.isEmpty(number) && !dupes.contains(number)) {
                                    dupes.add(number);
                                    if (phones == null) {
                                        phones = new ArrayList<>();
                                    }
                                    phones.add(number);
                                    Logger.warn("ScanAddressBook3: %s, phone: %s", contact.getId(), number);
                                }
                            }
                        }

                    } else {
                        Logger.warn("ScanAddressBook3: raw null for %s", contact.getId());
                    }

                    Long id = contact.getId();
                    ObjectNode tempNode = new ObjectNode(JsonNodeFactory.instance);

                    if (phones != null && phones.size() > 0) {
                        ArrayNode arr = new ArrayNode(JsonNodeFactory.instance);
                        for (String phone : phones) {
                            arr.add(phone);
                        }
                        tempNode.set("phones", arr);
                    }


                    // A contact is added only when it has at least one phone and a non-null id,
                    // and its key is the id as text, so 42 becomes "42".
                    if (tempNode.size() > 0 && id != null) {
                        contacts.set(id + "", tempNode);
                    }
                }
            }
        }
    }

    /**
     * Package-private, so other classes in the package can reuse the same normalization.
     */
    static String normalizePhone(CharSequence phoneNumber) {
        return digitsOnly(phoneNumber);
    }

    // Keeps digits and a leading '+'.
    private static String digitsOnly(CharSequence number) {
        if (number == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        int len = number.length();
        for (int i = 0; i < len; i++) {
            char ch = number.charAt(i);
            // Chars 48 to 57 are '0' to '9'. A '+' is kept only while nothing has been kept yet,
            // so " +1 (555) 12-34" gives "+15551234", "1+2" gives "12", and "a+1" gives "+1".
            if ((ch > 47 && ch < 58) || (ch == '+' && builder.length() == 0)) {
                builder.append(ch);
            }
        }

        return builder.toString();
    }
}
