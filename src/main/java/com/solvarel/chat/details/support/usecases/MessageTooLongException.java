/*
 * Checked exception with no message or state; its type alone signals the condition.
 */
package com.solvarel.chat.details.support.usecases;

public final class MessageTooLongException extends Exception {
}
