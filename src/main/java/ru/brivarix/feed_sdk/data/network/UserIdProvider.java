package ru.brivarix.feed_sdk.data.network;

/**
 * The signed-in user's id, which the feed server keys favorites, subscriptions and feedback by.
 */
public interface UserIdProvider {

    String getUserId();
}
