/*
 * Legal link span that opens a new PrivacyPolicyScreen on each click, drawn in the paint's link
 * color.
 */
package com.jaldatro.veon.sdk.legal;

import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public final class PrivacyPolicySpan extends LegalClickableSpan {
    public PrivacyPolicySpan(ClickEvent event) {
        super(event);
    }

    @Override
    public LayoutKey createFlow() {
        return new PrivacyPolicyScreen();
    }
}
