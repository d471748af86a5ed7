/*
 * Turns a user's stored color index into an Android color int for message display; a null user is
 * mapped to index -1 before the lookup, so it takes the same default path as an unknown index.
 */
package com.solrevik.button.utils;

import android.graphics.Color;

import com.solrevik.button.db.model.UserItem;

public class MessageUserColorHelper {

    private static int colorForUserIndex(int userColorIndex) {
        // Black is kept for any index outside 0 to 9, for example -1 from a null user or 12.
        int result = Color.BLACK;
        switch (userColorIndex) {
            case (0): result = Color.rgb(255, 0, 0); break;//red
            case (1): result = Color.rgb(255, 174, 0); break;//orange
            case (2): result = Color.rgb(41, 199, 9); break;//green
            case (3): result = Color.rgb(41, 199, 9); break;//green
            case (4): result = Color.rgb(224, 11, 166); break;//purple
            case (5): result = Color.rgb(255, 145, 79); break;//coral
            case (6): result = Color.rgb(83, 79, 255); break;//blue
            case (7): result = Color.rgb(83, 79, 255); break;//blue
            case (8): result = Color.rgb(158, 200, 11); break; // light green
            case (9): result = Color.rgb(118, 11, 200); break; // dark purple
        }
        return result;
    }

    public static int colorForUserItem(UserItem user) {
        return colorForUserIndex(user == null ? -1 : user.getColorIndex());
    }
}
