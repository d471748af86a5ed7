/*
 * Common base for the strategy models: it holds the id and StrategyType that every subtype
 * carries, both checked once in the constructor and exposed read-only. Subtypes add their own
 * fields and are built by AutoTopUpStrategyDeserializer through their newInstance methods.
 */
package com.jaldatro.veon.sdk.finance.auto.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import static com.solvarel.common.Preconditions.checkNotBlank;

public abstract class AutoTopUpStrategy {
    private static final String ID = "id";
    private static final String TYPE = "type";

    @JsonProperty(value = ID)
    private final String mId;
    @JsonProperty(value = TYPE)
    private final StrategyType mType;

    public AutoTopUpStrategy(String id, StrategyType strategyType) {
        this.mId = (String) checkNotBlank((Object) id, ID);
        this.mType = checkNotBlank(strategyType, TYPE);
    }

    public String getId() {
        return mId;
    }

    public StrategyType getType() {
        return mType;
    }

}
