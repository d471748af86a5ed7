/*
 * Describes the HTML viewer screen for promotion terms in the LEGAL scope group. It supplies the
 * analytics id, category and name string resources, the document name and a fixed URL resource,
 * with no per-instance state.
 */
package com.jaldatro.veon.sdk.legal;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.html.HtmlViewerKey;
import com.jaldatro.veon.sdk.html.LegalDocumentMarker;

public final class PromotionsScreen extends HtmlViewerKey implements LegalDocumentMarker {

    @Override
    public int getScreenId() {
        return R.string.screen_legal_promotions_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_legal_promotions_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_legal_promotions_name;
    }

    @Override
    public int getUrlRes() {
        // LegalUrls.getPromotionTermsUrl returns this same resource and throws
        // UnsupportedOperationException for any build that is not an Italy build.
        return R.string.legal_italy_promotion_url;
    }

    @Override
    public int getDocumentName() {
        return R.string.legal_promotions_name;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.LEGAL;
    }
}
