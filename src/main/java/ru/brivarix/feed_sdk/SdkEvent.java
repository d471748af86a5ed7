/*
 * Pairs an event type with a payload that SdkEventBus.dispatchEvent hands to listeners. getPayload
 * returns a raw Payload, so listeners must cast the value according to the type.
 */
package ru.brivarix.feed_sdk;

public class SdkEvent {

    private final Type type;
    private final Payload payload;

    public SdkEvent(Type type, Payload payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public Payload getPayload() {
        return payload;
    }

    public static class Payload<T> {
        /**
         * Not final, but nothing here changes it after construction.
         */
        private T value;

        public Payload(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    public enum Type {
        OFFER_ADDED_TO_FAVORITES,
        OFFER_REMOVED_FROM_FAVORITES,
        SUBSCRIBED_ON_CHANNEL,
        UNSUBSCRIBED_FROM_CHANNEL,
        FEEDBACK_SENT,
        GEO_PERMISSION_ON,
        COMMENT_ACTION
    }
}
