/*
 * Adds no methods of its own; it gives Callback<T> a separate type name.
 */
package ru.brivarix.feed_sdk.data.network;

public interface ResponseWrapper<T> extends Callback<T> {
}
