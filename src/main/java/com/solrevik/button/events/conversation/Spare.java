/*
 * Empty declaration whose only content is its type.
 */
package com.solrevik.button.events.conversation;

public class Spare {
}
