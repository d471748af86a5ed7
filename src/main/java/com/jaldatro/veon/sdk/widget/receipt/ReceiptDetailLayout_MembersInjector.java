/*
 * Sets the presenter field of a ReceiptDetailLayout when Dagger injects its members, taking the
 * value from the Provider given at construction. The provider is asked again on every
 * injectMembers call, so injecting the same layout twice replaces its presenter.
 */
package com.jaldatro.veon.sdk.widget.receipt;

import com.jaldatro.veon.sdk.finance.psp.russia.receipt.detail.ReceiptDetailPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ReceiptDetailLayout_MembersInjector implements MembersInjector<ReceiptDetailLayout> {
  private final Provider<ReceiptDetailPresenter> presenterProvider;

  public ReceiptDetailLayout_MembersInjector(Provider<ReceiptDetailPresenter> presenterProvider) {  
    // The assert only runs when the JVM has assertions enabled, so a null provider can otherwise
    // pass and fail later in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReceiptDetailLayout> create(Provider<ReceiptDetailPresenter> presenterProvider) {  
      return new ReceiptDetailLayout_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ReceiptDetailLayout instance) {  
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
