/*
 * Uploads the stored internal contacts to the server in batches over the websocket and applies the
 * server's replies to the local database. sendContacts loads contacts from a saved scan index,
 * splits them into batches of 50 and sends one request per batch. Each reply of type 4 is handled
 * in a DB transaction by handleSendContactsResponse, which marks the batch synced and, through
 * handleInternalAndUserRelations and processInternalAndUserRelation, creates or updates user
 * records and combined contact rows. The one shared instance keeps a sending flag so only one send
 * runs at a time; a call made meanwhile is stored and replayed by finishSend once the reply to the
 * last batch arrives.
 */
package com.solrevik.button.websocket;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.ContactFormatter;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.InternalContactHelper;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.db.model.query.NewsItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.chat.ChoiceList;
import com.solrevik.button.events.chat.StringList;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.requests.ContactScanRequest;
import com.solrevik.button.websocket.handler.UserProcessor;
import com.jaldatro.common.log.Logger;
import com.solvarel.PrefsModule;
import com.solvarel.common.Nullables;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.LazyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

/**
 * Singleton; the fields below are shared by every caller of getInstance and read across threads,
 * hence volatile for visibility.
 */
public class SendContactsManager {

    private static final SendContactsManager INSTANCE = new SendContactsManager();

    /**
     * Holds at most one deferred call: each call made while a send is running replaces the
     * previous one, so only the latest arguments are replayed.
     */
    private volatile Runnable pendingRun;
    /**
     * True from the start of a send until finishSend, the empty-list return or the exception path
     * in sendContacts clears it.
     */
    private volatile boolean sending;
    /**
     * Only ever set to true here, so it reports whether sendContacts has been called at least once
     * on this instance.
     */
    private volatile boolean contactsRequested;

    private SendContactsManager() {
    }

    public static SendContactsManager getInstance() { return INSTANCE; }

    /**
     * Starts a send or, if one is running, defers this call. pendingCount is raised once per batch
     * sent and lowered once per reply, so the caller can see how many replies are still
     * outstanding. callback runs only when the last batch comes back successful with a response
     * body, and not at all when there is nothing to send.
     */
    public void sendContacts(final Context context,
                             final WebsocketManager websocketManager,
                             final AtomicInteger pendingCount,
                             final Callback2 callback) {
        Logger.info("Send contacts");
        contactsRequested = true;
        if (sending) {
            pendingRun = new Runnable() {
                @Override
                public void run() {
                    sendContacts(context, websocketManager, pendingCount, callback);
                }
            };
            Logger.info("Send contacts already started");
        } else {
            sending = true;
            // Scan index saved in preferences, defaulting to 0, passed to findByScanIndex to pick
            // the contacts to send.
            int LAST_SCAN_CONTACTS_INDEX = PrefsModule.getPrefs().getInt(
                    "LAST_SCAN_CONTACTS_INDEX", 0);
            LazyList<InternalContact> contacts = null;
            try {
                contacts = InternalContactHelper.findByScanIndex(context, LAST_SCAN_CONTACTS_INDEX);
                // Nothing to send: the flag is cleared and the method returns without calling
                // callback or finishSend, so no deferred call is replayed from here.
                if (contacts == null || contacts.isEmpty()) {
                    Logger.debug("sendContacts: UpdatedContacts=%d",
                            contacts == null ? -1 : contacts.size());
                    sending = false;
                    return;
                }
                int size = contacts.size();
                // Ceiling of size / 50: for example 120 contacts give 2 + 1 = 3 requests, and
                // exactly 100 give 2 + 0 = 2.
                final int requests =
                    size / 50
                    +
                    (size % 50 > 0 ? 1 : 0);
                Logger.debug("sendContacts: contactsSize=%d, requests=%s", size, requests);
                for (int request = 0; request < requests; request++) {
                    ContactScanRequest.ContactScanRequestBuilder builder =
                            new ContactScanRequest.ContactScanRequestBuilder();
                    int fromIndex = request * 50;
                    // The last batch may be short: with 120 contacts, request 2 starts at 100 and
                    // takes min(120 - 100, 50) = 20, ending at 120.
                    int toIndex = fromIndex + Math.min(size - fromIndex, 50);
                    final List<InternalContact> chunk = contacts.subList(fromIndex, toIndex);
                    if (!chunk.isEmpty()) {
                        builder.populateContacts(chunk);
                        // Copied into a final local so the callback knows which batch it answers;
                        // index == requests - 1 marks the last batch.
                        final int index = request;
                        final ContactScanRequest requestMessage = builder.build(
                                websocketManager.nextRequestId());
                        // Raised before sending, so the count is up before any reply can lower it.
                        pendingCount.incrementAndGet();
                        websocketManager.sendEvent(requestMessage,
                                new WebsocketManager.ResponseCallback() {
                                    @Override
                                    public void onResponse(final Message2 message) {
                                        pendingCount.decrementAndGet();
                                        // Only replies of type 4 are processed, and they are
                                        // processed inside a DB transaction. Any other reply only
                                        // lowers the pending count, and ends the send if it
                                        // answers the final batch.
                                        if (message != null && message.getType() == 4) {
                                            // The batch's synced flags and user and combined
                                            // contact writes run inside this Runnable, and so do
                                            // finishSend and any deferred send it replays for the
                                            // last batch.
                                            DbThread.runInTransaction(context, new Runnable() {
                                                @Override
                                                public void run() {
                                                    handleSendContactsResponse(context, message,
                                                            index, requests, chunk, callback);
                                                }
                                            });
                                        } else if (index == requests - 1) {
                                            finishSend();
                                        }
                                    }
                                });
                    }
                }
            } catch (RuntimeException e) {
                sending = false;
                throw e;
            } finally {
                if (contacts != null) {
                    // The lazy list is closed whether the send started, returned early or threw.
                    contacts.close();
                }
            }
        }
    }

