/*
 * Common parent type for the events handed to delegates through setFeedEvent.
 */
package ru.brivarix.feed_sdk.presentation.model;

public interface FeedEvent {
    // marker
}
