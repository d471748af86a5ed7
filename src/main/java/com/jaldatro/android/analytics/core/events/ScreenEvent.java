/*
 * Immutable record of a screen view: screen name, component and object id. All three are required
 * non-null when the event is created.
 */
package com.jaldatro.android.analytics.core.events;

import static com.jaldatro.common.checks.Preconditions.checkNotNull;

/**
 * Represents screen event.
 */
public final class ScreenEvent {

  private final String screenName;
  private final String component;
  private final String id;

  public ScreenEvent(String screenName, String component, String id) {
    // Checks run in field order, so if screenName and id are both null, the exception names
    // screenName and id is never checked.
    this.screenName = checkNotNull(screenName, "screenName");
    this.component = checkNotNull(component, "component");
    this.id = checkNotNull(id, "id");
  }

  /**
   * @return Screen name
   */
  public String getScreenName() {
    return screenName;
  }

  /**
   * @return Component name
   */
  public String getComponent() {
    return component;
  }

  /**
   * @return Object id
   */
  public String getId() {
    return id;
  }

  @Override
  public String toString() {
    // Field labels carry an m prefix that the field names lack, so search logs for mScreenName,
    // not screenName.
    return "ScreenEvent{" +
        "mScreenName='" + screenName + '\'' +
        ", mComponent='" + component + '\'' +
        ", mId='" + id + '\'' +
        '}';
  }

}
