/*
 * Flow key describing an error screen's message, sub-message, button label and follow-up key,
 * shown through the widget_error_key layout. The string getters default to null, so ErrorLayout
 * falls back to the resource ids.
 */
package com.jaldatro.veon.sdk.widget.error;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public abstract class ErrorScreenKey extends LayoutKey {
    public abstract int getMessageRes();
    public String getMessage() {
        return null;
    }
    public String getSubMessage() {
        return null;
    }
    public abstract int getSubMessageRes();
    public abstract int getButtonMessageRes();
    public abstract LayoutKey getOkKey();
    @Override
    public int layout() {
        return R.layout.widget_error_key;
    }
}
