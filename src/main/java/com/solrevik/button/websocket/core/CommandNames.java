/*
 * Maps a numeric message type to a readable label, used only for log lines and toString output in
 * this code. Message2 calls it from both constructors and from toString, so every message built or
 * logged goes through it. Unlisted numbers are not rejected; they become a label that carries the
 * number itself.
 */
package com.solrevik.button.websocket.core;

public class CommandNames {

    /**
     * This is a pure lookup with no state. The numbers here must stay in step with the type codes
     * passed to Message2 and MessageFactory.newHeader, for example 15 for SetUserMessage and 66
     * for TimeRequest. Renaming a label changes only logs.
     */
    public static String getCommandName(int messageType) {
        // Declared final and assigned once in each branch, so the compiler rejects a case that
        // forgets to set it or falls through into a second assignment.
        final String name;
        switch (messageType) {
            case 1: name = "Login"; break;
            case 4: name = "Reply"; break;
            case 5: name = "Send Message"; break;
            case 6: name = "Set Chat"; break;
            case 7: name = "Add users to chat"; break;
            case 8: name = "Leave chat"; break;
            case 9: name = "Update Message Status"; break;
            case 10: name = "Call Invite"; break;
            case 11: name = "Call Ringing"; break;
            case 12: name = "Call Ok"; break;
            case 13: name = "Call Ack"; break;
            case 14: name = "Call Bye"; break;
            case 15: name = "Set User"; break;
            case 16: name = "Set Device"; break;
            case 17: name = "Get Users"; break;
            case 18: name = "Get Aws"; break;
            case 19: name = "Update Message"; break;
            case 20: name = "Scan Address Book"; break;
            case 21: name = "Search User"; break;
            case 22: name = "Announce Friend"; break;
            case 23: name = "Invite User"; break;
            case 24: name = "Accept Friend"; break;
            case 25: name = "Delete Friend"; break;
            case 26: name = "Undelete Friend"; break;
            case 27: name = "Get Friend"; break;
            case 28: name = "Call Ice Candidate"; break;
            case 29: name = "Notify media upload"; break;
            case 30: name = "Typing"; break;
            case 31: name = "Command call reply"; break;
            case 32: name = "Command call enquery turn"; break;
            case 33: name = "Command mute chat"; break;
            case 34: name = "Command get chats"; break;
            case 38: name = "Command acc check msisdn"; break;
            case 39: name = "Command acc check pin"; break;
            case 40: name = "Command acc get line data"; break;
            case 42: name = "Command acc recharge config"; break;
            case 43: name = "Command acc recharge cc"; break;
            case 45: name = "Command acc recharge ppal start"; break;
            case 46: name = "Command acc recharge ppal end"; break;
            case 49: name = "Command delete messages"; break;
            case 50: name = "Command delete chat"; break;
            case 51: name = "Command scan address book 2"; break;
            case 52: name = "Command sign s3 url"; break;
            case 53: name = "Command cancel invite"; break;
            case 60: name = "Command logout"; break;
            case 61: name = "Command change msisdn"; break;
            case 62: name = "Command change msisdn pin"; break;
            case 63: name = "Command cancel account"; break;
            case 64: name = "Command get messages"; break;
            case 65: name = "Command get updated users"; break;
            case 66: name = "Command get state"; break;
            case 67: name = "Command get msisdn"; break;
            case 68: name = "Scan Address Book 3"; break;
            case 69: name = "Announce User"; break;
            case 70: name = "Verify email"; break;
            case 71: name = "Verify email pin"; break;
            case 72: name = "Onb sdk"; break;
            case 83: name = "Veon out"; break;
            case 85: name = "Send SMS"; break;
            case 86: name = "Get SMS limit"; break;
            case 87: name = "Get Phone masks"; break;
            default:
                // Gaps in the numbering, such as 2, 3, 44 or 48, land here. MessageFactory.create
                // builds CallEvent objects for 44 and 48, so those log as, for example, Unknown
                // command: 44.
                name = "Unknown command: " + messageType;
        }
        return name;
    }
}
