/*
 * Sets the presenter and the identity repository of a ReceiptPreferenceWidgetLayout from two
 * Providers when Dagger injects its members. Each provider is asked again on every injectMembers
 * call. The layout triggers this itself in onAttachedToWindow, so both fields are only set after
 * the view is attached.
 */
package com.jaldatro.veon.sdk.widget.receipt;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceWidgetPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ReceiptPreferenceWidgetLayout_MembersInjector implements MembersInjector<ReceiptPreferenceWidgetLayout> {
  private final Provider<ReceiptPreferenceWidgetPresenter> presenterProvider;
  private final Provider<IdentityRepository> identityManagerProvider;

  public ReceiptPreferenceWidgetLayout_MembersInjector(Provider<ReceiptPreferenceWidgetPresenter> presenterProvider, Provider<IdentityRepository> identityManagerProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider fails later, inside
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert identityManagerProvider != null;
    this.identityManagerProvider = identityManagerProvider;
  }

  public static MembersInjector<ReceiptPreferenceWidgetLayout> create(Provider<ReceiptPreferenceWidgetPresenter> presenterProvider, Provider<IdentityRepository> identityManagerProvider) {  
      return new ReceiptPreferenceWidgetLayout_MembersInjector(presenterProvider, identityManagerProvider);
  }

  @Override
  public void injectMembers(ReceiptPreferenceWidgetLayout instance) {  
    // A null target is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is assigned before the identity repository. If the identity provider throws,
    // the presenter field is already set.
    instance.presenter = presenterProvider.get();
    instance.identityManager = identityManagerProvider.get();
  }
}
