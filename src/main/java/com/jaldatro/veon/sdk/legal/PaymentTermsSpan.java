/*
 * Legal link span that opens a new PaymentTermsScreen on each click, drawn in the paint's link
 * color.
 */
package com.jaldatro.veon.sdk.legal;

import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class PaymentTermsSpan extends LegalClickableSpan {

    public PaymentTermsSpan(ClickEvent event) {
        super(event);
    }

    @Override
    public LayoutKey createFlow() {
        return new PaymentTermsScreen();
    }
}
