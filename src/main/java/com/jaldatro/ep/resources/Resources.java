/*
 * Registers the global Calligraphy default font and the fontPath attribute that BaseActivity's
 * wrapped context uses to pick fonts.
 */
package com.jaldatro.ep.resources;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Resources class contains methods to configure external resources.
 */
public final class Resources {

    private Resources() {

    }

    public static void setUpCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/TPHero-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }
}
