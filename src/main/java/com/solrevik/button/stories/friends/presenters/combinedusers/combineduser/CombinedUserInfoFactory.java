/*
 * Assembles a CombinedUserInfo for one CombinedContact on the calling thread. It merges raw
 * entries found by the active user's referral code into the profile's list, finds or creates the
 * user's p2p conversation, and gathers the profile's phone numbers into ContactPhones. The
 * presenter runs it inside a map on the IO scheduler.
 */
package com.solrevik.button.stories.friends.presenters.combinedusers.combineduser;

import android.content.Context;
import android.util.Pair;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.stories.friends.ContactPhones;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.ConversationManager;
import com.solvarel.common.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class CombinedUserInfoFactory {

    public static CombinedUserInfo create(Context context, CombinedContact combinedContact) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(combinedContact, "combinedContact");

        InternalContact conversation = combinedContact.getProfile();
        // A missing profile yields a fresh empty list; otherwise the list returned by getContacts
        // is the one extended below.
        List<InternalContactRaw> internalContactRaws = conversation == null ? new ArrayList<>() : conversation.getContacts();
        UserItem user = ContactUtils.getActiveUser(combinedContact);

        List<InternalContactRaw> raws = user == null ? new ArrayList<>() : InternalContactRawHelper.findByPhone(context, user.getReferralCode());
        // Merges without nulls or duplicates, using contains (equals): profile [A, B] plus lookup
        // [B, C, null] gives [A, B, C].
        for (InternalContactRaw raw : raws) {
            if (raw != null && !internalContactRaws.contains(raw)) {
                internalContactRaws.add(raw);
            }
        }

        ConversationItem contact = user == null ? null : ConversationStore.getP2pConversation(context, user.getId());
        // If creating the conversation also returns null, contact stays null.
        if (user != null && contact == null) {
            contact = ConversationManager.createPhoneChangeConversation(context, user);
        }

        ContactPhones friendsInfo = null;
        // Phones are gathered only when a profile exists, in the order forEachPhoneNumber reports
        // them; otherwise friendsInfo stays null.
        if (conversation != null) {
            List<Pair<String, String>> phoneLabelAndNumbers = new ArrayList<>();
            ContactUtils.forEachPhoneNumber(context, conversation, (phoneLabel, phoneNumber) -> {
                phoneLabelAndNumbers.add(new Pair<>(phoneLabel, phoneNumber));
            });

            friendsInfo = new ContactPhones(combinedContact, phoneLabelAndNumbers);
        }

        return new CombinedUserInfo(
                combinedContact,
                user,
                conversation,
                internalContactRaws,
                contact,
                friendsInfo
        );
    }
}
