package ru.brivarix.feed_sdk.presentation.analytics.mapping;

/**
 * The channel an analytics event is about: its id and name.
 */
public class ChannelAnalytics {
    private final String id;
    private final String name;

    public ChannelAnalytics(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
