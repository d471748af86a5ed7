package ru.brivarix.feed_sdk.data.network;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the server's entities and the domain models through their JSON form: both
 * carry the same field names (entities name a few fields after their entity type and declare the
 * JSON name with @SerializedName).
 */
public class EntityConverter {

    private final Gson gson;

    public EntityConverter(Gson gson) {
        this.gson = gson;
    }

    public <T> T convert(Object source, Class<T> type) {
        return source == null ? null : gson.fromJson(gson.toJsonTree(source), type);
    }

    public <T> List<T> convertList(List<?> source, Class<T> type) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            for (Object item : source) {
                result.add(convert(item, type));
            }
        }
        return result;
    }
}
