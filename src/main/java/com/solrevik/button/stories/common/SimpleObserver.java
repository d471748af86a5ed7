package com.solrevik.button.stories.common;

/**
 * The older name of {@link DefaultObserver}: completion and items are ignored and errors are logged.
 */
public class SimpleObserver<T> extends DefaultObserver<T> {
}