    /**
     * Applies one batch reply. Every path ends the send when index is the last batch, so the
     * sending flag is cleared even after a failed reply or one without a body; replies to earlier
     * batches never clear it.
     */
    private void handleSendContactsResponse(Context context,
                                            Message2 message,
                                            int index,
                                            int requests,
                                            List<InternalContact> chunk,
                                            Callback2 callback) {
        ReplyMessage responseMessage = (ReplyMessage) message;
        if (!responseMessage.isSuccess()) {
            Logger.debug("SendContactsManager result false");
            if (index == requests - 1) {
                finishSend();
            }
            return;
        }

        // Marks each contact of the accepted batch and each of its raw entries synced; a contact
        // with a null raw list is marked on its own.
        for (InternalContact contact : chunk) {
            contact.setSynced(true);
            InternalContactHelper.update(context, contact);
            List<InternalContactRaw> contacts = contact.getContacts();
            if (contacts != null) {
                for (InternalContactRaw rawContact : contacts) {
                    rawContact.setSynced(true);
                    InternalContactRawHelper.update(context, rawContact);
                }
            }
        }

        if (responseMessage.getResponse() != null) {
            // Jackson's path returns a missing node rather than null, so the isObject check below
            // also covers an absent users field.
            JsonNode users = responseMessage.getResponse().path("users");
            if (users.isObject()) {
                ObjectNode node = (ObjectNode) users;
                if (node.size() > 0) {
                    handleInternalAndUserRelations(node, context);
                } else {
                    Logger.debug("SendContactsManager: no users");
                }
            } else {
                Logger.debug("SendContactsManager: no users node");
            }

            // the last batch finishes the whole send
            if (index == requests - 1) {
                // Both flags are written in one edit; the block returns Unit.INSTANCE as the
                // Kotlin-typed editor function requires.
                PrefsModule.getPrefs().edit(editor -> {
                    editor.putBoolean("PENDING_SEND_CONTACTS", false);
                    editor.putBoolean("FIRST_SEND_CONTACTS_COMPLETED", true);
                    return Unit.INSTANCE;
                });
                if (callback != null) {
                    // Runs before finishSend, so the caller hears of completion before any
                    // deferred send is replayed.
                    callback.onComplete();
                }
                finishSend();
            }
        } else {
            Logger.debug("SendContactsManager: no Response");
            if (index == requests - 1) {
                finishSend();
            }
        }
    }

    /**
     * Reads and clears pendingRun before running it, so the replayed sendContacts, which now sees
     * sending false, can store a fresh deferred call of its own. The replay runs synchronously on
     * the thread that called finishSend.
     */
    private void finishSend() {
        sending = false;
        Runnable run = pendingRun;
        pendingRun = null;
        Logger.debug("SendContactsManager: done, has pending: " + (run != null));
        if (run != null) {
            run.run();
        }
    }

