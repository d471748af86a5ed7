/*
 * Turns a JSON object into a DiscoveryStrategy. It reads the whole object as a tree, takes its
 * "state" text, and picks the subclass from its "status" text through StrategyType. fromValue
 * falls back to NEW_SUBSCRIBER, so any status other than WithAccount gives a
 * NewSubscriberStrategy.
 */
package com.jaldatro.veon.sdk.onboarding.discovery.strategy;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Json deserializer for the {@link DiscoveryStrategy} or it's subclasses
 */
public final class StrategyDeserializer extends JsonDeserializer {

    @Override
    public Object deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        return readStrategy(jp, ctxt);
    }

    public DiscoveryStrategy readStrategy(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Reading the tree consumes the whole object from the parser, so the fields can be looked
        // up in any order.
        JsonNode root = jp.getCodec().readTree(jp);
        // A missing "state" or "status" field reads as an empty string here.
        String state = root.path("state").asText();
        StrategyType strategyType = StrategyType.fromValue(root.path("status").asText());

        final DiscoveryStrategy strategy;

        switch (strategyType) {
            case NEW_SUBSCRIBER:
                strategy = new NewSubscriberStrategy(state);
                break;
            case EXISTING_SUBSCRIBER:
                strategy = new ExistingSubscriberStrategy(state);
                break;
            default:
                // fromValue always returns one of the two constants handled above, so this branch
                // runs only if StrategyType gains another constant.
                throw new IllegalStateException("Unknown Strategy");
        }
        return strategy;
    }
}
