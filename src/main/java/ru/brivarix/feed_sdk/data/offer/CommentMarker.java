/*
 * Method-free marker interface; implementing types gain no members from it.
 */
package ru.brivarix.feed_sdk.data.offer;

public interface CommentMarker {}
