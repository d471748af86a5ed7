package com.solrevik.button.events.me;

/**
 * Asks the main screen to show the verify-your-e-mail dialog.
 */
public class ShowVerifyEmailDialog {
}
