/*
 * Dagger members injector for EmailReportLayout. It holds one provider for each of the layout's
 * three @Inject fields and, in injectMembers, sets presenter, session and opcoMapper from a get
 * call on each provider. A null target throws NullPointerException, while null providers are
 * caught only by asserts, which run only when assertions are enabled.
 */
package com.jaldatro.veon.sdk.selfcare.usage.email;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.selfcare.usage.email.EmailReportPresenter;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailReportLayoutMembersInjector implements MembersInjector<EmailReportLayout> {
  private final Provider<EmailReportPresenter> presenterProvider;
  private final Provider<IdentityRepository> sessionProvider;
  private final Provider<OpcoConfigFactory> opcoMapperProvider;

  public EmailReportLayoutMembersInjector(
      Provider<EmailReportPresenter> presenterProvider,
      Provider<IdentityRepository> sessionProvider,
      Provider<OpcoConfigFactory> opcoMapperProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert opcoMapperProvider != null;
    this.opcoMapperProvider = opcoMapperProvider;
  }

  public static MembersInjector<EmailReportLayout> create(
      Provider<EmailReportPresenter> presenterProvider,
      Provider<IdentityRepository> sessionProvider,
      Provider<OpcoConfigFactory> opcoMapperProvider) {
    return new EmailReportLayoutMembersInjector(presenterProvider, sessionProvider, opcoMapperProvider);
  }

  @Override
  public void injectMembers(EmailReportLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again, so whether instances are shared depends on how the providers
    // are bound.
    instance.presenter = presenterProvider.get();
    instance.session = sessionProvider.get();
    instance.opcoMapper = opcoMapperProvider.get();
  }
}
