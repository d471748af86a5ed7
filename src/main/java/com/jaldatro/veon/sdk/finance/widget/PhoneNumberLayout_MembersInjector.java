/*
 * A Dagger members injector for the layout. It holds one provider for each injected repository
 * field, and injectMembers pulls a value from each provider into the layout. The static helpers
 * set a single field from a given provider.
 */
package com.jaldatro.veon.sdk.finance.widget;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.LinesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneNumberLayout_MembersInjector implements MembersInjector<PhoneNumberLayout>
{
	private final Provider<IdentityRepository> mIdentityRepositoryProvider;
	private final Provider<LinesRepository> mLinesRepositoryProvider;

	public PhoneNumberLayout_MembersInjector( Provider<IdentityRepository> pIdentityRepositoryProvider, Provider<LinesRepository> pMLinesRepositoryProvider )
	{
		// These asserts check the providers only when Java assertions are enabled.
		assert pIdentityRepositoryProvider != null;
		mIdentityRepositoryProvider = pIdentityRepositoryProvider;
		assert pMLinesRepositoryProvider != null;
		mLinesRepositoryProvider = pMLinesRepositoryProvider;
	}

	public static MembersInjector<PhoneNumberLayout> create( Provider<IdentityRepository> pIdentityRepositoryProvider, Provider<LinesRepository> pMLinesRepositoryProvider )
	{
		return new PhoneNumberLayout_MembersInjector( pIdentityRepositoryProvider, pMLinesRepositoryProvider );
	}

	@Override public void injectMembers( PhoneNumberLayout instance )
	{
		// A null layout fails here with a clear message instead of inside a field write.
		if( instance == null )
		{
			throw new NullPointerException( "Cannot inject members into a null reference" );
		}
		// Each injection asks the provider anew, so whether the repository is shared depends on
		// how its binding is scoped.
		instance.mIdentityRepository = mIdentityRepositoryProvider.get();
		instance.mLinesRepository = mLinesRepositoryProvider.get();
	}

	public static void injectMIdentityRepository( PhoneNumberLayout instance, Provider<IdentityRepository> pIdentityRepositoryProvider )
	{
		instance.mIdentityRepository = pIdentityRepositoryProvider.get();
	}

	public static void injectMLinesRepository( PhoneNumberLayout instance, Provider<LinesRepository> pMLinesRepositoryProvider )
	{
		instance.mLinesRepository = pMLinesRepositoryProvider.get();
	}
}
