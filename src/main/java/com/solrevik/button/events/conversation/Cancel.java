/*
 * Empty class carrying nothing but its own type.
 */
package com.solrevik.button.events.conversation;

public class Cancel {
}
