/*
 * Launches and hosts the SDK's screens. Each static open helper builds an Intent for this
 * activity, where the integer LAYOUT extra names the screen and the other extras carry its
 * arguments, then starts it from the nearest Activity or as a new task. On creation the activity
 * gets its ActivityKeyResolver injected and decodes the intent into a LayoutKey. On first creation
 * only, it makes that key the navigation history. The layout numbers and extra names used here are
 * the ones ActivityKeyResolver switches on and reads, so both sides must change together.
 */
package com.jaldatro.veon.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvarel.di.VeonDagger;
import com.jaldatro.veon.sdk.flow.FlowActivity;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.onboarding.association.AssociationState;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomeScreen;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.jaldatro.common.context.ContextUtils.findActivity;
import static com.jaldatro.veon.sdk.BuildProvider.isRussiaApp;

public class VeonActivity extends FlowActivity {
    /**
     * These are the extra keys; the resolver reads them by the same literal strings, so renaming
     * one here breaks the matching screen's arguments.
     */
    private static final String LAYOUT = "LAYOUT";
    private static final String BUNDLE_INDEX = "bundle_index";
    private static final String OFFER_ID = "offer.id";
    private static final String SCOPE_GROUP = "scope_group";
    private static final String INTERNET_BROWSER_URL = "internet_browser_url";
    private static final String IS_LEGAL_DOCUMENT = "is_legal_document";
    private static final String OPCO_URL = "opco_url";
    private static final String KEY_SELECTED_CONTACTS_LIST = "key_selected_contacts_list";
    private static final String ASSOCIATION_STATE = "association_state";

    /**
     * Set by VeonActivityMembersInjector during onCreate, and null until then.
     */
    ActivityKeyResolver keyResolver;

    public static void openDefault(final Context context) {
        // Layout 0 has no case in the resolver, so it falls to the default WelcomeScreen.
        launchIntent(context, createIntent(context, 0));
    }

    public static void openPaymentOptions(final Context context) {
        launchIntent(context, createIntent(context, 1));
    }

    public static void openBreakdownFirst(final Context context) {
        openBreakdown(context, 0);
    }

    /**
     * The resolver reads the index back with getIntExtra under the same key and defaults it to 0.
     */
    public static void openBreakdown(final Context context, final Integer bundleIndex) {
        final Intent intent = createIntent(context, 2);
        intent.putExtra(BUNDLE_INDEX, bundleIndex);

        launchIntent(context, intent);
    }

    public static void openTopUp(final Context context) {
        launchIntent(context, createIntent(context, 3));
    }

    public static void openAssociation(final Context context) {
        launchIntent(context, createIntent(context, 4));
    }

    public static void openTour(final Context context) {
        launchIntent(context, createIntent(context, 35));
    }

    /**
     * Layout 4 with an association state; because no offer id is set, the resolver uses this
     * state.
     */
    public static void openAssociationTopUp(final Context context) {
        final Intent intent = createIntent(context, 4);
        // the resolver reads the state back as an ordinal
        intent.putExtra(ASSOCIATION_STATE, AssociationState.TOPUP.ordinal());
        launchIntent(context, intent);
    }

    /**
     * The offer id takes precedence over any state in the resolver, so this opens association for
     * that offer.
     */
    public static void openAssociationOffer(final Context context, final String offerId) {
        final Intent intent = createIntent(context, 4);
        intent.putExtra(OFFER_ID, checkNotBlank(offerId, "offerId"));
        launchIntent(context, intent);
    }

    public static void openPassword(final Context context) {
        launchIntent(context, createIntent(context, 5));
    }

    public static void openOfferDetails(final Context context, final String offerId) {
        openOfferDetailsOrCheckout(context, offerId, false);
    }

