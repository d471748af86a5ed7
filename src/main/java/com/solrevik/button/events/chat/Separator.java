/*
 * Empty declaration; an instance means nothing beyond its type.
 */
package com.solrevik.button.events.chat;

public class Separator {
}
