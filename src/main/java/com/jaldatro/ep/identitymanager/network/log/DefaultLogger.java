/*
 * Logger that prints every level the same way to standard output as "tag - message", so error,
 * debug and info lines look identical.
 */
package com.jaldatro.ep.identitymanager.network.log;

/**
 * Standard System.out.println logger
 */
public class DefaultLogger implements Logger {

    @Override
    public void error(String tag, String message) {
        System.out.println(String.format("%s - %s", tag, message));
    }

    @Override
    public void debug(String tag, String message) {
        System.out.println(String.format("%s - %s", tag, message));
    }

    @Override
    public void info(String tag, String message) {
        System.out.println(String.format("%s - %s", tag, message));
    }

}
