/*
 * Builds one shared environment description from the string resource idm_button_environment, using
 * the resolver to turn it into a tag and then into a base URL, certificate pinner and raw
 * certificate resource id. getInstance creates it on the first call only, so the context given
 * first decides the environment.
 */
package com.jaldatro.ep.idm.android;

import android.content.Context;

import com.jaldatro.ep.identitymanager.network.store.EPEnvironment;
import com.jaldatro.ep.identitymanager.network.store.EnvironmentProvider;

final class LocalEnvironmentProvider implements EnvironmentProvider {

    private static LocalEnvironmentProvider sLocalEnvironmentProvider;

    private final EPEnvironment mEPEnvironment;

    private LocalEnvironmentProvider(Context context) {
        LocalEnvironmentResolver mLocalEnvironmentResolver = new LocalEnvironmentResolver();
        // Only the exact value "production" selects production; any other value falls back to
        // integration.
        EPEnvironmentTag environmentTag = mLocalEnvironmentResolver
                .getEnvironment(context.getString(R.string.idm_button_environment));
        String buttonUrl = mLocalEnvironmentResolver.getEnvironmentUrl(environmentTag);
        mEPEnvironment = new EPEnvironment(buttonUrl
                , mLocalEnvironmentResolver.getCertificatePinner(environmentTag)
                , mLocalEnvironmentResolver.getRawCertificateResourceId(environmentTag));
    }

    public synchronized static LocalEnvironmentProvider getInstance(Context context) {
        // The method is synchronized, so concurrent first calls build just one instance; later
        // context arguments are ignored.
        if (sLocalEnvironmentProvider == null) {
            sLocalEnvironmentProvider = new LocalEnvironmentProvider(context);
        }
        return sLocalEnvironmentProvider;
    }

    @Override
    public EPEnvironment getEPEnvironment() {
        return mEPEnvironment;
    }
}