    /**
     * Checkout (33) is chosen only when it is requested and the app's package is in the Russia
     * list. Otherwise the offer details screen (6) opens, for example when openCheckout is true in
     * the Italy app. Both carry the offer id under the same key.
     */
    public static void openOfferDetailsOrCheckout(final Context context, final String offerId,
                                                  final boolean openCheckout) {
        final Intent intent;
        if (openCheckout && isRussiaApp(context)) {
            intent = createIntent(context, 33);
        } else {
            intent = createIntent(context, 6);
        }
        intent.putExtra(OFFER_ID, checkNotBlank(offerId, "offerId"));
        launchIntent(context, intent);
    }

    public static void openConsents(final Context context) {
        launchIntent(context, createIntent(context, 7));
    }

    /**
     * The int is passed through unchanged as the JoinOpcoKey argument.
     */
    public static void openJoinOpco(final Context context, final int opcoUrl) {
        Intent intent = createIntent(context, 11);
        intent.putExtra(OPCO_URL, opcoUrl);
        launchIntent(context, intent);
    }

    /**
     * Only context and offerUrl are checked here; scopeGroup may reach InnerWebBrowserKey as null.
     */
    public static void openInternetBrowser(final Context context,
                                           final String offerUrl,
                                           final boolean isLegalDocument,
                                           final String scopeGroup) {
        checkNotBlank(context, "context");
        checkNotBlank(offerUrl, "offerUrl");
        final Intent intent = createIntent(context, 23);
        intent.putExtra(INTERNET_BROWSER_URL, offerUrl);
        intent.putExtra(IS_LEGAL_DOCUMENT, isLegalDocument);
        intent.putExtra(SCOPE_GROUP, scopeGroup);
        launchIntent(context, intent);
    }

    public static void openWindOffers(final Context context) {
        launchIntent(context, createIntent(context, 10));
    }

    public static void openSubscriptionInfo(final Context context) {
        launchIntent(context, createIntent(context, 12));
    }

    public static void openOfferCategories(final Context context) {
        launchIntent(context, createIntent(context, 13));
    }

    public static void openInviteContacts(final Context context) {
        launchIntent(context, createIntent(context, 15));
    }

    public static void openUsageSummary(final Context context) {
        launchIntent(context, createIntent(context, 18));
    }

    /**
     * Started from the fragment with startActivityForResult, so the result is delivered to that
     * fragment under requestCode. The intent is built here rather than with createIntent because
     * it needs the fragment's host activity as its context. The resolver requires contactIds to be
     * non-null.
     */
    public static void openContactsPicker(final Fragment context, final long[] contactIds, int requestCode) {
        checkNotBlank(context, "context");
        final Intent intent = new Intent(context.getActivity(), VeonActivity.class);
        intent.putExtra(KEY_SELECTED_CONTACTS_LIST, contactIds);
        intent.putExtra(LAYOUT, 34);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * When the context unwraps to an Activity, the new screen joins that task. Otherwise, as from
     * an application or service context, Android requires FLAG_ACTIVITY_NEW_TASK to start an
     * activity. setFlags replaces any flags already on the intent.
     */
    private static void launchIntent(final Context context, final Intent intent) {
        final Activity activity = findActivity(context);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openMySubscriptions(final Context context) {
        launchIntent(context, createIntent(context, 17));
    }

    /**
     * Returns the intent without starting it; a layoutId with no case in the resolver opens the
     * welcome screen.
     */
    public static Intent createIntent(final Context context, int layoutId) {
        checkNotBlank(context, "context");
        Intent intent = new Intent(context, VeonActivity.class);
        intent.putExtra(LAYOUT, layoutId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before resolveKey, which uses the injected keyResolver.
        VeonDagger.getInstance(this).get(OnboardingComponent.class).inject(this);

        // The history is set only on first creation, so a recreated activity keeps its restored
        // history. A null key (no LAYOUT extra) leaves the history as FlowActivity set it.
        LayoutKey key = keyResolver.resolveKey(getIntent(), this);
        if (key != null && savedInstanceState == null) {
            FlowNavigator.setHistory(this, key);
        }
    }

    @Override
    protected LayoutKey createInitialKey() {
        // Returns WelcomeScreen, the same screen the resolver falls back to for unknown layout
        // numbers.
        return new WelcomeScreen();
    }
}
