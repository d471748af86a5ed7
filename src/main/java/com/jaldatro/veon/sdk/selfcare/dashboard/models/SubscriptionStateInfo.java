/*
 * Holds a subscription state with its message and list of actions. The list and the state pass
 * checkNotBlank, while the message is stored as given and may be null.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models;

import java.util.List;

import static com.jaldatro.common.checks.Preconditions.checkNotBlank;

public class SubscriptionStateInfo {
    private final List<SubscriptionStateAction> stateActions;
    private final String message;
    private final SubscriptionState state;

    public SubscriptionStateInfo(List<SubscriptionStateAction> stateActions, String message, SubscriptionState state) {
        // The list is kept by reference, so changes made by the caller show through
        // getStateActions.
        this.stateActions = checkNotBlank(stateActions, "stateActions");
        this.message = message;
        this.state = checkNotBlank(state, "state");
    }

    public List<SubscriptionStateAction> getStateActions() {
        return stateActions;
    }

    public String getMessage() {
        return message;
    }

    public SubscriptionState getState() {
        return state;
    }
}
