/*
 * Builds the injector for GeofenceTransitionsIS from an AppComponent. The builder must receive a
 * non-null AppComponent before build. The constructor then wires a GeoManager provider into a
 * members injector, and inject hands each service to that injector. No GeoManager is fetched until
 * inject runs.
 */
package ru.brivarix.feed_sdk.di;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.data.location.geo.GeofenceTransitionsIS;
import ru.brivarix.feed_sdk.data.location.geo.GeofenceTransitionsIS_MembersInjector;
import ru.brivarix.feed_sdk.domain.location.geo.GeoManager;

public final class DaggerGeofenceComponent implements GeofenceInjector {
  private Provider<GeoManager> geoManagerProvider;

  private MembersInjector<GeofenceTransitionsIS> geofenceMembersInjector;

  private DaggerGeofenceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.geoManagerProvider = new GeoManagerProvider(builder.appComponent);

    this.geofenceMembersInjector =
        GeofenceTransitionsIS_MembersInjector.create(geoManagerProvider);
  }

  @Override
  public void inject(GeofenceTransitionsIS geofence) {
    geofenceMembersInjector.injectMembers(geofence);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public GeofenceInjector build() {
      // Calling build without first setting appComponent fails here with an IllegalStateException
      // that names AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGeofenceComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejects null at once, so build only finds the value missing if this method was never
      // called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class GeoManagerProvider implements Provider<GeoManager> {
    private final AppComponent appComponent;

    GeoManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GeoManager get() {
      // Asks appComponent on every get with no caching, and turns a null result into a
      // NullPointerException.
      return Preconditions.checkNotNull(appComponent.geoManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
