/*
 * Encodes one outgoing socket message as MessagePack: a header map with protocol version, request
 * id and message type, directly followed by the serialised data object. The bytes are held as a
 * ByteString, with a readable description for logging. SocketResponseParser reads frames of this
 * shape back as alternating header and body values.
 */
package com.solvarel.network.socket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solrevik.button.websocket.WebsocketConfig;
import com.solrevik.button.websocket.core.CommandNames;
import com.solvarel.common.Preconditions;

import java.nio.charset.Charset;

import okio.ByteString;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class SocketRequest {

    private final int requestId;
    private final ByteString payload;
    private final String description;

    /**
     * Both requestId and type must be positive; serialisation happens here, so a constructed
     * request already holds its payload and description.
     */
    public SocketRequest(int requestId, int type, Object data) {
        Preconditions.checkArgument(requestId > 0, "requestId");
        Preconditions.checkArgument(type > 0, "type");

        this.requestId = requestId;

        // A new MessagePack-backed ObjectMapper is created for each request.
        ObjectMapper mapper = new ObjectMapper(new MessagePackFactory());
        // the header carries the given message type
        final Header header = new Header(requestId, type);
        try {
            byte[] headerData = mapper.writeValueAsBytes(header);
            byte[] messageData = mapper.writeValueAsBytes(data);

            if (headerData != null && messageData != null) {

                // Header bytes come first, then the data: a 12-byte header and a 30-byte body give
                // a 42-byte pack with the body at offset 12.
                byte[] pack = new byte[headerData.length + messageData.length];
                System.arraycopy(headerData, 0, pack, 0, headerData.length);
                System.arraycopy(messageData, 0, pack, headerData.length, messageData.length);
                payload = ByteString.of(pack);
                // The pack is decoded with the platform charset only for toString, so binary
                // fields show as arbitrary characters.
                description = "Request Id = " + requestId + " type = "
                        + CommandNames.getCommandName(type) + " pack = " + new String(pack, Charset.defaultCharset());
            } else {
                throw new IllegalStateException("Unable to create request");
            }
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("Unable to create request", e);
        }
    }

    public int getRequestId() {
        return requestId;
    }

    public ByteString getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * Serialised under the short keys p, request_id and msg_type, with protocolVersion fixed from
     * WebsocketConfig.
     */
    private static class Header {
        @JsonProperty("p")
        final int protocolVersion = WebsocketConfig.protocolVersion;
        @JsonProperty("request_id")
        final int requestId;
        @JsonProperty("msg_type")
        final int type;

        @JsonCreator
        Header(int requestId, int type) {
            this.requestId = requestId;
            this.type = type;
        }
    }
}
