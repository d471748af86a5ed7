/*
 * Immutable value pairing a clicked object's id with an event name. Both are required, so a fully
 * built instance never holds null.
 */
package com.jaldatro.android.analytics.core.events;

import static com.jaldatro.common.checks.Preconditions.checkNotNull;

/**
 * Represents click event.
 */
public final class ClickEvent {

  private final String id;
  private final String name;

  public ClickEvent(String id, String name) {
    // checkNotNull throws NullPointerException("id must be not null.") on null, so construction
    // stops before name is checked.
    this.id = checkNotNull(id, "id");
    this.name = checkNotNull(name, "name");
  }

  /**
   * @return id of clicked object
   */
  public String getId() {
    return id;
  }

  /**
   * @return event name
   */
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "ClickEvent{" +
        "mId='" + id + '\'' +
        ", mName='" + name + '\'' +
        '}';
  }

}
