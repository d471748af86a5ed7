/*
 * Maps a user's color index to a fixed RGB color; a null user or any index outside 0 to 9 gives
 * black.
 */
package com.solrevik.button.utils;

import android.graphics.Color;

import com.solrevik.button.db.model.UserItem;

public class StatusColors {

    /**
     * Indexes 2 and 3 share one color, and so do 6 and 7.
     */
    private static int getColorForIndex(int index) {
        int color;
        switch (index) {
            case 0: color = Color.rgb(255,  0,  0);     break;
            case 1: color = Color.rgb(255, 174, 0);     break;
            case 2: color = Color.rgb(41, 199,  9);     break;
            case 3: color = Color.rgb(41, 199,  9);     break;
            case 4: color = Color.rgb(224, 11,  166);   break;
            case 5: color = Color.rgb(255, 145, 79);    break;
            case 6: color = Color.rgb(83, 79, 255);     break;
            case 7: color = Color.rgb(83, 79, 255);     break;
            case 8: color = Color.rgb(158, 200, 11);    break;
            case 9: color = Color.rgb(118, 11, 200);    break;
            default:    color = Color.BLACK;            break;
        }
        return color;
    }

    public static int getChannelColor(UserItem channel) {
        // A null channel becomes index -1, which falls to the default black.
        return getColorForIndex(channel == null ? -1 : channel.getColorIndex());
    }
}
