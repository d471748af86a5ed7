/*
 * Kinds of chat participant; TranscriptEntryAdapter stores them by constant name.
 */
package com.solrevik.button.stories.assistance.data.api;

public enum ChatPartyType {
    AGENT, CLIENT, EXTERNAL, SUPERVISOR
}
