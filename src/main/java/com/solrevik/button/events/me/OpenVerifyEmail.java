package com.solrevik.button.events.me;

/**
 * Asks the main screen to open the e-mail verification screen.
 */
public class OpenVerifyEmail {
}
