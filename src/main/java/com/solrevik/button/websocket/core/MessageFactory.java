/*
 * Creates message objects from a numeric type and turns JSON headers and bodies into MessagePack
 * bytes. create maps a type code and request id to a new, mostly empty Message2 subclass.
 * newHeader builds the common header map that every builder shown starts from. pack, called from
 * the Message2 constructor, encodes header and body and joins them into one byte array. The class
 * holds no fields, so calls share no state.
 */
package com.solrevik.button.websocket.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.WebsocketConfig;
import com.solrevik.button.websocket.request.HeartbeatRequest;
import com.solrevik.button.websocket.request.LogoutRequest;
import com.solrevik.button.websocket.request.ChangeMsisdnRequest;
import com.solrevik.button.websocket.request.call.CallEvent;
import com.solrevik.button.websocket.outbound.ChatStateRequest;
import com.solrevik.button.websocket.outbound.ChatUserRequest;
import com.solrevik.button.websocket.outbound.ChatUsersRequest;
import com.solrevik.button.websocket.outbound.MessageStatus;
import com.solrevik.button.websocket.outbound.MessageStatusRequest;
import com.solrevik.button.websocket.outbound.MuteRequest;
import com.solrevik.button.websocket.outbound.SendMessage;
import com.solrevik.button.websocket.outbound.SetChatInfo;
import com.solrevik.button.websocket.requests.AnnounceFriendRequest;
import com.solrevik.button.websocket.requests.AnnounceUserRequest;
import com.solrevik.button.websocket.requests.AcceptFriendRequest;
import com.solrevik.button.websocket.requests.DeleteFriendRequest;
import com.solrevik.button.websocket.requests.UndeleteFriendRequest;
import com.solrevik.button.websocket.requests.InviteUserRequest;
import com.solrevik.button.websocket.requests.CancelInviteRequest;
import com.jaldatro.common.log.Logger;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class MessageFactory {

    /**
     * Returns null for any type not listed, for example 16 or 66, so callers must check the
     * result. Most builders receive requestId, but the call types and types 22 and 69 are built
     * without it.
     */
    public static Message2 create(int dataType, int requestId) {
        Message2 data = null;

        switch (dataType) {
            case 1:
                data = new HeartbeatRequest(requestId);
                break;
            case 4:
                data = new ReplyMessage(requestId);
                break;
            case 5:
                data = new SendMessage.SendMessageBuilder().createEmpty(requestId);
                break;
            case 6:
                data = new SetChatInfo.SetChatInfoBuilder().createEmpty(requestId);
                break;
            case 7:
                data = new ChatUsersRequest.Builder().create(requestId);
                break;
            case 8:
                data = new ChatUserRequest.Builder().createEmpty(requestId);
                break;
            case 9:
                data = new MessageStatus.MessageStatusBuilder().createEmpty(requestId);
                break;
            case 10: // Invite call
            case 11: // Ringing
            case 12: // Ok
            case 13: // Ack
            case 14: // Bye
            case 28: // Ice candidate
            case 31: // Command call reply
            // All call-related types share one class, which receives the type code itself instead
            // of a request id.
            case 44:
            case 48:
                data = new CallEvent(dataType);
                break;
            case 15:
                data = new SetUserMessage.SetUserBuilder().buildEmpty(requestId);
                break;
            case 22:
                data = new AnnounceFriendRequest();
                break;
            case 23:
                data = new InviteUserRequest.InviteUserRequestBuilder().createEmpty(requestId);
                break;
            case 24:
                data = new AcceptFriendRequest.AcceptFriendRequestBuilder().createEmpty(requestId);
                break;
            case 25:
                data = new DeleteFriendRequest.DeleteFriendRequestBuilder().createEmpty(requestId);
                break;
            case 26:
                data = new UndeleteFriendRequest.UndeleteFriendRequestBuilder().createEmpty(requestId);
                break;
            case 30:
                data = new TypingRequest.Builder().create(requestId);
                break;
            case 33:
                data = new MuteRequest.Builder().createEmpty(requestId);
                break;
            case 49:
                data = new MessageStatusRequest.Builder().create(requestId);
                break;
            case 50:
                data = new ChatStateRequest.Builder().create(requestId);
                break;
            case 53:
                data = new CancelInviteRequest.CancelInviteRequestBuilder().createEmpty(requestId);
                break;
            case 60:
                data = new LogoutRequest.LogoutRequestBuilder().build(requestId);
                break;
            case 61:
                data = new ChangeMsisdnRequest.ChangeMsisdnRequestBuilder().buildEmpty(requestId);
                break;
            case 69:
                data = new AnnounceUserRequest();
                break;
            case 70:
                data = new VerifyEmailRequest.Builder().create(requestId);
                break;
        }
        return data;
    }

    private static byte[] encode(ObjectNode obj) {
        byte[] headerBytes = null;
        if (obj != null) {
            // A new mapper is built on each call; with MessagePackFactory, writeValueAsBytes emits
            // MessagePack instead of JSON text.
            ObjectMapper om = new ObjectMapper(new MessagePackFactory());
            try {
                headerBytes = om.writeValueAsBytes(obj);
            } catch (JsonProcessingException e) {
                // On failure the error is logged and null is returned, which pack treats as a
                // failed message.
                Logger.error(e);
            }
        }
        return headerBytes;
    }

    // MessagePack-encoded header followed by the encoded body; null if either fails
    static byte[] pack(ObjectNode header, ObjectNode body) {
        byte[] headerBytes = encode(header);
        byte[] bodyBytes = encode(body);

        if (headerBytes != null && bodyBytes != null) {
            // MessagePack values are self-delimiting, so a reader can decode the header map and
            // then the body map from one buffer without a length prefix. For example, a 12-byte
            // header and a 30-byte body give a 42-byte pack with the body starting at offset 12.
            int hLength = headerBytes.length;
            int bLength = bodyBytes.length;
            byte[] pack = new byte[hLength + bLength];
            System.arraycopy(headerBytes, 0, pack, 0, hLength);
            System.arraycopy(bodyBytes, 0, pack, hLength, bLength);
            return pack;
        }

        return null;
    }

    /**
     * Every builder shown starts from these three keys: request_id, msg_type and p, the protocol
     * version from WebsocketConfig. Message2 reads request_id back from this node, so it must stay
     * numeric.
     */
    public static ObjectNode newHeader(int type, int requestId) {
        ObjectNode header = new ObjectNode(JsonNodeFactory.instance);
        header.put("request_id", requestId);
        header.put("msg_type", type);
        header.put("p", WebsocketConfig.protocolVersion);
        return header;
    }
}
