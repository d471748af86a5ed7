/*
 * Immutable record of a selection: the selected object's id and its content type. Both must be
 * non-null, as enforced by the constructor.
 */
package com.jaldatro.android.analytics.core.events;

import static com.jaldatro.common.checks.Preconditions.checkNotNull;

/**
 * Represents select-content event.
 */
public final class SelectContentEvent {

  private final String id;
  private final String contentType;

  public SelectContentEvent(String id, String contentType) {
    // Throws NullPointerException("id must be not null.") before contentType is looked at, so only
    // the first null argument is reported.
    this.id = checkNotNull(id, "id");
    this.contentType = checkNotNull(contentType, "contentType");
  }

  /**
   * @return id of selected object
   */
  public String getId() {
    return id;
  }

  /**
   * @return content type of selected object
   */
  public String getContentType() {
    return contentType;
  }

  @Override
  public String toString() {
    // Debug text only; equals and hashCode are not overridden, so two events with equal fields
    // still compare unequal.
    return "SelectContentEvent{" +
        "mId='" + id + '\'' +
        ", mContentType='" + contentType + '\'' +
        '}';
  }

}
