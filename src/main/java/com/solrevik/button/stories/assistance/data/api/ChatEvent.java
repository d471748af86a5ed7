package com.solrevik.button.stories.assistance.data.api;

/**
 * The kind of a transcript entry, written by constant name in transcript arrays.
 */
public enum ChatEvent {
    MESSAGE,
    PARTY_JOINED,
    PARTY_LEFT,
    TYPING_STARTED,
    TYPING_STOPPED
}
