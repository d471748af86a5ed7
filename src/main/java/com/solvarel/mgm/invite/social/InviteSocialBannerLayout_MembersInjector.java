/*
 * Sets the build provider field of an InviteSocialBannerLayout from a Provider, querying the
 * provider again on each injection.
 */
package com.solvarel.mgm.invite.social;

import com.jaldatro.veon.sdk.BuildProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteSocialBannerLayout_MembersInjector implements MembersInjector<InviteSocialBannerLayout> {
  private final Provider<BuildProvider> buildProviderProvider;

  public InviteSocialBannerLayout_MembersInjector(
      Provider<BuildProvider> buildProviderProvider) {  
    assert buildProviderProvider != null;
    this.buildProviderProvider = buildProviderProvider;
  }

  public static MembersInjector<InviteSocialBannerLayout> create(
      Provider<BuildProvider> buildProviderProvider) {  
      return new InviteSocialBannerLayout_MembersInjector(buildProviderProvider);
  }

  @Override
  public void injectMembers(InviteSocialBannerLayout instance) {  
    // A null target throws NullPointerException at once; the constructor's asserts guard the
    // provider only when assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.buildProvider = buildProviderProvider.get();
  }

}
