/*
 * Empty class whose only content is its type.
 */
package com.solrevik.button.events.chat;

public class Divider {
}
