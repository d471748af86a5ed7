/*
 * Recurring strategy model: it keeps the "recurrence" text from the strategy JSON and turns it
 * into a Period on request. newInstance checks the id, type, node and recurrence node before
 * building. The super constructor then checks the id and type again.
 */
package com.jaldatro.veon.sdk.finance.auto.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.solvarel.common.Period;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class RecurringStrategy extends AutoTopUpStrategy {

    private static final String RECURRENCE = "recurrence";

    @JsonProperty(value = RECURRENCE)
    private final String mRecurrence;

    private RecurringStrategy(String strategyId, StrategyType strategyType, String recurrence) {
        super(strategyId, strategyType);
        mRecurrence = recurrence;
    }

    public static RecurringStrategy newInstance(String strategyId, StrategyType strategyType, JsonNode strategyNode) {
        checkNotBlank((Object) strategyId, "id");
        checkNotBlank(strategyType, "strategyType");
        checkNotBlank(strategyNode, "strategyNode");

        final String recurrence = checkNotBlank(strategyNode.get(RECURRENCE), "strategyNode.get(RECURRENCE)").asText();
        return new RecurringStrategy(strategyId, strategyType, recurrence);
    }

    /**
     * The text is parsed on every call and nothing is cached, so recurrence text that Period.parse
     * cannot handle goes unnoticed during deserialization and surfaces only here.
     */
    public Period getPeriod() {
        return Period.parse(mRecurrence);
    }

}
