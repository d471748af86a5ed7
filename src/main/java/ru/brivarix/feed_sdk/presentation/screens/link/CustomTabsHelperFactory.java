/*
 * Stateless singleton factory whose get() builds a new, unbound CustomTabsHelper on every call.
 */
package ru.brivarix.feed_sdk.presentation.screens.link;

import dagger.internal.Factory;

public final class CustomTabsHelperFactory implements Factory<CustomTabsHelper> {
  private static final CustomTabsHelperFactory INSTANCE = new CustomTabsHelperFactory();

  @Override
  public CustomTabsHelper get() {
    return new CustomTabsHelper();
  }

  public static Factory<CustomTabsHelper> create() {
    return INSTANCE;
  }
}
