package com.solvarel.common;

/**
 * Each check drops its own top stack frame from the exception, so the trace begins at the method
 * that made the call.
 */
public final class Preconditions {

    /**
     * Ensures that an object reference passed as a parameter to a calling method is not null.
     *
     * @param reference The object reference to check for <code>null</code>.
     * @return The object reference itself.
     * @throws NullPointerException If <code>reference</code> is <code>null</code>.
     */
    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            final NullPointerException ex = new NullPointerException();
            final StackTraceElement[] oldEls = ex.getStackTrace();
            // Frame 0 is this method; copying from index 1 leaves the caller on top.
            final StackTraceElement[] els = new StackTraceElement[oldEls.length - 1];
            System.arraycopy(oldEls, 1, els, 0, els.length);
            ex.setStackTrace(els);
            throw ex;
        }
        return reference;
    }

    /**
     * Ensures that an object reference passed as a parameter to a calling method is not null.
     *
     * @param reference The object reference to check for <code>null</code>.
     * @param paramName Name of the parameter to check for <code>null</code>.
     * @return The object reference itself.
     * @throws NullPointerException If <code>reference</code> is <code>null</code>.
     */
    public static <T> T checkNotNull(final T reference, final String paramName) {
        if (reference == null) {
            // The message reads "<paramName> must be not null."
            final NullPointerException ex = new NullPointerException(paramName + " must be not null.");
            final StackTraceElement[] oldEls = ex.getStackTrace();
            final StackTraceElement[] els = new StackTraceElement[oldEls.length - 1];
            System.arraycopy(oldEls, 1, els, 0, els.length);
            ex.setStackTrace(els);
            throw ex;
        }
        return reference;
    }

    /**
     * Performs an argument check.
     *
     * @param expr     An expression to check.
     * @param errorMsg A message to be added to the exception.
     * @throws IllegalArgumentException If <code>expr</code> is <code>false</code>.
     */
    public static void checkArgument(final boolean expr, final Object errorMsg) {
        if (!expr) {
            // String.valueOf lets any object serve as the message; a null errorMsg gives "null".
            final IllegalArgumentException ex = new IllegalArgumentException(String.valueOf(errorMsg));
            final StackTraceElement[] oldEls = ex.getStackTrace();
            final StackTraceElement[] els = new StackTraceElement[oldEls.length - 1];
            System.arraycopy(oldEls, 1, els, 0, els.length);
            ex.setStackTrace(els);
            throw ex;
        }
    }

    /**
     * Ensures that a {@link CharSequence} object reference passed as a parameter to a calling method is not blank.
     *
     * @param reference The {@link CharSequence} object reference to check for <code>null</code>.
     * @param paramName Name of the parameter to check for <code>null</code>.
     * @return The {@link CharSequence} object reference itself.
     * @throws IllegalArgumentException If <code>reference</code> is
     *                                  <code>null</code> or blank.
     */
    public static <T extends CharSequence> T checkNotBlank(final T reference, final String paramName) {
        // Null, empty and whitespace-only input all fail with IllegalArgumentException, never
        // NullPointerException. Whitespace here is whatever String.trim removes.
        if (Strings.isBlank(reference)) {
            final IllegalArgumentException ex = new IllegalArgumentException(paramName + " must not be blank.");
            final StackTraceElement[] oldEls = ex.getStackTrace();
            final StackTraceElement[] els = new StackTraceElement[oldEls.length - 1];
            System.arraycopy(oldEls, 1, els, 0, els.length);
            ex.setStackTrace(els);
            throw ex;
        }
        return reference;
    }

    /**
     * The form of checkNotBlank the callers use for references that are not text: the reference must not be
     * <code>null</code>.
     */
    public static <T> T checkNotBlank(final T reference, final String paramName) {
        return checkNotNull(reference, paramName);
    }
}
