/*
 * Base screen for one offer. The presenter is handed this view in onStart with the "offerId"
 * argument and released in onStop, and it calls back showOffer and showOfferFooter. Those
 * callbacks fill the bound redeem views and store the offer code and the redeem URI. Tapping the
 * redeem link sends the stored URI one of three ways: the app's own scheme opens at once, listed
 * hosts open in an in-app web fragment, and any other host first asks for confirmation. A positive
 * answer fires an ACTION_VIEW intent.
 */
package com.solrevik.button.stories.offers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.offers.detail.OfferDetailPresenter;
import com.solrevik.button.stories.offers.detail.OfferDetailView;
import com.solvarel.common.StringUtil;
import com.jaldatro.common.context.IntentUtils;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import java.util.Arrays;
import java.util.List;

public abstract class BaseOfferFragment extends BaseFragment
		implements ConfirmationDialogFragment.ConfirmationListener, OfferDetailView {

	@BindView(R.id.title) TextView titleView;
	@BindView(R.id.desc) TextView descView;
	@BindView(R.id.image) ImageView imageView;
	@BindView(R.id.valid) TextView validView;
	@BindView(R.id.redeem_desc) TextView redeemTitleView;
	@BindView(R.id.redeem_code) TextView redeemCodeView;
	@BindView(R.id.redeem_url) TextView redeemUrlView;
	@BindView(R.id.redeem_qr) ImageView redeemQrView;

	/**
	 * Starts as the EMPTY presenter so the field is never null before onCreate replaces it.
	 */
	protected OfferDetailPresenter presenter = OfferDetailPresenter.EMPTY;

	// Hosts opened in the in-app web view without asking for confirmation
	private static List<String> allowedHosts = Arrays.asList(
			"games.example",
			"int-dev.offers.example",
			"int-uat.offers.example",
			"int.offers.example"
	);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = PresenterProvider.get().getOffersListPresenter();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The arguments must carry a long "offerId"; a fragment created with no arguments gets
		// null from getArguments() and throws here.
		presenter.init(getContext(), this, getArguments().getLong("offerId"));
	}

	@Override
	public void onStop() {
		super.onStop();
		presenter.release();
	}

	@Override
	public void showError() {
		// An error closes the offer screen by acting as a Back press, and does nothing once the
		// fragment has no activity.
		Activity activity = getActivity();
		if (activity != null) {
			activity.onBackPressed();
		}
	}

	@Override
	public void showOffer(ContentOfferItem offer) {
		// Stored only for the analytics event that onClickUrl sends.
		offerCode = offer.getOfferCode();

		if (validView != null) {
			OfferUtils.bindValidUntil(offer, validView);
		}
	}

	@Override
	public void showOfferFooter(ContentOfferItem offer) {
		Logger.debug("fillRedeem: %s", offer);

		String url = offer.getRedeemUrl();
		// With no URL, redeemUri keeps its previous value (null on first load), and the link view
		// below stays hidden.
		if (!TextUtils.isEmpty(url)) {
			redeemUri = withScheme(Uri.parse(url));
		}

		final String title = offer.getRedeemTitle();
		if (!TextUtils.isEmpty(title)) {
			redeemTitleView.setText(title);
			redeemTitleView.setVisibility(View.VISIBLE);
		}

		final String code = offer.getRedeemCode();
		if (!TextUtils.isEmpty(code)) {
			redeemCodeView.setVisibility(View.VISIBLE);
			redeemCodeView.setText(code);
		}

		final String qr = offer.getRedeemQrUrl();
		if (!TextUtils.isEmpty(qr)) {
			// A QR URL that fails to parse or load is only logged; the link setup after it still
			// runs.
			try {
				Uri uri = Uri.parse(qr);
				redeemQrView.setVisibility(View.VISIBLE);
				Glide.with(this).load(uri).into(redeemQrView);
			} catch (Throwable t) {
				Logger.debug(t);
			}
		}

		if (redeemUri != null) {
			String text = offer.getRedeemUrlText();
			// Uses the localized "activate" label when the offer gives no link text.
			redeemUrlView.setText(TextUtils.isEmpty(text) ? getString(R.string.activate) : text);
			redeemUrlView.setVisibility(View.VISIBLE);
		}
	}

	protected String offerCode;

	@OnClick(R.id.redeem_url) public void onClickUrl() {
		AnalyticsEvents.trackEvent(
				AnalyticsContract.ID.CLICK_1005.getId(),
				String.format(AnalyticsContract.ContentType.CLAIM_OFFER.getContentTypeName(), offerCode)
		);

		processUriClick(redeemUri);
	}

	protected Uri redeemUri;

	protected void processUriClick(Uri uri) {
		Logger.debug("processUriClick: %s, %s, %s", uri.getScheme(), uri.getHost(), uri);
		final String host = uri.getHost();
		if ("veonapp".equals(uri.getScheme())) {
			// The app's own scheme skips the dialog by calling the positive handler directly,
			// which opens redeemUri rather than the uri argument.
			onPositiveClick("CONFIRM_NAVIGATION");
		} else if (allowedHosts.contains(host)) {
			// Adding to the back stack lets Back return from the web page to the offer.
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.main_content_place, OfferWebFragment.newInstance(uri.toString()))
					.addToBackStack((String) null)
					.commit();
		} else {
			ConfirmationDialogFragment dialog =
					ConfirmationDialogFragment.newInstance(
							getString(R.string.confirm_navigation),
							getString(R.string.confirm_navigation_desc),
							-1
					);
			// The dialog is tied to this fragment, which implements ConfirmationListener to
			// receive the user's answer.
			dialog.setTargetFragment(this, 0);
			dialog.show(getFragmentManager(), "CONFIRM_NAVIGATION");
		}
	}

	@Override
	public void onPositiveClick(String tag) {
		Logger.debug("onContinue: %s", tag);

		Activity activity = getActivity();
		if (activity == null || redeemUri == null) {
			return;
		}
		// The tag plays no part beyond logging. If no app resolves the intent, a short error
		// Snackbar is shown instead, because startActivity would throw ActivityNotFoundException.
		final Intent intent = new Intent(Intent.ACTION_VIEW, redeemUri);
		if (IntentUtils.isResolvable(activity, intent)) {
			activity.startActivity(intent);
		} else {
			Logger.warn("startActivity not found: %s", redeemUri);
			if (titleView != null) {
				Snackbar.make(titleView, R.string.error, Snackbar.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onNegativeClick(String tag) {
	}

	protected Uri withScheme(Uri uri) {
		String scheme = uri.getScheme();
		return StringUtil.isNullOrEmpty(scheme) ? Uri.parse("http://" + uri) : uri;
	}
}
