/*
 * Describes the HTML viewer screen for payment terms in the LEGAL scope group. It supplies the
 * analytics id, category and name string resources, the URL resource and the document name. It
 * holds no state, so every instance returns the same values.
 */
package com.jaldatro.veon.sdk.legal;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.html.HtmlViewerKey;
import com.jaldatro.veon.sdk.html.LegalDocumentMarker;

public class PaymentTermsScreen extends HtmlViewerKey implements LegalDocumentMarker {
    @Override
    public int getScreenId() {
        return R.string.screen_legal_payment_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_legal_payment_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_legal_payment_name;
    }

    @Override
    public int getUrlRes() {
        return R.string.placeholder;
    }

    @Override
    public int getDocumentName() {
        return R.string.legal_payments_name;
    }

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.LEGAL;
    }
}
