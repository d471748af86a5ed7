/*
 * Applies a phone-number change pushed for a user. process only checks that from and msisdn are
 * strings; processNewMsisdn then loads the user by seq, stores the new number, detaches or deletes
 * the combined contact tied to the old number, and finally asks CombinedContactRepository to
 * ensure a contact linked to the updated user. processNewMsisdn is static and uses no instance
 * state.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.events.ButtonEvent;

/**
 * Process new msisdn for user
 */
class MsisdnProcessor implements Processor {
    @Override
    public void process(Context context, ButtonEvent event, JsonNode node, Object... additionalObjects) {
        if (null == node) {
            ButtonLogger.debug("MsisdnProcessor null node");
            return;
        }

        JsonNode seqNode = node.path("from");
        if (!seqNode.isTextual()) {
            ButtonLogger.debug("MsisdnProcessor missed FROM node");
            return;
        }

        JsonNode msisdnNode = node.path("msisdn");
        if (!msisdnNode.isTextual()) {
            ButtonLogger.debug("MsisdnProcessor missed MSISDN node");
            return;
        }

        String seq = seqNode.asText();
        String msisdn = msisdnNode.asText();

        processNewMsisdn(context, seq, msisdn);
    }

    static void processNewMsisdn(Context context, String seq, String msisdn) {
        UserItem userItem = UserItemRepository.getUserItemForSeq(context, seq);
        if (userItem == null) {
            ButtonLogger.debug("MsisdnProcessor missed user: " + seq);
            return;
        }

        String oldMsisdn = userItem.getPhoneNumber();
        // A number equal to the stored one, or an empty one, ends processing with nothing written.
        // Example: stored 100 and incoming 100 return here.
        if (msisdn.equals(oldMsisdn) || TextUtils.isEmpty(msisdn)) {
            ButtonLogger.debug("MsisdnProcessor: same msisdn for " + seq + ", " + msisdn);
            return;
        }

        ButtonLogger.debug("MsisdnProcessor: " + userItem + " -> " + msisdn);

        userItem.setPhoneNumber(msisdn);
        UserItemRepository.update(context, userItem);


        // Without a previous number there is no old contact to clean up, so only the final ensure
        // step runs.
        if (oldMsisdn != null) {
            CombinedContact oldContact = CombinedContactRepository.getCombinedContactForUserId(context, userItem.getId());
            if (oldContact == null) {
                ButtonLogger.debug("MsisdnProcessor missed contact: " + userItem);
                return;
            }

            // cleanUp old record
            long oldInternalId = oldContact.getInternalId();
            // A positive internal id keeps the contact but strips its link to the user, e.g.
            // internal id 42 leaves user id -42; otherwise the old contact is deleted.
            if (oldInternalId > 0) {
                CombinedContactRepository.cleanupButtonContactFromPhonebook(context, oldContact);

                // clear old
                oldContact.setUserItem(null);
                oldContact.setUserId(-oldInternalId);
                oldContact.setPhoneContactButtonRawId(null);
                oldContact.setUserItemState(null);
                oldContact.setUserItemActive(null);

                CombinedContactRepository.updateAsync(context, oldContact);
            } else {
                CombinedContactRepository.deleteAsync(context, oldContact);
            }
        }

        CombinedContactRepository.ensureContactWithLinkedUserItem(context, userItem);
    }
}
