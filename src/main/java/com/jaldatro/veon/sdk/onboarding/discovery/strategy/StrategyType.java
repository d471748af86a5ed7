/*
 * Maps the JSON status text to a strategy kind, ignoring case, so "withaccount" gives
 * EXISTING_SUBSCRIBER. Null, empty or unmatched text gives NEW_SUBSCRIBER instead of failing.
 */
package com.jaldatro.veon.sdk.onboarding.discovery.strategy;

enum StrategyType {
        NEW_SUBSCRIBER("WithoutAccount"),
        EXISTING_SUBSCRIBER("WithAccount");

        private final String mType;

        StrategyType(String type) {
            mType = type;
        }

        static StrategyType fromValue(String type) {
            if (type != null) {
                for (StrategyType value : StrategyType.values()) {
                    if (value.mType.equalsIgnoreCase(type)) {
                        return value;
                    }
                }
            }
            return NEW_SUBSCRIBER;
        }
}
