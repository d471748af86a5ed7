/*
 * Subscription strategy model: besides the id and type, it holds the list of AutoTopUpSubscription
 * entries built from the JSON "subscriptions" array. newInstance walks that array in order and
 * lets AutoTopUpSubscription.newInstance parse each element.
 */
package com.jaldatro.veon.sdk.finance.auto.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.List;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class SubscriptionStrategy extends AutoTopUpStrategy {
    private static final String SUBSCRIPTIONS = "subscriptions";

    @JsonProperty(value = SUBSCRIPTIONS)
    private final List<AutoTopUpSubscription> mSubscriptions;

    private SubscriptionStrategy(String id, StrategyType type, List<AutoTopUpSubscription> subscriptions) {
        super(id, type);
        mSubscriptions = checkNotBlank(subscriptions, SUBSCRIPTIONS);
    }

    public static SubscriptionStrategy newInstance(String strategyId, StrategyType strategyType, JsonNode strategyNode) {
        final List<AutoTopUpSubscription> result = new ArrayList<>();

        // The cast needs "subscriptions" to be a JSON array; an object or text value throws
        // ClassCastException. strategyNode must be non-null, because it is dereferenced before any
        // check.
        final ArrayNode rawList = (ArrayNode) checkNotBlank(strategyNode.get(SUBSCRIPTIONS), "strategyNode.get(SUBSCRIPTIONS)");
        if (rawList != null) {
            for (JsonNode rawNode : rawList) {
                result.add(AutoTopUpSubscription.newInstance(rawNode));
            }
        }

        // An empty array gives an empty list. The id and type are checked only by the super
        // constructor.
        return new SubscriptionStrategy(strategyId, strategyType, result);
    }

    public List<AutoTopUpSubscription> getSubscriptions() {
        return mSubscriptions;
    }
}
