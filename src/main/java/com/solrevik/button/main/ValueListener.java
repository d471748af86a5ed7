package com.solrevik.button.main;

/**
 * A tab page that reacts to a yes/no value from the main screen (e.g. whether to prompt for a
 * contacts sync).
 */
public interface ValueListener {
    void onValueChanged(boolean value);
}
