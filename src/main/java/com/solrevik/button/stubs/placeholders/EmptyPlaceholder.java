/*
 * Declares an empty class that holds no state and defines no methods.
 */
package com.solrevik.button.stubs.placeholders;

public class EmptyPlaceholder {
}
