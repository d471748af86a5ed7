/*
 * Empty marker base class shared by several model item event classes.
 */
package com.solrevik.button.database;

public abstract class ModelItemEvent {
}
