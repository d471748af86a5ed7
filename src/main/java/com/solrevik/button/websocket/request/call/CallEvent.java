/*
 * Represents a call-signalling message whose type code is chosen by the caller, such as invite,
 * ringing, ok, ack or bye. The Builder collects sender, recipient, device targets, id, order and
 * binary data, and create turns them into a JSON body under a header built from the type and
 * request id. The CallEvent's own fields are filled only through its setters; create passes header
 * and body straight to the constructor and leaves them unset. typeName maps codes to labels for
 * logging.
 */
package com.solrevik.button.websocket.request.call;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;
import com.jaldatro.common.log.Logger;

import java.util.Arrays;

public class CallEvent extends Message2 {

    private String from;
    private String fromDevice;
    private String to;
    private String[] toDevices;
    private String id;
    private String order;
    private byte[] binData;

    /**
     * This two-argument form passes type 0 to the superclass.
     */
    private CallEvent(ObjectNode header, ObjectNode body) {
        super(header, body, 0);
    }

    private CallEvent(ObjectNode header, ObjectNode body, int type) {
        super(header, body, type);
    }

    /**
     * @param type is a type of messages
     */
    public CallEvent(int type) {
        // Creates an event from its type alone, with no header or body passed.
        super(type);
    }

    /**
     * Turns a type code into a label for logs; e.g. 12 gives "OK" and 99, which has no case, gives
     * "UNKNOWN (99)".
     */
    public static String typeName(int type) {
        String result;
        switch (type) {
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
            case 48:
                result = "STAT";
                break;
            case 31:
                result = "REPLY";
                break;
            case 28:
                result = "ICE_CANDIDATE";
                break;
            case 44:
                result = "SESSION_CHANGE";
                break;
            default:
                result = "UNKNOWN (" + type + ")";
        }
        return result;
    }

    /**
     * Returns binary data
     *
     * @return binary data
     */
    public byte[] getBinData() {
        return binData;
    }

    /**
     * Set bin data
     *
     * @param binData binary data
     */
    public void setBinData(byte[] binData) {
        this.binData = binData;
    }

    @SuppressWarnings("unused")
    public String getFrom() {
        return from;
    }

    @SuppressWarnings("unused")
    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String[] getToDevices() {
        return this.toDevices;
    }

    public void setToDevices(String[] toDevices) {
        this.toDevices = toDevices;
    }

    @SuppressWarnings("unused")
    public void setFromDevice(String fromDevice) {
        this.fromDevice = fromDevice;
    }

    public String getOrder() {
        return this.order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * @return The Id of the call
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id of the call
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Building CallEvent
     */
    public static class Builder {
        private final int type;
        private String from;
        private String fromDevice;
        private String to;
        private String[] toDevices;
        private String id;
        private String order;
        private byte[] binData;

        /**
         * The type is fixed at construction and becomes both the header code and the message type,
         * so one builder always produces the same kind of event.
         */
        public Builder(int type) {
            this.type = type;
        }

        /**
         * Stores the user's display name as the sender; a null user clears it.
         */
        public Builder setFrom(UserItem from) {
            if (from == null) {
                this.from = null;
            } else {
                this.from = from.getDisplayName();
            }
            return this;
        }

        public Builder setTo(String to) {
            if (to == null) {
                this.to = null;
            } else {
                this.to = to;
            }
            return this;
        }

        /**
         * The array is kept by reference, not copied, so later changes by the caller show up in
         * the body.
         */
        public Builder setBinData(byte[] binData) {
            this.binData = binData;
            return this;
        }

        /**
         * Optional
         *
         * @param toDevices list of devices to
         */
        public Builder setToDevices(String[] toDevices) {
            this.toDevices = toDevices;
            return this;
        }

        public Builder setFromDevice(String fromDevice) {
            this.fromDevice = fromDevice;
            return this;
        }

        @SuppressWarnings("MethodParameterNamingConvention")
        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setOrder(String order) {
            this.order = order;
            return this;
        }

        public CallEvent create(int requestId) {
            CallEvent result = null;
            // Both sender and recipient must be non-empty; otherwise the values are logged and
            // null is returned, so callers must check for null.
            if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                ObjectNode head = MessageFactory.newHeader(type, requestId);
                ObjectNode body = new ObjectNode(JsonNodeFactory.instance);
                body.put("from", this.from);
                // Optional keys are written only when set, so an unset device, order, id or binary
                // data is absent from the body rather than JSON null.
                if (fromDevice != null) {
                    body.put("from_device", fromDevice);
                }

                if (order != null) {
                    body.put("order", order);
                }

                // Each device string goes into a "to_devices" array in the given order; an empty
                // array still writes the key with no entries.
                if (toDevices != null) {
                    ArrayNode deviceArray = new ArrayNode(JsonNodeFactory.instance);
                    for (String device : toDevices) {
                        deviceArray.add(device);
                    }
                    body.set("to_devices", deviceArray);
                }
                body.put("to", this.to);

                if (this.id != null) {
                    body.put("id", this.id);
                }
                if (binData != null) {
                    // Jackson stores the bytes as a binary node, which it writes out as Base64
                    // text.
                    body.put("bin_data", binData);
                }
                return new CallEvent(head, body, type);
            } else {
                Logger.logFormat("No from or to in call event from: %s to %s", from, to);
            }

            return result;
        }

        @SuppressWarnings({"StringConcatenationMissingWhitespace", "UseOfObsoleteCollectionType"})
        @Override
        public String toString() {
            // Lists the builder's fields for logging; a null device array prints as "null" via
            // Arrays.toString.
            return "Type: " + CallEvent.typeName(type) +
                   " From: " + from + " FromDevice: " + fromDevice + " ToDevice: "
                   + Arrays.toString(toDevices) + " ToUser: " + to + " Id: " + id + " Order: " + order;
        }
    }
}
