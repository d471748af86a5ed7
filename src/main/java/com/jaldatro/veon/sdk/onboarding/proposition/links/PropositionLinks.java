/*
 * Builds the legal notice text from string resources and turns three phrases inside it into
 * clickable spans for terms, privacy policy and promotion conditions, each carrying the given
 * click event, then shows the result in the TextView.
 */
package com.jaldatro.veon.sdk.onboarding.proposition.links;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.legal.PrivacyPolicySpan;
import com.jaldatro.veon.sdk.legal.PromotionsSpan;
import com.jaldatro.veon.sdk.legal.TermsSpan;

public final class PropositionLinks {

    public static void setupTermsLinks(Context context, ClickEvent event, TextView tv) {
        String termsAndConditions = context.getString(R.string.onboarding_unknown_prop_one_terms_and_conditions);
        String privacyPolicy = context.getString(R.string.onboarding_unknown_prop_one_privacy_policy);
        String promotionConditions = context.getString(R.string.onboarding_unknown_prop_one_promotion_terms);

        // The format string receives the three phrases as its arguments, so each phrase appears
        // inside the text that applyLinkSpans searches.
        String author = context.getString(R.string.onboarding_welcome_user_legacy_terms,
                termsAndConditions, privacyPolicy, promotionConditions);

        applyLinkSpans(event, tv, termsAndConditions, privacyPolicy, promotionConditions, author);
    }

    private static void applyLinkSpans(ClickEvent event, TextView tv, String tnc, String ppl, String pc, String text) {
        SpannableString spannable = new SpannableString(text);

        // indexOf finds only the first occurrence, and each phrase must appear in the text: a
        // result of -1 would give setSpan an invalid range.
        int start = text.indexOf(tnc);
        spannable.setSpan(new TermsSpan(event), start, start + tnc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = text.indexOf(ppl);
        spannable.setSpan(new PrivacyPolicySpan(event), start, start + ppl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = text.indexOf(pc);
        spannable.setSpan(new PromotionsSpan(event), start, start + pc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setVisibility(View.VISIBLE);
    }

}
