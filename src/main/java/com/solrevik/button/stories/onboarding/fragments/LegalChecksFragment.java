/*
 * Runs the onboarding legal-consent screen: a terms-of-use checkbox decides whether continue is
 * enabled, and a list of consent checkboxes is built from a PrivacyResponse, with the "use data"
 * checkbox acting as select-all over them. In onResume the fragment attaches a
 * LegalCheckPresenterInterface and asks it for privacy data. The presenter then calls back through
 * init, fillCheckboxes, the progress methods, and postEventDone or postEventError. Each consent
 * checkbox writes the response's checked or unchecked text into its Consent, so those objects
 * follow the boxes. onPause detaches the presenter and drops the grouped checkboxes.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.stories.authorization.TermsActivityMediator;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.common.VirtualViewGroup;
import com.solrevik.button.stories.onboarding.activities.OnboardingActivity;
import com.solrevik.button.stories.onboarding.presenters.legalchecks.LegalCheckPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.legalchecks.LegalCheckViewInterface;
import com.solrevik.button.utils.ViewHelper;
import com.jaldatro.ep.offers.rewards.model.Consent;
import com.jaldatro.ep.offers.rewards.model.PrivacyResponse;

public class LegalChecksFragment extends BaseFragment implements LegalCheckViewInterface
{
	/**
	 * Event name passed to applySettings when continue is tapped.
	 */
	private static final String EVENT_END_OF_ONBOARDING = "EVENT_END_OF_ONBOARDING";

	@BindView(R.id.checkboxes)
	ViewGroup checkboxes;

	@BindView(R.id.continue_button)
	protected Button continueButton;

	@BindColor(R.color.light_gray_2)
	int disabledBackground;
	@BindColor(R.color.gray_solid)
	int disabledTextColor;
	@BindColor(R.color.black_solid)
	int enabledTextColor;

	@BindView(R.id.progress_bar)
	protected View progressBar;

	@BindView(R.id.terms_of_use_checkbox)
	CheckBox termsOfUseCheckbox;

	@BindView(R.id.terms_text_view)
	TextView termsTextView;

	@BindView(R.id.use_data_checkbox)
	CheckBox useDataCheckbox;

	@BindView(R.id.use_your_data)
	TextView useYourDataView;

	@BindView(R.id.terms_layout)
	View termsLayout;

	/**
	 * Starts as the NONE object, so the field is not null before onCreate replaces it.
	 */
	protected LegalCheckPresenterInterface presenter = LegalCheckPresenterInterface.NONE;
	/**
	 * Groups the consent checkboxes from the latest fillCheckboxes call, so select-all can tick
	 * them together and test whether all are ticked. It is cleared on each fill and in onPause.
	 */
	private VirtualViewGroup termsCheckboxes;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = createPresenter();
		termsCheckboxes = new VirtualViewGroup();
	}

	/**
	 * Subclasses can override this to supply another presenter. The default takes the shared
	 * onboarding legal-check presenter from ButtonPresentersHolder.
	 */
	protected LegalCheckPresenterInterface createPresenter()
	{
		return ButtonPresentersHolder.getInstance().getOnboardingLegalCheck();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_onb_legal_checks, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The terms link passes this fragment, not the activity, to showTerms. A RESULT_OK with
		// request code 3001 in onActivityResult then ticks the terms box.
		ViewHelper.prepareTextWithLink(termsTextView, R.string.confirm_agree_to_our_terms_of_use, R.string.confirm_agree_to_our_terms_of_use_link, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TermsActivityMediator.showTerms(LegalChecksFragment.this);
			}
		});
		ViewHelper.prepareTextWithLink(useYourDataView, R.string.use_your_data_privacy_policy, R.string.use_your_data_privacy_policy_link, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The privacy link opens through the activity and also logs an analytics event.
				TermsActivityMediator.showPrivacy(getActivity());
				AnalyticsHolder.getInstance().logEvent("click116", "privacy-policy");
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The presenter is attached before the request so it has a view to call back into. The
		// request repeats on every resume, so the list is rebuilt each time.
		presenter.attach(this);
		presenter.requestPrivacy();
	}

	@Override
	public void onPause() {
		// Detaching first stops presenter callbacks from reaching a pausing view. Clearing the
		// group stops select-all from toggling checkboxes left from this fill.
		presenter.detach();
		super.onPause();
		termsCheckboxes.clear();
	}

	@Override
	public void init() {
		termsLayout.setVisibility(View.VISIBLE);
		// Applies the terms box's current state to continue, so continue starts disabled unless
		// that box is already ticked.
		termsOfUseCheckboxChange(termsOfUseCheckbox.isChecked());
	}

	@Override
	public void fillCheckboxes(PrivacyResponse eventResponse) {
		// Without an attached activity there is no context to inflate with, so the call does
		// nothing.
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Both the views and the group are cleared so that repeated calls do not stack duplicate
		// options.
		checkboxes.removeAllViews();
		termsCheckboxes.clear();
		// A null response or flag list leaves the list empty, and the select-all listener is not
		// set in that case.
		if (eventResponse != null && eventResponse.getFlags() != null) {
			final String checkedText = eventResponse.getCheckedText();
			final String uncheckedText = eventResponse.getUncheckedText();
			LayoutInflater inflater = LayoutInflater.from(activity);
			for (final Consent consent : eventResponse.getFlags()) {
				View option = inflater.inflate(R.layout.item_legal_option, checkboxes, false);
				TextView optionView = ButterKnife.findById(option, R.id.option_text);
				optionView.setText(consent.getKey());

				CheckBox optionCheckbox = ButterKnife.findById(option, R.id.option_checkbox);
				String value = consent.getValue();
				// Example with checkedText "Y" and uncheckedText "N": a value of "Y" ticks the
				// box, "N" is left alone, and null or any other value is rewritten to "N".
				if (value != null && value.equals(checkedText)) {
					optionCheckbox.setChecked(true);
				} else if (!uncheckedText.equals(value)){
					consent.setValue(uncheckedText);
				}
				optionCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
						// Keeps the Consent in step with the box, then re-syncs the select-all
						// box.
						consent.setValue(checked ? checkedText : uncheckedText);
						checkSelectAll();
					}
				});

				checkboxes.addView(option);
				termsCheckboxes.addView(optionCheckbox);
			}
			useDataCheckbox.setOnCheckedChangeListener(selectAllListener);
		}
		// If select-all is already ticked, the new options are ticked to match. Each option's
		// listener then updates its Consent.
		if (useDataCheckbox.isChecked()) {
			termsCheckboxes.setChecked(true);
		}
	}

	/**
	 * The select-all listener is removed while its state is synced, so setting it from the options
	 * does not push that state back to every option. Example: unticking one of three options
	 * unticks select-all but leaves the other two ticked.
	 */
	protected void checkSelectAll() {
		useDataCheckbox.setOnCheckedChangeListener(null);
		useDataCheckbox.setChecked(termsCheckboxes.isAllChecked());
		useDataCheckbox.setOnCheckedChangeListener(selectAllListener);
	}

	/**
	 * Applies the same state to every consent box. Each box's own listener then updates its
	 * Consent and calls checkSelectAll.
	 */
	final private CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
			termsCheckboxes.setChecked(check);
			if (check) {
				AnalyticsHolder.getInstance().logEvent("click138", "it-legal-checks-all-ticked");
			}
		}
	};

	@Override
	public void postEventDone() {
		// A successful apply moves on by starting OnboardingActivity.
		startActivity(new Intent(getContext(), OnboardingActivity.class));
	}

	@Override
	public void postEventError() {
		View root = getView();
		// Without a view nothing is shown. Otherwise it hides progress and re-enables continue,
		// which onClickContinue disabled, so the user can retry.
		if (root != null) {
			progressBar.setVisibility(View.GONE);
			setContinueEnabled(true);
			Snackbar.make(root, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	public void hideProgress() {
		ViewHelper.postViewVisibility(progressBar, View.GONE);
	}

	@Override
	public void showProgress() {
		ViewHelper.postViewVisibility(progressBar, View.VISIBLE);
	}

	@OnCheckedChanged(R.id.terms_of_use_checkbox)
	public void termsOfUseCheckboxChange(boolean checked) {
		setContinueEnabled(checked);
		if (checked) {
			AnalyticsHolder.getInstance().logEvent("click145", "terms-of-use-continue");
		}
	}

	/**
	 * The disabled look tints the background drawable with SRC_ATOP. Enabling clears the filter to
	 * restore its own colors.
	 */
	protected void setContinueEnabled(boolean enabled) {
		continueButton.setEnabled(enabled);
		if (enabled) {
			continueButton.setTextColor(enabledTextColor);
			continueButton.getBackground().setColorFilter(null);
		} else {
			continueButton.setTextColor(disabledTextColor);
			continueButton.getBackground().setColorFilter(disabledBackground, PorterDuff.Mode.SRC_ATOP);
		}
	}

	@OnClick(R.id.continue_button)
	public void onClickContinue() {
		// Disabled at once so a second tap cannot send applySettings again before a reply;
		// postEventError re-enables it.
		setContinueEnabled(false);
		presenter.applySettings(EVENT_END_OF_ONBOARDING, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with code 3001 ticks the terms box, which also fires
		// termsOfUseCheckboxChange through its listener. Every other result goes to super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// result of the terms screen
				case 3001: {
					termsOfUseCheckbox.setChecked(true);
					break;
				}
				default:
					super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
