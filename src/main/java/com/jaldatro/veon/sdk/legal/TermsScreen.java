/*
 * Describes the HTML viewer screen for terms and conditions in the LEGAL scope group. It supplies
 * the analytics id, category and name resources, a fixed URL resource and the document name, with
 * no per-instance state.
 */
package com.jaldatro.veon.sdk.legal;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.html.HtmlViewerKey;
import com.jaldatro.veon.sdk.html.LegalDocumentMarker;

public class TermsScreen extends HtmlViewerKey implements LegalDocumentMarker {
    @Override
    public int getScreenId() {
        return R.string.screen_legal_terms_and_conditions_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_legal_terms_and_conditions_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_legal_terms_and_conditions_name;
    }

    @Override
    public int getUrlRes() {
        // LegalUrls.getTermsUrl formats this resource with country and language codes, while Italy
        // builds use legal_terms_italy_url instead.
        return R.string.legal_terms_url;
    }

    @Override
    public int getDocumentName() {
        return R.string.legal_terms_name;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.LEGAL;
    }
}
