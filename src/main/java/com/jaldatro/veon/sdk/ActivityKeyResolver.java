/*
 * Turns a launch Intent into the LayoutKey of the screen to show. It switches on the integer
 * LAYOUT extra and reads that screen's arguments from further extras. VeonActivity writes these
 * extras with its static open helpers and calls resolveKey from onCreate, so each layout number
 * and extra name here must match what those helpers put into the intent. The repository and the
 * preference store are touched only when resolving the association screen (4), which also clears
 * stored state as a side effect.
 */
package com.jaldatro.veon.sdk;

import android.content.Context;
import android.content.Intent;

import com.solvarel.mgm.invite.sms.search.ContactsSearchKey;
import com.jaldatro.veon.sdk.association.UnassociationScreen;
import com.jaldatro.veon.sdk.finance.TopUpKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.add.AddNewCardKey;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.PaymentOptionManagementKey;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.html.InnerWebBrowserKey;
import com.jaldatro.veon.sdk.onboarding.account.CreateAccountKey;
import com.jaldatro.veon.sdk.onboarding.association.AssociationKey;
import com.jaldatro.veon.sdk.onboarding.association.AssociationState;
import com.jaldatro.veon.sdk.onboarding.association.AssociationStateRepository;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryKey;
import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordKeyScreen;
import com.jaldatro.veon.sdk.onboarding.welcome.WelcomeScreen;
import com.jaldatro.veon.sdk.selfcare.consents.ExistingConsentsKey;
import com.jaldatro.veon.sdk.selfcare.dashboard.breakdown.BreakdownScreen;
import com.jaldatro.veon.sdk.selfcare.dashboard.joinopco.JoinOpcoKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.info.LineInfoScreen;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsScreen;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.OfferCategoriesKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.RussiaCheckoutKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsKey;
import com.jaldatro.veon.sdk.selfcare.tour.WelcomeTourKey;
import com.jaldatro.veon.sdk.selfcare.usage.summary.UsageSummaryKey;
import com.jaldatro.veon.sdk.selfcare.windoffers.WhatsNewScreen;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.utils.WebDataCleaner;

import java.util.ArrayList;
import java.util.List;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.Strings.isBlank;

/**
 * Decodes VeonActivity launch intents; VeonActivityMembersInjector sets an instance on each
 * activity.
 */
public final class ActivityKeyResolver {

    /**
     * Used only by the association branch, which clears it before that screen opens.
     */
    private final AssociationStateRepository associationRepository;
    /**
     * Written only by the association branch, which resets the selfcare tooltip flag.
     */
    private final PreferenceStore preferences;

    public ActivityKeyResolver(AssociationStateRepository associationRepository, PreferenceStore preferences) {
        this.preferences = preferences;
        this.associationRepository = associationRepository;
    }

    /**
     * Returns null when the intent has no LAYOUT extra, so the caller keeps its current history.
     * Any LAYOUT value without a case falls to the default and yields WelcomeScreen, including the
     * 0 sent by VeonActivity.openDefault. Every case ends with break, so the order of the cases
     * has no effect.
     */
    LayoutKey resolveKey(final Intent intent, final Context context) {
        checkNotBlank(intent, "intent");
        checkNotBlank(context, "context");

        LayoutKey key = null;
        if (intent.hasExtra("LAYOUT")) {
            final int layoutResId = intent.getIntExtra("LAYOUT", 0);
            switch (layoutResId) {
                case 1:
                    key = new PaymentOptionManagementKey();
                    break;
                case 2:
                    // Index of the bundle to open; it is 0 when absent, which is also what
                    // openBreakdownFirst sends.
                    int bundleIndex = intent.getIntExtra("bundle_index", 0);
                    key = new BreakdownScreen(bundleIndex);
                    break;
                case 3:
                    key = new TopUpKey();
                    break;
                case 4:
                    // Opening association first wipes the stored association state, the WebView
                    // cache and the tooltip flag, so the screen starts fresh. This runs on every
                    // resolve of layout 4, because onCreate calls resolveKey before it checks
                    // savedInstanceState.
                    associationRepository.clear();
                    WebDataCleaner.clearWebViewCache(context);
                    preferences.putBoolean("isSelfcareTooltipShown", false);
                    final String offerId = intent.getStringExtra("offer.id");
                    // A non-blank offer id wins; otherwise the state is rebuilt from its ordinal
                    // and defaults to UNSPECIFIED. For example, openAssociationTopUp stores
                    // TOPUP.ordinal(), which values() maps back to TOPUP. An ordinal outside the
                    // enum's range throws ArrayIndexOutOfBoundsException, and reordering the
                    // AssociationState constants changes what a stored ordinal means.
                    key = isBlank(offerId)
                            ? new AssociationKey(
                                    AssociationState.values()[intent.getIntExtra("association_state",
                                            AssociationState.UNSPECIFIED.ordinal())])
                            : new AssociationKey(offerId);
                    break;
                case 5:
                    key = new ChangePasswordKeyScreen();
                    break;
                case 6:
                    // The offer id is null if the extra is missing; openOfferDetailsOrCheckout
                    // sets it through checkNotBlank for both layout 6 and layout 33.
                    key = new OfferDetailsKey(intent.getStringExtra("offer.id"));
                    break;
                case 33:
                    key = new RussiaCheckoutKey(intent.getStringExtra("offer.id"));
                    break;
                case 22:
                    key = new AddNewCardKey();
                    break;
                case 24:
                    key = new DiscoveryKey();
                    break;
                case 10:
                    key = new WhatsNewScreen();
                    break;
                case 12:
                    key = new LineInfoScreen();
                    break;
                case 23:
                    // The URL and scope group are passed on as read and may be null; the
                    // legal-document flag defaults to false.
                    key = new InnerWebBrowserKey(
                            intent.getStringExtra("internet_browser_url"),
                            intent.getBooleanExtra("is_legal_document", false),
                            intent.getStringExtra("scope_group")
                    );
                    break;
                case 11:
                    // Read as an int, matching openJoinOpco; it is 0 when absent.
                    key = new JoinOpcoKey(intent.getIntExtra("opco_url", 0));
                    break;
                case 18:
                    key = new UsageSummaryKey();
                    break;
                case 21:
                    key = new CreateAccountKey();
                    break;
                case 35:
                    key = new WelcomeTourKey();
                    break;
                case 13:
                    key = new OfferCategoriesKey();
                    break;
                case 17:
                    key = new MySubscriptionsScreen();
                    break;
                case 7:
                    key = new ExistingConsentsKey();
                    break;
                case 34:
                    // The extra must be present, because its length is read straight away and a
                    // missing array throws NullPointerException. The loop boxes each long into a
                    // Long, keeping both order and duplicates.
                    long[] selectedContacts = intent.getLongArrayExtra("key_selected_contacts_list");
                    List<Long> contacts = new ArrayList<>(selectedContacts.length);
                    for (Long contactId : selectedContacts) {
                        contacts.add(contactId);
                    }
                    key = new ContactsSearchKey(contacts);
                    break;
                case 15:
                    key = new UnassociationScreen();
                    break;
                default:
                    key = new WelcomeScreen();
                    break;
            }
        }

        return key;
    }
}
