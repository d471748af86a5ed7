/*
 * Gson adapter that packs a TranscriptEntry into a positional JSON array instead of an object:
 * event name, nickname, text, party id, party type name, then any extra strings. The constructor
 * builds two maps between ChatEvent constants and their wire names. It honours @SerializedName the
 * way Gson's own enum handling does, and writeEntry and readEntry both use these maps. A null
 * entry is written and read as JSON null.
 */
package com.solrevik.button.stories.assistance.data.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.solrevik.button.stories.assistance.data.api.ChatEvent;
import com.solrevik.button.stories.assistance.data.api.ChatPartyType;
import com.solrevik.button.stories.assistance.data.api.TranscriptEntry;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranscriptEntryAdapter extends TypeAdapter<TranscriptEntry> {
    /**
     * Maps wire name to constant and is filled once in the constructor; a HashMap accepts the null
     * lookup that readEntry makes when the event slot is null.
     */
    private final Map<String, ChatEvent> eventsByName = new HashMap<>();
    private final Map<ChatEvent, String> namesByEvent = new HashMap<>();

    @Override
    public void write(final JsonWriter out, final TranscriptEntry value) throws IOException {
        writeEntry(out, value);
    }

    @Override
    public TranscriptEntry read(final JsonReader in) throws IOException {
        return readEntry(in);
    }

    public TranscriptEntryAdapter() {
        final ChatEvent[] events = ChatEvent.class.getEnumConstants();
        for (final ChatEvent event : events) {
            try {
                final Field field = ChatEvent.class.getField(event.name());
                final SerializedName annotation = field.getAnnotation(SerializedName.class);
                final String name = annotation == null ? event.name() : annotation.value();
                eventsByName.put(name, event);
                namesByEvent.put(event, name);
            } catch (NoSuchFieldException e) {
                throw new AssertionError();
            }
        }
    }

    public void writeEntry(final JsonWriter out, final TranscriptEntry transcriptEntry) throws IOException {
        if (transcriptEntry == null) {
            out.nullValue();
        } else {
            out.beginArray();
            final ChatEvent chatEvent = transcriptEntry.getChatEvent();
            // Slot 0 holds the event's wire name, or JSON null when the entry has no event.
            out.value(chatEvent == null ? null : namesByEvent.get(chatEvent));
            out.value(transcriptEntry.getNickname());
            out.value(transcriptEntry.getText());
            out.value(transcriptEntry.getPartyId());
            // Slot 4 holds the enum constant name, which readEntry turns back with
            // ChatPartyType.valueOf, so a renamed constant can no longer be read from stored
            // entries.
            out.value(transcriptEntry.getChatPartyType().name());
            // Extra strings follow the five fixed slots; a null list writes nothing, so a null
            // list and an empty list both read back as null.
            final List<String> list = transcriptEntry.getOther();
            if (list != null) {
                for (String e : list) {
                    out.value(e);
                }
            }
            out.endArray();
        }
    }

    public TranscriptEntry readEntry(final JsonReader in) throws IOException {
        final TranscriptEntry entry;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            entry = null;
        } else {
            in.beginArray();
            final String chatEventName;
            // Only the event slot may be JSON null; the next four slots go through nextString,
            // which throws on a null token.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                chatEventName = null;
            } else {
                chatEventName = in.nextString();
            }
            // An unknown name or a null name gives a null event rather than an error.
            final ChatEvent chatEvent = eventsByName.get(chatEventName);
            final String nickname = in.nextString();
            final String text = in.nextString();
            final String partyId = in.nextString();
            final ChatPartyType chatPartyType = ChatPartyType.valueOf(in.nextString());
            final List<String> tail;
            // Everything after the fifth slot becomes the tail: [null, "nick", "hi", "p1",
            // "CLIENT", "x"] reads with a null event and tail ["x"], while the same array without
            // "x" gives a null tail.
            if (in.hasNext()) {
                tail = new ArrayList<>();
                while (in.hasNext()) {
                    tail.add(in.nextString());
                }
            } else {
                tail = null;
            }
            in.endArray();
            entry = new TranscriptEntry(chatEvent, nickname, text, partyId, chatPartyType, tail);
        }
        return entry;
    }
}
