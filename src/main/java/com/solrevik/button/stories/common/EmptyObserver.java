/*
 * Shared observer instance that drops values and only logs errors.
 */
package com.solrevik.button.stories.common;

public class EmptyObserver extends DefaultObserver<Object> {

    public static final EmptyObserver INSTANCE = new EmptyObserver();
}
