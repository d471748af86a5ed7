/*
 * Represents call-signalling events sent over the websocket and names their type codes for
 * logging. CallEvent holds per-call values behind getters and setters. Its Builder is fixed to one
 * type code when constructed and collects sender, recipient, devices, id, order and binary data
 * into a JSON header and body. build refuses to make an event without both a sender seq and a
 * recipient seq; it logs the pair and returns null instead. The Builder's toString goes through
 * sigMessageTypeToString so log lines show a readable type name.
 */
package com.solrevik.button.websocket.events.call;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.ButtonEventHelper;

import java.util.Arrays;

public class CallEvent extends ButtonEvent {

    /**
     * These values are filled only through the setters below; the Builder keeps its own copies and
     * never reads them.
     */
    private byte[] data;
    private String from;
    private String fromDevice;
    private String[] toDevices;
    private String id;
    private long time;
    private String toPath;
    private String order;

    public CallEvent(final ObjectNode header, final ObjectNode payload) {
        super(header, payload);
    }

    /**
     * This constructor implicitly calls the superclass's no-argument constructor and sets nothing
     * but the type, so no header or payload is passed in.
     */
    public CallEvent(final int type) {
        this.type = type;
    }

    /**
     * Maps a signalling type code to a label for logs. Any unlisted code, e.g. 99, yields "UNKNOWN
     * (99)" instead of failing.
     */
    public static String sigMessageTypeToString(int type) {
        final String result;
        switch (type) {
            case 31:
                result = "REPLY";
                break;
            case 10:
                result = "INVITE";
                break;
            case 11:
                result = "RINGING";
                break;
            case 12:
                result = "OK";
                break;
            case 13:
                result = "ACK";
                break;
            case 14:
                result = "BYE";
                break;
            case 28:
                result = "ICE_CANDIDATE";
                break;
            case 48:
                result = "STAT";
                break;
            case 44:
                result = "SESSION_CHANGE";
                break;
            default:
                result = "UNKNOWN (" + type + ")";
                break;
        }

        return result;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(final byte[] data) {
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(final String from) {
        this.from = from;
    }

    public void setTime(final long time) {
        this.time = time;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public String getFromDevice() {
        return fromDevice;
    }

    public void setFromDevice(final String fromDevice) {
        this.fromDevice = fromDevice;
    }

    public String[] getToDevices() {
        return toDevices;
    }

    public void setToDevices(final String[] toDevices) {
        this.toDevices = toDevices;
    }

    public void setToPath(final String toPath) {
        this.toPath = toPath;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(final String order) {
        this.order = order;
    }

    public static class Builder {

        /**
         * Fixed at construction and reused both for the header in build and for the label in
         * toString.
         */
        private final int type;

        private String fromUserSeq;
        private String fromDevice;
        private String[] toDevices;
        private String toUser;
        private String id;
        private String order;
        private byte[] data;

        public Builder(final int type) {
            this.type = type;
        }

        /**
         * Only the user's seq is kept. A null user clears any earlier value, so build will then
         * reject the event.
         */
        public Builder withFromUser(final UserItem userItem) {
            if (userItem == null)
                this.fromUserSeq = null;
            else
                this.fromUserSeq = userItem.getSeq();
            return this;
        }

        /**
         * Both branches leave toUser equal to sequence; a null or empty value makes build return
         * null.
         */
        public Builder withToSeq(final String sequence) {
            if (sequence == null)
                this.toUser = null;
            else
                this.toUser = sequence;
            return this;
        }

        public Builder withData(final byte[] data) {
            this.data = data;
            return this;
        }

        public Builder withToDevices(final String[] toDevices) {
            this.toDevices = toDevices;
            return this;
        }

        public Builder withFromDevice(final String fromDevice) {
            this.fromDevice = fromDevice;
            return this;
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withOrder(final String order) {
            this.order = order;
            return this;
        }

        /**
         * Header and body are created only when both seqs are non-empty, and TextUtils.isEmpty
         * treats null and "" alike. Optional values are written only when non-null, so an unset
         * value produces no key, while "from" and "to" are present in every built event.
         */
        @Nullable
        public CallEvent build(final int requestId) {
            final CallEvent callEvent;

            if (!TextUtils.isEmpty(fromUserSeq) && !TextUtils.isEmpty(toUser)) {
                final ObjectNode header = ButtonEventHelper.generateHeader(type, requestId);
                final ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

                body.put("from", fromUserSeq);
                if (fromDevice != null)
                    body.put("from_device", fromDevice);

                if (order != null)
                    body.put("order", order);

                if (toDevices != null) {
                    // Devices are copied into a JSON array in their given order. An empty array
                    // still produces "to_devices": [].
                    final ArrayNode toDevicesNode = new ArrayNode(JsonNodeFactory.instance);
                    for (final String toDevice : toDevices) {
                        toDevicesNode.add(toDevice);
                    }
                    body.set("to_devices", toDevicesNode);
                }

                body.put("to", toUser);

                if (id != null)
                    body.put("id", id);

                // put with a byte array stores a Jackson binary node, which Jackson's JSON writer
                // emits as Base64 text.
                if (data != null)
                    body.put("bin_data", data);

                callEvent = new CallEvent(header, body);
            } else {
                // Both values are logged so the missing one shows, e.g. "from: 5 to: null".
                ButtonLogger.info("No from or to in call event   from: " + fromUserSeq + " to: " + toUser);
                callEvent = null;
            }

            return callEvent;
        }

        @Override
        public String toString() {
            // Lists the builder state except the binary data; Arrays.toString prints "null" when
            // no devices were set.
            return "Type: " + sigMessageTypeToString(type) +
                    " From: " + this.fromUserSeq +
                    " FromDevice: " + this.fromDevice +
                    " ToDevice: " + Arrays.toString(this.toDevices) +
                    " ToUser: " + this.toUser +
                    " Id: " + this.id +
                    " Order: " + this.order;
        }
    }
}
