package com.jaldatro.common.checks;

/**
 * All methods in this class are <i>really</i> hacky. That said, they actually can be useful in some cases.
 */
public final class TypeCasts {

  /**
   * Casts the specified object to any type.
   * <p/>
   * It's generally considered unsafe: use only if you are 100% sure about the object type.
   */
  @SuppressWarnings("unchecked")
  public static <T> T cast(Object object) {
    // No check happens here because of type erasure. A wrong type fails later, as a
    // ClassCastException where the result is used as T.
    return (T) object;
  }

}
