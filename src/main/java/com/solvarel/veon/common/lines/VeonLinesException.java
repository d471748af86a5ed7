/*
 * Checked exception that LinesRepository wraps in a Failure when loading yields a null or empty
 * list of lines.
 */
package com.solvarel.veon.common.lines;

/**
 * Veon exception for Lines repository.
 */

public final class VeonLinesException extends Exception {

    public static final String GENERAL_EXCEPTION = "Failed to load lines";

    public VeonLinesException(final String message) {
        super(message);
    }

}
