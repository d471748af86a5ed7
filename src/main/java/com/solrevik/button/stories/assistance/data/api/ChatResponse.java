package com.solrevik.button.stories.assistance.data.api;

import java.util.List;

/**
 * The chat server's answer to start, refresh and typing requests, and the message a CometD
 * notification carries: the chat state, the transcript position reached and the new entries.
 */
public class ChatResponse {
    private ChatState chatIxnState;
    private int transcriptPosition;
    private List<TranscriptEntry> transcriptToShow;
    private String startedAt;

    public ChatState getChatIxnState() {
        return chatIxnState;
    }

    public int getTranscriptPosition() {
        return transcriptPosition;
    }

    public List<TranscriptEntry> getTranscriptToShow() {
        return transcriptToShow;
    }

    public String getStartedAt() {
        return startedAt;
    }

    @Override
    public String toString() {
        return "ChatResponse{chatIxnState=" + chatIxnState + ", transcriptPosition=" + transcriptPosition
                + ", transcriptToShow=" + (transcriptToShow == null ? 0 : transcriptToShow.size()) + "}";
    }
}
