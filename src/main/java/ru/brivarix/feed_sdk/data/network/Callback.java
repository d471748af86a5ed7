package ru.brivarix.feed_sdk.data.network;

/**
 * The receiver a feed request hands its result to. The host's feed repositories take one; none of
 * them calls it back yet, so it declares no calls of its own.
 *
 * @param <T> the result type
 */
public interface Callback<T> {
}
