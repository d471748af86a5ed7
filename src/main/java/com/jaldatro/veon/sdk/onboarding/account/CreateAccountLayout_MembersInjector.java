/*
 * Dagger members injector that fills the four injectable fields of a CreateAccountLayout from
 * providers: view model, identity repository, password validator and form state. Each
 * injectMembers call asks every provider for a value. Whether the layout gets a shared or a fresh
 * instance therefore depends on how each binding is scoped.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateAccountLayout_MembersInjector implements MembersInjector<CreateAccountLayout> {
  private final Provider<CreateAccountViewModel> viewModelProvider;

  private final Provider<IdentityRepository> identityRepositoryProvider;

  private final Provider<PasswordValidator> passwordValidatorProvider;

  private final Provider<CreateAccountState> stateRepositoryProvider;

  public CreateAccountLayout_MembersInjector(
      Provider<CreateAccountViewModel> viewModelProvider,
      Provider<IdentityRepository> identityRepositoryProvider,
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<CreateAccountState> stateRepositoryProvider) {  
      // These assert checks run only when assertions are enabled; otherwise a null provider is
      // stored and fails later in injectMembers.
      assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;  
      assert identityRepositoryProvider != null;
    this.identityRepositoryProvider = identityRepositoryProvider;  
      assert passwordValidatorProvider != null;
    this.passwordValidatorProvider = passwordValidatorProvider;  
      assert stateRepositoryProvider != null;
    this.stateRepositoryProvider = stateRepositoryProvider;
  }

  public static MembersInjector<CreateAccountLayout> create(
      Provider<CreateAccountViewModel> viewModelProvider,
      Provider<IdentityRepository> identityRepositoryProvider,
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<CreateAccountState> stateRepositoryProvider) {  
      return new CreateAccountLayout_MembersInjector(viewModelProvider, identityRepositoryProvider, passwordValidatorProvider, stateRepositoryProvider);
  }

  @Override
  public void injectMembers(CreateAccountLayout instance) {  
    // A null layout is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Fields are set in the order presenter, identity, passwordIndicatorChecker, accountInfo, and
    // they must be visible to this package for these assignments to compile.
    instance.presenter = viewModelProvider.get();    instance.identity = identityRepositoryProvider.get();    instance.passwordIndicatorChecker = passwordValidatorProvider.get();    instance.accountInfo = stateRepositoryProvider.get();
  }
}
