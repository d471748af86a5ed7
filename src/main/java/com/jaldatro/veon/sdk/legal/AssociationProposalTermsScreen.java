/*
 * Describes the HTML viewer screen for association-proposal terms in the LEGAL scope group, with
 * its analytics id, category and name resources and its document name. Unlike the other legal
 * screens, it takes its URL resource from the constructor instead of fixing it.
 */
package com.jaldatro.veon.sdk.legal;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.html.HtmlViewerKey;
import com.jaldatro.veon.sdk.html.LegalDocumentMarker;

public class AssociationProposalTermsScreen extends HtmlViewerKey implements LegalDocumentMarker {
    /**
     * String resource id of the document URL, fixed at construction and returned as is by
     * getUrlRes.
     */
    private final int urlRes;

    public AssociationProposalTermsScreen(int urlRes) {
        this.urlRes = urlRes;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_association_proposal_terms_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_association_proposal_terms_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_association_proposal_terms_name;
    }

    @Override
    public int getUrlRes() {
        return urlRes;
    }

    @Override
    public int getDocumentName() {
        // Shares its document name resource with TermsScreen.
        return R.string.legal_terms_name;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.LEGAL;
    }
}
