/*
 * Holds, in final fields, everything the combined-user screen shows for one CombinedContact: the
 * contact itself, its active user, its profile, the merged raw contact entries, the p2p
 * conversation and the phone list. CombinedUserInfoFactory fills it, and the presenter passes it
 * to CombinedUserView.showCombinedUser.
 */
package com.solrevik.button.stories.friends.presenters.combinedusers.combineduser;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.stories.friends.ContactPhones;
import com.solvarel.common.Preconditions;

import java.util.List;

public class CombinedUserInfo {

    private final CombinedContact combinedContact;
    private final UserItem user;
    private final InternalContact conversation;
    private final List<InternalContactRaw> internalContactRaws;
    private final ConversationItem contact;
    private final ContactPhones friendsInfo;

    /**
     * Package-private, so instances come from CombinedUserInfoFactory. Only combinedContact and
     * internalContactRaws go through checkNotBlank. user and contact are null when the factory
     * finds no active user, and conversation and friendsInfo are null when the contact has no
     * profile.
     */
    CombinedUserInfo(CombinedContact combinedContact,
                     UserItem user,
                     InternalContact conversation,
                     List<InternalContactRaw> internalContactRaws,
                     ConversationItem contact,
                     ContactPhones friendsInfo) {
        Preconditions.checkNotBlank(combinedContact, "combinedContact");
        Preconditions.checkNotBlank(internalContactRaws, "internalContactRaws");
        this.combinedContact = combinedContact;
        this.user = user;
        this.conversation = conversation;
        this.internalContactRaws = internalContactRaws;
        this.contact = contact;
        this.friendsInfo = friendsInfo;
    }

    public CombinedContact getCombinedContact() {
        return combinedContact;
    }

    public InternalContact getConversation() {
        return conversation;
    }

    public UserItem getUser() {
        return user;
    }

    /**
     * Returns the stored list itself, so any change a caller makes shows up in this object.
     */
    public List<InternalContactRaw> getInternalContactRaws() {
        return internalContactRaws;
    }

    public ConversationItem getContact() {
        return contact;
    }

    public ContactPhones getFriendsInfo() {
        return friendsInfo;
    }

    @Override
    public String toString() {
        return "CombinedUserInfoModel for " + combinedContact;
    }
}
