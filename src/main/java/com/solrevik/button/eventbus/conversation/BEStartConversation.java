/*
 * Immutable event for opening a conversation, with an optional search string and a message id.
 */
package com.solrevik.button.eventbus.conversation;

public class BEStartConversation {
    private final Long conversationId;
    private final boolean openSearch;
    private final String search;
    private final long messageId;

    /**
     * This shorter form leaves openSearch false and passes position through as the message id.
     */
    public BEStartConversation(Long conversationUserId, String search, long position) {
        this(conversationUserId, false, search, position);
    }

    /**
     * The conversation id is a nullable Long, so getConversationId can return null. messageId is a
     * primitive and cannot be null.
     */
    public BEStartConversation(Long conversationUserId, boolean openSearch, String search, long messageId) {
        this.conversationId = conversationUserId;
        this.openSearch = openSearch;
        this.search = search;
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getSearch() {
        return search;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public boolean isOpenSearch() {
        return openSearch;
    }
}
