/*
 * Screen key for a dashboard HTML viewer screen that carries one int, mJoinOpCoUrl, and returns
 * string resource ids for its screen id, category and name.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.joinopco;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.html.HtmlViewerKey;

import org.parceler.Parcel;

@Parcel
public class JoinOpcoKey extends HtmlViewerKey {

    private static final String JOIN_OP_CO_URL = "mJoinOpCoUrl";

    /**
     * JoinOpcoKey$$Parcelable reads and writes this field by name through reflection, so the field
     * name must match the string used there.
     */
    private final int mJoinOpCoUrl;

    public JoinOpcoKey(int joinOpCoUrl) {
        // The int is boxed to pass through checkNotBlank and unboxed again before it is stored.
        mJoinOpCoUrl = Preconditions.checkNotBlank(Integer.valueOf(joinOpCoUrl), "joinOpCoUrl").intValue();
    }

    public int getJoinOpCoUrl() {
        return mJoinOpCoUrl;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_dashboard_joinopco_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_dashboard_joinopco_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_dashboard_joinopco_name;
    }

    @Override
    public int getUrlRes() {
        return 0;
    }

    @Override
    public int getDocumentName() {
        return 0;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.DASHBOARD;
    }
}
