/*
 * Empty class with no fields or methods; only its type matters.
 */
package com.solrevik.button.events.basic;

public class Marker {
}
