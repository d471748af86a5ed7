package com.solrevik.button.websocket;

import java.util.Calendar;

public class WebsocketUtils {

    public static boolean isP2pChat(String chatId) {
        // A null id is not p2p.
        return chatId != null && chatId.startsWith("p2p_");
    }

    /**
     * Server errors (5xx) reside in range between 500 and 599
     */
    public static boolean isServerError(int errorCode) {
        return errorCode >= 500 && errorCode < 600;
    }

    public static int getTimezoneOffsetHours() {
        Calendar calendar = Calendar.getInstance();
        int timeZoneOffset = calendar.get(Calendar.ZONE_OFFSET); // offset in millis
        int dstOffset = calendar.get(Calendar.DST_OFFSET); // extra offset in millis
        // Integer division truncates toward zero: +5:30 gives 5, -3:30 gives -3. DST is included.
        return (timeZoneOffset + dstOffset) / (60 * 60 * 1000); // convert to hours
    }
}
