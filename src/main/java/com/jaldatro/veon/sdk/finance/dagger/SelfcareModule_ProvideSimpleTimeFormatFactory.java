/*
 * Produces a SimpleDateFormat, as the date format factory does, but through
 * SelfcareModule.provideSimpleTimeFormat. The Context is taken from its provider on every get()
 * and the result is not cached here.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.text.SimpleDateFormat;

import javax.inject.Provider;

public final class SelfcareModule_ProvideSimpleTimeFormatFactory implements Factory<SimpleDateFormat> {
    private final SelfcareModule module;
    private final Provider<Context> contextProvider;

    public SelfcareModule_ProvideSimpleTimeFormatFactory(SelfcareModule module,
            Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SimpleDateFormat get() {
        // Only the module method differs from the date format factory; the return type and the
        // null check are the same.
        return Preconditions.checkNotNull(module.provideSimpleTimeFormat(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor and returns the Factory interface.
     */
    public static Factory<SimpleDateFormat> create(SelfcareModule module,
            Provider<Context> contextProvider) {
        return new SelfcareModule_ProvideSimpleTimeFormatFactory(module, contextProvider);
    }
}
