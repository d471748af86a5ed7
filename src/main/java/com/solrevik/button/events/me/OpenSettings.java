package com.solrevik.button.events.me;

/**
 * Asks the main screen to open the settings list.
 */
public class OpenSettings {
}
