/*
 * create always returns the one shared factory, yet get still builds a new TaskResultSource on
 * each call, as it needs no dependencies.
 */
package com.solvarel.mgm.invite.deeplink.providers;

import dagger.internal.Factory;

public final class DeepLinkSingletonFactory implements Factory<TaskResultSource> {

    private static final DeepLinkSingletonFactory INSTANCE = new DeepLinkSingletonFactory();

    @Override
    public TaskResultSource get() {
        return new TaskResultSource();
    }

    public static Factory<TaskResultSource> create() {
        return INSTANCE;
    }
}
