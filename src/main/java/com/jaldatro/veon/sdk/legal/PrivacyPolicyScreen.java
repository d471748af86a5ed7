/*
 * Describes the HTML viewer screen for the privacy policy in the LEGAL scope group. It supplies
 * the onboarding privacy analytics id, category and name resources, a fixed URL resource and the
 * document name, with no per-instance state.
 */
package com.jaldatro.veon.sdk.legal;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.html.HtmlViewerKey;
import com.jaldatro.veon.sdk.html.LegalDocumentMarker;

public class PrivacyPolicyScreen extends HtmlViewerKey implements LegalDocumentMarker {
    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_privacy_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_privacy_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_privacy_name;
    }

    @Override
    public int getUrlRes() {
        // This is the resource that LegalUrls.getPrivacyPolicyUrl fills with country and language
        // codes in builds that are not Italy builds.
        return R.string.onboarding_privacy_policy_url;
    }

    @Override
    public int getDocumentName() {
        return R.string.onboarding_privacy_policy_name;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.LEGAL;
    }
}
