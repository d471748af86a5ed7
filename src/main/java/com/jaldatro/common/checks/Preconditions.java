package com.jaldatro.common.checks;

/**
 * Each check drops its own frame from the exception's stack trace. The top frame then points at
 * the caller that passed the bad value, not at this class.
 */
public final class Preconditions {

  /**
   * Checks if a reference is not {@code null}.
   * Otherwise, throws a {@link NullPointerException}.
   *
   * @return a valid reference
   */
  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      NullPointerException nullPointerException = new NullPointerException();
      // Drop this method's own frame from the stack trace
      StackTraceElement[] stackTraceElements = nullPointerException.getStackTrace();
      // Frame 0 is this method, because the exception was created here. Copying from index 1 keeps
      // every caller frame: a trace of 5 frames becomes 4.
      StackTraceElement[] newStackTraceElements = new StackTraceElement[stackTraceElements.length - 1];
      System.arraycopy(stackTraceElements, 1, newStackTraceElements, 0, newStackTraceElements.length);
      nullPointerException.setStackTrace(newStackTraceElements);
      throw nullPointerException;
    } else {
      return reference;
    }
  }

  /**
   * Checks if a reference is not {@code null}.
   * Otherwise, throws a {@link NullPointerException}.
   *
   * @return a valid reference
   */
  public static <T> T checkNotNull(T reference, String name) {
    if (reference == null) {
      // The message reads "<name> must be not null.", for example "id must be not null.".
      NullPointerException nullPointerException = new NullPointerException(name + " must be not null.");

      StackTraceElement[] stackTraceElements = nullPointerException.getStackTrace();
      StackTraceElement[] newStackTraceElements = new StackTraceElement[stackTraceElements.length - 1];
      System.arraycopy(stackTraceElements, 1, newStackTraceElements, 0, newStackTraceElements.length);
      nullPointerException.setStackTrace(newStackTraceElements);

      throw nullPointerException;
    } else {
      return reference;
    }
  }

  /**
   * Throws only when expression is false. errorMessage is turned into text only in that case, and
   * a null message becomes the text "null".
   */
  public static void checkArgument(boolean expression, Object errorMessage) {
    if (!expression) {
      IllegalArgumentException illegalArgumentException = new IllegalArgumentException(String.valueOf(errorMessage));

      StackTraceElement[] stackTraceElements = illegalArgumentException.getStackTrace();
      StackTraceElement[] newStackTraceElements = new StackTraceElement[stackTraceElements.length - 1];
      System.arraycopy(stackTraceElements, 1, newStackTraceElements, 0, newStackTraceElements.length);
      illegalArgumentException.setStackTrace(newStackTraceElements);

      throw illegalArgumentException;
    }
  }

  /**
   * Checks whether the string is {@link StringUtils#isBlank(CharSequence) blank} and throws an exception if it is.
   */
  public static <T extends CharSequence> T checkNotBlank(final T sequence, final String name) {
    // Throws for null, empty or whitespace-only input. Otherwise it returns the same sequence, so
    // the call can be used inline in an assignment.
    if (StringUtils.isBlank(sequence)) {
      IllegalArgumentException illegalArgumentException = new IllegalArgumentException(name + " must not be blank.");

      StackTraceElement[] stackTraceElements = illegalArgumentException.getStackTrace();
      StackTraceElement[] newStackTraceElements = new StackTraceElement[stackTraceElements.length - 1];
      System.arraycopy(stackTraceElements, 1, newStackTraceElements, 0, newStackTraceElements.length);
      illegalArgumentException.setStackTrace(newStackTraceElements);

      throw illegalArgumentException;
    } else {
      return sequence;
    }
  }

  /**
   * The form of checkNotBlank the callers use for references that are not text: the reference must not be
   * <code>null</code>.
   */
  public static <T> T checkNotBlank(final T reference, final String name) {
    return checkNotNull(reference, name);
  }
}
