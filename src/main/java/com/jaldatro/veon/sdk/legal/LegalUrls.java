package com.jaldatro.veon.sdk.legal;

import android.content.Context;
import android.os.Build;

import com.solvarel.common.Preconditions;
import com.solvarel.common.android.ext.ContextKt;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.Opco;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Resolves LegalUrls taking into account an opco and user preferred language
 */
@SuppressWarnings("WeakerAccess")
public final class LegalUrls {

    /**
     * Languages each opco offers legal documents in. Any other device language falls back to "en".
     */
    private static final Set<String> GEORGIA_LANGUAGES = new HashSet<>(Arrays.asList("ka", "ru"));
    private static final Set<String> RUSSIA_LANGUAGES = new HashSet<>(Collections.singletonList("ru"));
    private static final Set<String> KYIVSTAR_LANGUAGES = new HashSet<>(Arrays.asList("ru", "uk"));

    /**
     * @param context Context to get localised url, build type, opco and locale from
     * @return Url to the terms and conditions
     */
    public static String getTermsUrl(Context context) {
        Preconditions.checkNotBlank(context, "context");
        // Italy builds use a fixed URL and skip the opco and language lookup.
        return BuildProvider.isItalyApp(context)
                ? context.getString(R.string.legal_terms_italy_url)
                : getLocalizedUrl(context, R.string.legal_terms_url);
    }

    /**
     * @param context Context to get localised url, build type, opco and locale from
     * @return Url to the privacy policy
     */
    public static String getPrivacyPolicyUrl(Context context) {
        Preconditions.checkNotBlank(context, "context");
        return BuildProvider.isItalyApp(context)
                ? context.getString(R.string.onboarding_privacy_policy_italy_url)
                : getLocalizedUrl(context, R.string.onboarding_privacy_policy_url);
    }

    /**
     * @param context Context to get url and build type from
     * @return Url to the payment terms, or an empty string if there are none for the build type
     */
    public static String getPaymentTermsUrl(Context context) {
        Preconditions.checkNotBlank(context, "context");

        // Builds other than Russia or Italy return this empty string, so callers must handle "".
        String paymentTermsUrl = "";

        if (BuildProvider.isRussiaApp(context)) {
            paymentTermsUrl = context.getString(R.string.payment_terms_beeline_url);
        } else if (BuildProvider.isItalyApp(context)) {
            paymentTermsUrl = context.getString(R.string.payment_terms_wind_url);
        } else {
            Logger.debug("No payment terms for this build type");
        }

        return paymentTermsUrl;
    }

    /**
     * @param context Context to get url and build type from
     * @return Url to the promotion terms
     * @throws UnsupportedOperationException if there are no promotion terms for the build type
     */
    public static String getPromotionTermsUrl(Context context) {
        Preconditions.checkNotBlank(context, "context");
        // Only Italy builds have promotion terms. Every other build throws here.
        if (!BuildProvider.isItalyApp(context)) {
            throw new UnsupportedOperationException("No promotion terms for this build type");
        }
        return context.getString(R.string.legal_italy_promotion_url);
    }

    /**
     * Fills resId with country code then language code. For example, Kyivstar on a "uk" device
     * gives ("ua", "uk"), and on a "de" device gives ("ua", "en").
     */
    private static String getLocalizedUrl(Context context, int resId) {
        String localizedCountryCode, localizedLanguageCode;

        AppComponent appComponent = VeonDagger.getInstance(context).get(AppComponent.class);
        // The opco comes from the current identity, not from the build type.
        Opco opco = appComponent.identityManager().getIdentity().getOpco();

        switch (opco) {
            case BEELINE_RUSSIA:
                localizedCountryCode = "ru";
                localizedLanguageCode = getPreferredLanguage(context, RUSSIA_LANGUAGES);
                break;

            case BEELINE_GEORGIA:
                localizedCountryCode = "ge";
                localizedLanguageCode = getPreferredLanguage(context, GEORGIA_LANGUAGES);
                break;

            case KYIVSTAR:
                localizedCountryCode = "ua";
                localizedLanguageCode = getPreferredLanguage(context, KYIVSTAR_LANGUAGES);
                break;

            // Any other opco always gets "aa" and "en", whatever the device locale.
            default:
                localizedCountryCode = "aa";
                localizedLanguageCode = "en";
                break;
        }

        // The string resource must take exactly two format arguments, in country-then-language
        // order.
        return context.getString(resId, localizedCountryCode, localizedLanguageCode);
    }

    private static String getPreferredLanguage(Context context, Set<String> languages) {
        String languageCode;

        // API 24 and later read the first entry of the locale list. Older versions go through
        // ContextKt.getLocale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            languageCode = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            Locale locale = ContextKt.getLocale(context);
            languageCode = locale.getLanguage();
        }

        // Exact match on the lowercase language code. A code outside the set, such as "de" for
        // Georgia, becomes "en".
        return languages.contains(languageCode) ? languageCode : "en";
    }
}
