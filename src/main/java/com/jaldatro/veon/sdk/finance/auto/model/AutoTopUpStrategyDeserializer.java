/*
 * Turns one JSON strategy object into the matching AutoTopUpStrategy subtype. It reads the whole
 * object as a tree and takes its "id" and "type" texts. It then maps the type through
 * StrategyType.fromValue and hands the same tree to that subtype's newInstance, which reads the
 * remaining fields.
 */
package com.jaldatro.veon.sdk.finance.auto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.jaldatro.common.logging.Logger;

import static com.solvarel.common.Strings.isEmpty;

public class AutoTopUpStrategyDeserializer extends JsonDeserializer<AutoTopUpStrategy> {

    private static final String ID = "id";
    private static final String TYPE = "type";

    @Override
    public AutoTopUpStrategy deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws java.io.IOException {
        JsonNode strategyNode = jsonParser.getCodec().readTree(jsonParser);
        AutoTopUpStrategy autoTopUpStrategy = null;

        // A null tree or a missing key gives null here instead of throwing, and a number value is
        // turned into its text, so "id": 7 yields "7".
        String strategyId = (strategyNode != null && strategyNode.get(ID) != null) ? strategyNode.get(ID).asText() : null;
        String strategyTypeString = (strategyNode != null && strategyNode.get(TYPE) != null) ? strategyNode.get(TYPE).asText() : null;

        // Without both id and type no subtype is built and the method returns null.
        if (!isEmpty(strategyId) && !isEmpty(strategyTypeString)) {
            final StrategyType strategyType = StrategyType.fromValue(strategyTypeString);
            // fromValue returns UNKNOWN rather than null for unmatched text, so a type such as
            // "weekly" reaches default, is logged and yields null.
            switch (strategyType) {
                case THRESHOLD:
                    autoTopUpStrategy = ThresholdStrategy.newInstance(strategyId, strategyType, strategyNode);
                    break;
                case RECURRING:
                    autoTopUpStrategy = RecurringStrategy.newInstance(strategyId, strategyType, strategyNode);
                    break;
                case SUBSCRIPTIONS:
                    autoTopUpStrategy = SubscriptionStrategy.newInstance(strategyId, strategyType, strategyNode);
                    break;
                default:
                    Logger.e("Cannot deserialize the strategyType: %s", strategyType);
            }
        }
        return autoTopUpStrategy;
    }
}
