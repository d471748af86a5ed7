package com.solrevik.button.stories.authorization;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.solrevik.button.R;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.jaldatro.ep.wallet.ui.activity.termsandconditions.TermsActivity;
import com.jaldatro.ep.wallet.ui.navigation.Navigator;

/**
 * Mediator class implements static methods for launching the terms activity.
 * Returns from the term activity to a client code.
 *
 */
public class TermsActivityMediator {

	/**
	 * Request code used by showTerms. The fragment's onActivityResult must compare against this
	 * value to pick up the terms result.
	 */
	public static final int SHOW_TERMS = 3001;

	public static void showPrivacy(Activity activity) {
		Navigator.goToTerms(activity, R.string.privacy_url, R.string.privacy_statement, false);
		AnalyticsHolder.getInstance().showScreen("screen94", "profile", "privacy-policy");
	}

	//for start activity calls
	public static void showTerms(android.support.v4.app.Fragment fragment){
		// Only this entry point launches for a result, so the outcome comes back to the fragment
		// under SHOW_TERMS. It also passes true where the Navigator calls pass false.
		fragment.startActivityForResult(TermsActivity.getLaunchIntent(
				fragment.getContext(), R.string.app_terms_url,  R.string.conditions_general, true), SHOW_TERMS);
		AnalyticsHolder.getInstance().showScreen("screen95", "profile", "terms-of-use");
	}

	// For fragment onboarding
	public static void showOnboardingTerms(Activity activity) {
		// Unlike showPrivacy and showTerms, this reports no analytics screen.
		Navigator.goToTerms(activity, R.string.sign_up_terms_url, R.string.conditions_promo, false);
	}
}
