/*
 * Contract for a listener that can report whether content is pending and be notified when content
 * changes.
 */
package com.solrevik.button.stories.conversation.fragments;

public interface ConversationContentListener {
    boolean hasPendingContent();
    void onContentChanged();
}
