/*
 * Pairs a contact with its list of phone entries, each held as a Pair of strings, and rejects a
 * null value for either at construction.
 */
package com.solrevik.button.stories.friends;

import android.util.Pair;

import com.solrevik.button.db.model.CombinedContact;
import com.solvarel.common.Preconditions;

import java.util.List;

public class ContactPhones {
    private final CombinedContact contact;
    private final List<Pair<String, String>> phoneLabelAndNumbers;

    public ContactPhones(CombinedContact contact,
                         List<Pair<String, String>> phoneLabelAndNumbers) {
        Preconditions.checkNotNull(contact, "contact");
        Preconditions.checkNotNull(phoneLabelAndNumbers, "phoneLabelAndNumbers");
        this.contact = contact;
        // The list is kept by reference, so later changes made through the caller's list show
        // through getPhoneLabelAndNumbers.
        this.phoneLabelAndNumbers = phoneLabelAndNumbers;
    }

    public CombinedContact getContact() {
        return contact;
    }

    public List<Pair<String, String>> getPhoneLabelAndNumbers() {
        return phoneLabelAndNumbers;
    }
}
