/*
 * Builds display names from model objects and returns an empty string, never null, when the input
 * or its names are missing.
 */
package com.solrevik.button.db.model;

import android.text.TextUtils;

public class NameHelper {
    public static String combineName(UserItem userItem) {
        StringBuilder stringBuilder = new StringBuilder();

        if (userItem != null) {

            String firstName = userItem.getFirstName();
            // TextUtils.isEmpty treats null and "" alike, so either part may be absent.
            if (!TextUtils.isEmpty(firstName)) {
                stringBuilder.append(firstName);
            }

            String lastName = userItem.getLastName();
            if (!TextUtils.isEmpty(lastName)) {
                // A space goes in only between two parts: "Ann" and "Lee" give "Ann Lee", while ""
                // and "Lee" give "Lee".
                if(stringBuilder.length() > 0){
                    stringBuilder.append(' ');
                }

                stringBuilder.append(lastName);
            }
        }

        return stringBuilder.toString();
    }

    public static String combineName(InternalContact internalContact) {
        StringBuilder stringBuilder = new StringBuilder();

        // A null contact or an empty displayName yields "".
        if (internalContact != null && !TextUtils.isEmpty(internalContact.getDisplayName())) {
            stringBuilder.append(internalContact.getDisplayName());
        }

        return stringBuilder.toString();
    }
}
