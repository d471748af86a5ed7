package com.jaldatro.android.analytics.core.events;

import static com.jaldatro.common.checks.Preconditions.checkNotNull;

/**
 * Represents event from any CMS.
 *
 * @see EventType
 * @see EventContentType
 */
public final class CmsEvent {

  private final String name; // CMS name
  private final String channelId; // Channel identifier
  private final String id; // Item identifier
  private final EventType type; // Event type: Story/Offer/Channel
  private final String subType; // Event subtype
  private final String source; // Event source
  private final EventContentType contentType; // Event content-type
  private final String shareMethod; // Share method

  /**
   * Every argument except subType must be non-null. A null one throws a NullPointerException that
   * names the parameter, so a built event always has those seven values.
   */
  public CmsEvent(String name, String channelId, String id, EventType type, String subType, String source,
      EventContentType contentType, String shareMethod) {
    this.name = checkNotNull(name, "name");
    this.channelId = checkNotNull(channelId, "channelId");
    this.id = checkNotNull(id, "id");
    this.type = checkNotNull(type, "type");
    // subType is the only optional attribute; getSubType() may return null and callers must handle
    // it.
    this.subType = subType; // Do not check for nonnull, allow this attribute to be null
    this.source = checkNotNull(source, "source");
    this.contentType = checkNotNull(contentType, "contentType");
    this.shareMethod = checkNotNull(shareMethod, "shareMethod");
  }

  /**
   * @return CMS name
   */
  public String getName() {
    return name;
  }

  /**
   * @return Channel identifier
   */
  public String getChannelId() {
    return channelId;
  }

  /**
   * @return Item identifier
   */
  public String getId() {
    return id;
  }

  /**
   * @return Event type: Story/Offer/Channel
   */
  public EventType getType() {
    return type;
  }

  /**
   * @return Event subtype
   */
  public String getSubType() {
    return subType;
  }

  /**
   * @return Event source
   */
  public String getSource() {
    return source;
  }

  /**
   * @return Event content-type
   */
  public EventContentType getContentType() {
    return contentType;
  }

  /**
   * @return Share method
   */
  public String getShareMethod() {
    return shareMethod;
  }

  @Override
  public String toString() {
    // The labels carry an "m" prefix that the field names lack. A null subType prints as 'null'
    // inside quotes, so it cannot be told apart from the text "null".
    return "CmsEvent{" +
        "mName='" + name + '\'' +
        ", mChannelId='" + channelId + '\'' +
        ", mId='" + id + '\'' +
        ", mType='" + type + '\'' +
        ", mSubType='" + subType + '\'' +
        ", mSource='" + source + '\'' +
        ", mContentType='" + contentType + '\'' +
        ", mShareMethod='" + shareMethod + '\'' +
        '}';
  }

  public enum EventType {STORY, OFFER, CHANNEL}

  public enum EventContentType {TEXT, IMAGE, VIDEO}

}
