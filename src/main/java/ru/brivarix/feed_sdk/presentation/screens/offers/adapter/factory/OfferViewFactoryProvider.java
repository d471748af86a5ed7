/*
 * Dagger factory that hands out a new OfferViewFactory on every get() or newInstance() call, while
 * create() returns the one shared provider object.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.factory;

import dagger.internal.Factory;

public final class OfferViewFactoryProvider implements Factory {
  private static final OfferViewFactoryProvider INSTANCE = new OfferViewFactoryProvider();

  @Override
  public Object get() {
    return newInstance();
  }

  public OfferViewFactory newInstance() {
    return new OfferViewFactory();
  }

  public static Factory<OfferViewFactory> create() {
    return INSTANCE;
  }
}
