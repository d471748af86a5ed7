/*
 * Fills the geoManager field of a GeofenceTransitionsIS from a provider. create and the
 * constructor only store the provider, and injectMembers does the assignment.
 */
package ru.brivarix.feed_sdk.data.location.geo;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.domain.location.geo.GeoManager;

public final class GeofenceTransitionsIS_MembersInjector implements MembersInjector<GeofenceTransitionsIS> {
  private final Provider<GeoManager> geoManagerProvider;

  public GeofenceTransitionsIS_MembersInjector(Provider<GeoManager> geoManagerProvider) {
    assert geoManagerProvider != null;
    this.geoManagerProvider = geoManagerProvider;
  }

  public static MembersInjector<GeofenceTransitionsIS> create(
      Provider<GeoManager> geoManagerProvider) {
    return new GeofenceTransitionsIS_MembersInjector(geoManagerProvider);
  }

  @Override
  public void injectMembers(GeofenceTransitionsIS instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so each injected service gets whatever the provider
    // returns at that moment.
    instance.geoManager = geoManagerProvider.get();
  }
}
