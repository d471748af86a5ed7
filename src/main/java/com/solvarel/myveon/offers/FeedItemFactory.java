/*
 * Supplies a new OfferViewModelFactoryImpl on every get(); having no dependencies, the factory is
 * one shared INSTANCE returned by create().
 */
package com.solvarel.myveon.offers;

import dagger.internal.Factory;

public final class FeedItemFactory implements Factory<OfferViewModelFactoryImpl> {
  private static final FeedItemFactory INSTANCE = new FeedItemFactory();

  @Override
  public OfferViewModelFactoryImpl get() {
    return new OfferViewModelFactoryImpl();
  }

  public static Factory<OfferViewModelFactoryImpl> create(){
    return INSTANCE;
  }

}
