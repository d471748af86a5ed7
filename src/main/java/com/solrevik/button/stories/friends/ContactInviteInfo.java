/*
 * Pairs one internal contact with a list of string pairs named as phone labels and numbers, ready
 * for an invite. Both values are set once in the constructor and exposed through getters only.
 */
package com.solrevik.button.stories.friends;

import android.util.Pair;

import com.solrevik.button.db.model.InternalContact;

import java.util.List;

public class ContactInviteInfo {

    private InternalContact contact;
    private List<Pair<String, String>> phoneLabelAndNumbers;

    public ContactInviteInfo(InternalContact contact, List<Pair<String, String>> phoneLabelAndNumbers) {
        this.contact = contact;
        this.phoneLabelAndNumbers = phoneLabelAndNumbers;
    }

    public InternalContact getContact() {
        return contact;
    }

    public List<Pair<String, String>> getPhoneLabelAndNumbers() {
        return phoneLabelAndNumbers;
    }
}
