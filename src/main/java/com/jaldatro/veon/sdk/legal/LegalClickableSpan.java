/*
 * Base class for legal-document links inside text. A click logs the span's analytics event, hides
 * the keyboard, then navigates to the screen key that the subclass builds in createFlow.
 */
package com.jaldatro.veon.sdk.legal;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solvarel.common.Preconditions;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.context.ActivityHelper;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.flow.LayoutKey;

abstract class LegalClickableSpan extends ClickableSpan {
    private final ClickEvent event;

    LegalClickableSpan(ClickEvent event) {
        this.event = Preconditions.checkNotBlank(event, "event");
    }

    @Override
    public void onClick(View widget) {
        Analytics.getInstance().logContentSelection(event);
        ActivityHelper.hideKeyboard(widget.getContext());
        // createFlow runs on every click, and each subclass shown returns a new key each time.
        FlowNavigator.goTo(widget.getContext(), createFlow());
    }

    public abstract LayoutKey createFlow();

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets only the color; unlike ClickableSpan's default, no underline is applied by this
        // class.
        ds.setColor(ds.linkColor);
    }
}
