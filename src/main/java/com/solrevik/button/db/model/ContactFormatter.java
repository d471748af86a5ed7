package com.solrevik.button.db.model;

import java.util.Locale;

/**
 * Contact names as the newer code asks for them; the names are built by NameHelper.
 */
public final class ContactFormatter {

    private ContactFormatter() {
    }

    public static String formatFullName(UserItem userItem) {
        return NameHelper.combineName(userItem);
    }

    public static String formatOrganization(InternalContact internalContact) {
        return NameHelper.combineName(internalContact);
    }

    /** Case-insensitive match of text in the contact's display name, first or last name. */
    public static boolean nameContains(CombinedContact contact, String text) {
        String query = text.toLowerCase(Locale.getDefault());
        for (String name : new String[]{contact.getDisplayName(), contact.getFirstName(), contact.getLastName()}) {
            if (name != null && name.toLowerCase(Locale.getDefault()).contains(query)) {
                return true;
            }
        }
        return false;
    }
}
