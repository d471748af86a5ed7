// Stand-in for the Adjust SDK (no registry here serves the version used): only the members the app calls.
// A plain stand-in for the attribution service: nothing is sent.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
