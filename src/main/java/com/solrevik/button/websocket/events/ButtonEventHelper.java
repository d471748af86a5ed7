/*
 * Converts between event type numbers and event objects and encodes header/body pairs into wire
 * bytes. generateEventByTypeAndRequestId maps an EventTypes number to an empty event of the
 * matching class; generateHeader builds a header map with request id, message type and protocol
 * version; getPack serializes header and body separately to MessagePack and joins them, and
 * ButtonEvent stores that array as its pack.
 */
package com.solrevik.button.websocket.events;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.Config;
import com.solrevik.button.websocket.ServerVocabulary;
import com.solrevik.button.websocket.events.account.AccAuthentication;
import com.solrevik.button.websocket.events.call.CallEvent;
import com.solrevik.button.websocket.events.chat.AddNewUsersToChat;
import com.solrevik.button.websocket.events.chat.DeleteChat;
import com.solrevik.button.websocket.events.chat.DeleteMessage;
import com.solrevik.button.websocket.events.chat.LeaveChat;
import com.solrevik.button.websocket.events.chat.MuteChat;
import com.solrevik.button.websocket.events.chat.SendMessage;
import com.solrevik.button.websocket.events.chat.SetChat;
import com.solrevik.button.websocket.events.chat.UpdateMessageStatus;
import com.solrevik.button.websocket.events.friends.AcceptFriend;
import com.solrevik.button.websocket.events.friends.AnnounceFriend;
import com.solrevik.button.websocket.events.friends.AnnounceUser;
import com.solrevik.button.websocket.events.friends.CancelInviteFriend;
import com.solrevik.button.websocket.events.friends.DeleteFriend;
import com.solrevik.button.websocket.events.friends.InviteFriend;
import com.solrevik.button.websocket.events.friends.UndeleteFriend;
import com.solrevik.button.websocket.events.sign.ChangeMsisdn;
import com.solrevik.button.websocket.events.sign.Login;
import com.solrevik.button.websocket.events.sign.SignIn;
import com.solrevik.button.websocket.events.sign.SignUp;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class ButtonEventHelper {
    /**
     * Returns null for any type without a case here, for example GET_STATE (66) or LOGOUT (60), so
     * callers must check the result. Most branches build an empty event carrying requestId, but
     * ANNOUNCE_FRIEND, ANNOUNCE_USER and the call types are created without it, so their request
     * id is whatever their own constructors set.
     */
    @Nullable
    public static ButtonEvent generateEventByTypeAndRequestId(int type, int requestId) {
        ButtonEvent buttonEvent = null;

        switch (type) {
            case EventTypes.LOGIN:
                buttonEvent = new Login.Builder().build(requestId);
                break;
            case EventTypes.SIGN_IN:
                buttonEvent = new SignIn.Builder().build(requestId, "");
                break;
            case EventTypes.SIGN_UP:
                buttonEvent = new SignUp.Builder().build(requestId);
                break;
            case EventTypes.REPLY:
                buttonEvent = new Reply(requestId);
                break;
            case EventTypes.SEND_MESSAGE:
                buttonEvent = new SendMessage.Builder().buildEmpty(requestId);
                break;
            case EventTypes.SET_USER:
                buttonEvent = new SetUser.Builder().buildEmpty(requestId);
                break;
            case EventTypes.SET_CHAT:
                buttonEvent = new SetChat.Builder().buildEmpty(requestId);
                break;
            case EventTypes.ADD_USERS_TO_CHAT:
                buttonEvent = new AddNewUsersToChat.Builder().buildEmpty(requestId);
                break;
            case EventTypes.LEAVE_CHAT:
                buttonEvent = new LeaveChat.Builder().buildEmpty(requestId);
                break;
            case EventTypes.UPDATE_MESSAGE_STATUS:
                buttonEvent = new UpdateMessageStatus.Builder().buildEmpty(requestId);
                break;
            case EventTypes.MUTE_CHAT:
                buttonEvent = new MuteChat.Builder().buildEmpty(requestId);
                break;
            case EventTypes.ANNOUNCE_FRIEND:
                buttonEvent = new AnnounceFriend();
                break;
            case EventTypes.ANNOUNCE_USER:
                buttonEvent = new AnnounceUser();
                break;
            case EventTypes.INVITE_FRIEND:
                buttonEvent = new InviteFriend.Builder().buildEmpty(requestId);
                break;
            case EventTypes.CANCEL_INVITE_FRIEND:
                buttonEvent = new CancelInviteFriend.Builder().buildEmpty(requestId);
                break;
            case EventTypes.ACCEPT_FRIEND:
                buttonEvent = new AcceptFriend.Builder().buildEmpty(requestId);
                break;
            case EventTypes.UNDELETE_FRIEND:
                buttonEvent = new UndeleteFriend.Builder().buildEmpty(requestId);
                break;
            case EventTypes.DELETE_FRIEND:
                buttonEvent = new DeleteFriend.Builder().buildEmpty(requestId);
                break;
            case EventTypes.DELETE_MESSAGE:
                buttonEvent = new DeleteMessage.Builder().buildEmpty(requestId);
                break;
            case EventTypes.DELETE_CHAT:
                buttonEvent = new DeleteChat.Builder().buildEmpty(requestId);
                break;
            case EventTypes.TYPING:
                buttonEvent = new Typing.Builder().buildEmpty(requestId);
                break;
            // Nine call types fall through to one CallEvent, which receives the type number so a
            // single class can stand for each of them.
            case EventTypes.CALL_INVITE:
            case EventTypes.CALL_RINGING:
            case EventTypes.CALL_OK:
            case EventTypes.CALL_ACK:
            case EventTypes.CALL_BYE:
            case EventTypes.CALL_ICE_CANDIDATE:
            case EventTypes.CALL_SESSION_CHANGE:
            case EventTypes.CALL_REPLY:
            case EventTypes.CALL_STAT:
                buttonEvent = new CallEvent(type);
                break;
            case EventTypes.ACC_AUTHENTICATION:
                buttonEvent = new AccAuthentication.Builder().buildEmpty(requestId);
                break;
            case EventTypes.CHANGE_MSISDN:
                buttonEvent = new ChangeMsisdn.Builder().buildEmpty(requestId);
                break;
        }

        return buttonEvent;
    }

    /**
     * Uses an ObjectMapper backed by MessagePackFactory, so the output is MessagePack binary
     * rather than JSON text; a null node gives null, and a serialization failure is logged and
     * also gives null.
     */
    private static byte[] asBytesArray(ObjectNode body) {
        byte[] bytes = null;

        if (body != null) {
            ObjectMapper objectMapper = new ObjectMapper(new MessagePackFactory());
            try {
                bytes = objectMapper.writeValueAsBytes(body);
            } catch (JsonProcessingException e) {
                ButtonLogger.exception(e);
            }
        }

        return bytes;
    }

    /**
     * Header and body become two independent MessagePack maps written back to back, not one
     * combined map, so a reader must decode two values in sequence. For example, a 20-byte header
     * and a 12-byte body give a 32-byte array with the body starting at offset 20.
     */
    static byte[] getPack(ObjectNode headerNode, ObjectNode bodyNode) {
        byte[] headerBytesArray = asBytesArray(headerNode);
        byte[] bodyBytesArray = asBytesArray(bodyNode);

        byte[] data = null;

        // If either encoding is null the whole result is null rather than a frame holding only one
        // part.
        if (headerBytesArray != null && bodyBytesArray != null) {
            int headerLength = headerBytesArray.length;
            int bodyLength = bodyBytesArray.length;

            data = new byte[headerLength + bodyLength];

            System.arraycopy(headerBytesArray, 0, data, 0, headerLength);
            System.arraycopy(bodyBytesArray, 0, data, headerLength, bodyLength);
        }

        return data;
    }

    /**
     * Each header gets the same three keys; requestId is written as an int, which is the form the
     * ButtonEvent constructor accepts when reading it back.
     */
    public static ObjectNode generateHeader(int msgType, int requestId) {
        ObjectNode headerNode = new ObjectNode(JsonNodeFactory.instance);

        headerNode.put(ServerVocabulary.REQUEST_ID, requestId);
        headerNode.put(ServerVocabulary.MSG_TYPE, msgType);
        // Both ServerVocabulary and Config define PROTOCOL_VERSION: the first supplies the key and
        // the second the value, so the two must not be swapped.
        headerNode.put(ServerVocabulary.PROTOCOL_VERSION, Config.PROTOCOL_VERSION);

        return headerNode;
    }
}
