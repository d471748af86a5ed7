package com.jaldatro.ep.identitymanager.network.store;

/**
 * Environment provider.
 */
public interface EnvironmentProvider {
    /**
     * Provides the current environment.
     *
     * @return base epEnvironment with attached certification's
     */
    EPEnvironment getEPEnvironment();
}
