/*
 * Three chat states, declared as plain constants with no fields or behaviour.
 */
package com.solrevik.button.stories.assistance.data.api;

public enum ChatState {
    CONNECTED,
    TRANSCRIPT,
    DISCONNECTED,
}
