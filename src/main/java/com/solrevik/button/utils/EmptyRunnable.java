/*
 * A Runnable whose run does nothing; EMPTY is a shared instance of it.
 */
package com.solrevik.button.utils;

public class EmptyRunnable implements Runnable {
    public static final Runnable EMPTY = new EmptyRunnable();

    @Override
    public void run() {
    }
}