    /**
     * Walks the users object, whose field names are internal contact ids and whose values map seq
     * strings to a state, e.g. {"42": {"s1": true, "s2": false}}. Each valid id gets all its seqs
     * processed, then one StringList of the seqs counted as verified and one check for old links.
     * Ids that are null, not a long, or not mapped to an object are logged and skipped.
     */
    private void handleInternalAndUserRelations(ObjectNode node, Context context) {
        Logger.debug("handleInternalAndUserRelation: %d", node.size());
        Iterator<String> iterator = node.fieldNames();
        if (iterator != null) {
            String internalId;
            long parsed;
            JsonNode seqsNode;
            List<String> verifiedContacts;
            while (iterator.hasNext()) {
                internalId = iterator.next();
                if (internalId == null) {
                    Logger.error("handleInternalAndUserRelation null ID");
                    continue;
                }
                try {
                    // Non-numeric ids such as "abc" throw here and are skipped.
                    parsed = Long.parseLong(internalId);
                } catch (NumberFormatException e) {
                    Logger.error("Invalid ID: %s", internalId);
                    continue;
                }
                seqsNode = node.path(internalId);
                Logger.error("handleInternalAndUserRelation: size=%d", seqsNode.size());
                if (seqsNode.isObject()) {
                    Iterator<String> seqIterator = seqsNode.fieldNames();
                    if (seqIterator != null) {
                        verifiedContacts = new ArrayList<>();
                        // processInternalAndUserRelation advances seqIterator itself, once per
                        // call, so this loop must not call next.
                        while (seqIterator.hasNext()) {
                            processInternalAndUserRelation(context, seqIterator, parsed, seqsNode,
                                    verifiedContacts);
                        }
                        if (!verifiedContacts.isEmpty()) {
                            EventBus.getDefault().post(new StringList(verifiedContacts));
                        }
                        // Runs even when no seq was verified, in which case every linked user is
                        // reported as no longer verified.
                        checkOldRelations(context, parsed, verifiedContacts);
                    } else {
                        Logger.error("handleInternalAndUserRelation seqs null");
                    }
                } else {
                    Logger.error("handleInternalAndUserRelation no node: %s", internalId);
                }
            }
        }
    }

    /**
     * Collects the display names of users already linked to this internal contact that are missing
     * from verifiedContacts and posts them as a ChoiceList. verifiedContacts holds seq strings, so
     * a match needs the stored display name to equal the seq, as it does for users created in
     * processInternalAndUserRelation.
     */
    private void checkOldRelations(Context context, long internalContactId,
                                   List<String> verifiedContacts) {
        List<CombinedContact> olds = CombinedContacts.getContactsByRawId(context, internalContactId);
        if (olds != null) {
            List<String> newDisconnectedBenches = new ArrayList<>(olds.size());
            for (CombinedContact old : olds) {
                UserItem oldContact = old.getContact();
                if (oldContact != null) {
                    String displayName = oldContact.getDisplayName();
                    if (!verifiedContacts.contains(displayName)) {
                        newDisconnectedBenches.add(displayName);
                    }
                }
            }

            Logger.debug("checkOldRelations: %d, %s", internalContactId, newDisconnectedBenches);
            if (!newDisconnectedBenches.isEmpty()) {
                EventBus.getDefault().post(new ChoiceList(newDisconnectedBenches));
            }
        }
    }

