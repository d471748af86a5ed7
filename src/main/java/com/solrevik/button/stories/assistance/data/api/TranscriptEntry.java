package com.solrevik.button.stories.assistance.data.api;

import java.util.List;

/**
 * One line of the chat transcript: what happened, who did it and the text (read and written as a
 * flat array by TranscriptEntryAdapter).
 */
public class TranscriptEntry {
    private final ChatEvent chatEvent;
    private final String nickname;
    private final String text;
    private final String partyId;
    private final ChatPartyType chatPartyType;
    private final List<String> other;

    public TranscriptEntry(ChatEvent chatEvent, String nickname, String text, String partyId,
                           ChatPartyType chatPartyType, List<String> other) {
        this.chatEvent = chatEvent;
        this.nickname = nickname;
        this.text = text;
        this.partyId = partyId;
        this.chatPartyType = chatPartyType;
        this.other = other;
    }

    public ChatEvent getChatEvent() {
        return chatEvent;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText() {
        return text;
    }

    public String getPartyId() {
        return partyId;
    }

    public ChatPartyType getChatPartyType() {
        return chatPartyType;
    }

    public List<String> getOther() {
        return other;
    }
}
