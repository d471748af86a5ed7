/*
 * Single-method contract for filling a MusicService's dependencies; PlayerComponent implements it.
 */
package ru.brivarix.feed_sdk.player.di;

import ru.brivarix.feed_sdk.player.service.MusicService;

public interface MusicServiceInjector {
  void inject(MusicService service);
}
