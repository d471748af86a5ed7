/*
 * Clickable legal link that opens the association-proposal terms screen for a URL string resource
 * given by the caller, and paints its text in veon_blue instead of the paint's link color.
 */
package com.jaldatro.veon.sdk.legal;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;

import com.solvarel.common.Preconditions;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public class AssociationProposalSpan extends LegalClickableSpan {
    /**
     * String resource id handed unchanged to each new AssociationProposalTermsScreen built on
     * click.
     */
    private final int urlRes;
    private Context context;

    public AssociationProposalSpan(Context context, ClickEvent event, int urlRes) {
        super(event);
        this.urlRes = urlRes;
        // Kept only so updateDrawState can resolve the color resource.
        this.context = Preconditions.checkNotBlank(context, " context");
    }

    @Override
    public LayoutKey createFlow() {
        return new AssociationProposalTermsScreen(urlRes);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super so that veon_blue replaces the link color the base class just set.
        ds.setColor(ContextCompat.getColor(context, R.color.veon_blue));
    }
}
