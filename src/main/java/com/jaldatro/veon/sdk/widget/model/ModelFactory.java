/*
 * Dagger Factory for WidgetModel built around one shared static instance. Both get and createModel
 * build a fresh WidgetModel on every call, so no model is cached or shared.
 */
package com.jaldatro.veon.sdk.widget.model;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<WidgetModel> {
    private static final ModelFactory INSTANCE = new ModelFactory();

    @Override
    public WidgetModel get() {
        return createModel();
    }

    public static Factory<WidgetModel> create() {
        return INSTANCE;
    }

    public WidgetModel createModel() {
        return new WidgetModel();
    }
}
