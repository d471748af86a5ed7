/*
 * Application subclass that adds no behavior to the platform Application.
 */
package com.solrevik.button;

import android.app.Application;

public class EmptyApplication extends Application {
}
