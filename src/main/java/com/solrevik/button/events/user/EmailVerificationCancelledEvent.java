package com.solrevik.button.events.user;

/**
 * Posted when the e-mail verification screen is left before the address is verified.
 */
public class EmailVerificationCancelledEvent {
}
