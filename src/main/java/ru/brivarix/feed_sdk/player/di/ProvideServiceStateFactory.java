/*
 * Factory for the MediaNotificationManager, the root of the player graph: it needs nothing but the
 * module, which supplies the service itself.
 */
package ru.brivarix.feed_sdk.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.player.service.MediaNotificationManager;

public final class ProvideServiceStateFactory implements Factory<MediaNotificationManager> {
  private final PlayerModule module;

  public ProvideServiceStateFactory(PlayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MediaNotificationManager get() {
    // Creates a new manager on each call and throws NullPointerException if the module returns
    // null.
    return Preconditions.checkNotNull(
        module.provideServiceState(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaNotificationManager> create(PlayerModule module) {
    return new ProvideServiceStateFactory(module);
  }
}
