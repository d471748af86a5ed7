/*
 * Logging abstraction with three levels, each taking a tag and a message.
 */
package com.jaldatro.ep.identitymanager.network.log;

/**
 * Proxy interface for polymorphism
 */
public interface Logger {

    void error(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

}
