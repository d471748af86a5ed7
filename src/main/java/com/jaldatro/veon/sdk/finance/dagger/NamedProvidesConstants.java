/*
 * Holds the string name of the IO scheduler binding; the private constructor stops instances.
 */
package com.jaldatro.veon.sdk.finance.dagger;

public final class NamedProvidesConstants {

    public static final String SCHEDULER_IO = "scheduler_io";

    private NamedProvidesConstants() {
    }
}
