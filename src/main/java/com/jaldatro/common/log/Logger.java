package com.jaldatro.common.log;

/**
 * The same static logger under the package name part of the code imports; every member is
 * {@link com.jaldatro.common.logging.Logger}'s.
 */
public final class Logger extends com.jaldatro.common.logging.Logger {

    private Logger() {
    }
}
