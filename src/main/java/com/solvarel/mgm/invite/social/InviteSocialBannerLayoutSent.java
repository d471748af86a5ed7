/*
 * Variant of the social invite banner that inflates the sent-state layout and reports clicks under
 * the done-screen tracking key; all binding and sharing behaviour comes from
 * InviteSocialBannerLayout.
 */
package com.solvarel.mgm.invite.social;

import android.content.Context;
import android.util.AttributeSet;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

public class InviteSocialBannerLayoutSent extends InviteSocialBannerLayout {
    public InviteSocialBannerLayoutSent(final Context context) {
        super(context);
    }

    public InviteSocialBannerLayoutSent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteSocialBannerLayoutSent(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the superclass constructors, so it must not rely on any field of this class.
     */
    @Override
    protected void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.mgm_view_social_banner_sent, this);
    }

    @Override
    protected int getClicksTrackingKeyId() {
        return R.string.click_sharing_social_done_screen;
    }
}
