/*
 * Gson adapter that stores a Joda DateTime as one JSON string and maps JSON null to a null
 * DateTime in both directions. DateTimeUtils supplies the text format. write and read only forward
 * to the public writeDateTime and readDateTime, so other adapters can call them directly.
 */
package com.solrevik.button.stories.assistance.data.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.solrevik.button.utils.DateTimeUtils;

import java.io.IOException;

import org.joda.time.DateTime;

public class DateTimeAdapter extends TypeAdapter<DateTime> {
    @Override
    public void write(final JsonWriter out, final DateTime value) throws IOException {
        writeDateTime(out, value);
    }

    @Override
    public DateTime read(final JsonReader in) throws IOException {
        return readDateTime(in);
    }

    public void writeDateTime(final JsonWriter out, final DateTime value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(DateTimeUtils.formatDateTime(value));
        }
    }

    public DateTime readDateTime(final JsonReader in) throws IOException {
        final DateTime result;
        // Peek before consuming: a null token has to be taken with nextNull, because nextString
        // throws on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            result = null;
        } else {
            result = DateTimeUtils.parseDateTime(in.nextString());
        }
        return result;
    }
}