    /**
     * Consumes one seq from seqIterator and applies its state to the matching user and combined
     * contact. A boolean value gives state 1 or 0 with score 0; a text value is parsed by
     * UserProcessor into state and score. Any other value, an empty seq, or an existing user whose
     * marketing opt-in is true leaves everything unchanged and adds nothing to verifiedContacts.
     */
    private void processInternalAndUserRelation(Context context,
                                                Iterator<String> seqIterator,
                                                long internalId,
                                                JsonNode seqsNode,
                                                List<String> verifiedContacts) {
        String seq = seqIterator.next();
        if (TextUtils.isEmpty(seq)) {
            Logger.debug("processInternalAndUserRelation: empty seq");
            return;
        }
        JsonNode friendTypeNode = seqsNode.path(seq);
        int UserState;
        int score;
        if (friendTypeNode.isBoolean()) {
            UserState = friendTypeNode.booleanValue() ? 1 : 0;
            score = 0;
        } else if (friendTypeNode.isTextual()) {
            String friendTypeString = friendTypeNode.asText();
            UserState = UserProcessor.parseTypeCode(friendTypeString);
            score = UserProcessor.parseFlagCode(friendTypeString);
        } else {
            Logger.debug("processInternalAndUserRelation: no " + "friendTypeNode");
            return;
        }

        Logger.debug("processInternalAndUserRelation: %s, %s", seq, UserState);
        UserItem contact = UserStore.findByRemoteId(context, seq);
        if (contact == null) {
            Logger.debug("processInternalAndUserRelation: create");
            // A new user is named after the seq and starts unverified.
            contact = new UserItem();
            contact.setDisplayName(seq);
            contact.setVerified(Boolean.FALSE);
        } else {
            if (Nullables.isTrue(contact.getMarketingOptIn())) {
                Logger.debug("processInternalAndUserRelation: main user");
                return;
            }
            // For existing users, states 1, 2 and 3 reset verified to false; other states keep the
            // stored value.
            if (Nullables.isIntIn(UserState, 1, 2, 3)) {
                contact.setVerified(Boolean.FALSE);
            }
        }

        contact.setUserState(UserState);
        contact.setScore(score);
        // Seqs with state 1, 2 or 3 are reported back as verified, for new and existing users
        // alike.
        if (Nullables.isIntIn(UserState, 1, 2, 3)) {
            verifiedContacts.add(seq);
        }

        if (contact.getId() == null) {
            Logger.debug("processInternalAndUserRelation: insert %s", contact);
            UserStore.insertUser(context, contact);
        } else {
            Logger.debug("processInternalAndUserRelation: update %s", contact);
            UserStore.updateUserQuietly(context, contact);
        }

        CombinedContacts.updateContactsFromUser(context, contact);

        // Looks up the row tied to both this user id and this internal id; the lookups below pass
        // -1 for the side left unbound.
        CombinedContact combined = CombinedContacts.findContact(context,
                contact.getId(), internalId);
        if (combined == null) {
            // fall back to entries bound only to the user or only to the internal contact
            CombinedContact profileContact = CombinedContacts.findContact(context,
                    contact.getId(), -1L);
            CombinedContact contactContact = CombinedContacts.findContact(context,
                    -1L, internalId);
            Logger.debug("processInternalAndUserRelation: %s, %s", profileContact, contactContact);
            // When both partial rows exist, the one tied to the internal contact is kept and the
            // user-only row is deleted, leaving one row for the pair.
            if (profileContact != null || contactContact != null) {
                if (contactContact != null) {
                    if (profileContact != null) {
                        CombinedContacts.deleteContactAsync(context, profileContact);
                    }
                    combined = contactContact;
                } else {
                    combined = profileContact;
                }
            }
        } else {
            Logger.debug("processInternalAndUserRelation: found %s", combined);
        }

        if (combined == null) {
            combined = new CombinedContact();
        }

        InternalContact internalContact = null;
        // An internalId of -1 skips the internal lookup, so the user's names fill the row below.
        if (internalId != -1) {
            internalContact = InternalContactHelper.getById(context, internalId);
            if (internalContact != null) {
                String internalName = ContactFormatter.formatOrganization(internalContact);
                // Empty formatted names are stored as null, here and in the user branch below.
                combined.setDisplayName(TextUtils.isEmpty(internalName) ? null : internalName);
                combined.setFirstName(internalContact.getFirstName());
                combined.setLastName(internalContact.getLastName());
            }
        }
        // The user's own fields win when there is no internal contact or when its first name is empty.
        if (internalContact == null || TextUtils.isEmpty(internalContact.getPhone())) {
            // Runs when no internal contact was found or its phone is empty, and overwrites the
            // display, first and last names set just above.
            String contactName = ContactFormatter.formatFullName(contact);
            combined.setDisplayName(TextUtils.isEmpty(contactName) ? null : contactName);
            combined.setFirstName(contact.getFirstName());
            combined.setLastName(contact.getLastName());
        }
        combined.setProfileId(internalId);
        combined.setContactId(contact.getId());

        combined.setUserState(contact.getUserState());
        combined.setRank(contact.getRank());

        // A row with a null id, new or not found by any lookup, is inserted; a found row is
        // updated, and only on that path is its suggested news item updated when the score is 3.
        if (combined.getId() == null) {
            CombinedContacts.insertContact(context, combined);
        } else {
            CombinedContacts.updateContact(context, combined);
            if (Nullables.isIntEqualTo(contact.getScore(), 3)) {
                NewsItemStore.updateSuggestedNewsItem(context, combined);
            }
        }

        // State 1 refreshes the user's suggested news item after either the insert or the update.
        if (UserState == 1) {
            NewsItemStore.refreshSuggestedNewsItem(context, contact.getId());
        }
    }

    public boolean isContactsRequested() {
        return contactsRequested;
    }

    /**
     * Notified when a send ends with a successful last batch that carries a response body.
     */
    public interface Callback2 {

        void onComplete();
    }
}
