/*
 * Shows the screen that follows sent invitations: a social share banner, a done button that
 * returns the host activity to its main screen, and a redeem button for the offer the offers
 * fetcher holds, if that offer qualifies. onViewCreated first connects the banner's loading stream
 * to the overlay loader and its error stream to a snackbar, then binds the done button, and only
 * then gives the banner the offer's reward id and share parameters. Every subscription goes into
 * one composite that is cleared in onDestroyView, so no click or stream callback reaches views
 * that are gone.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.mgm.invite.VeonShareParams;
import com.solvarel.mgm.invite.social.InviteSocialBannerLayoutSent;
import com.jaldatro.common.context.IntentUtils;
import com.jaldatro.veon.R;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class InvitesSentFragment extends BaseFragment {

    @BindView(R.id.container)
    ViewGroup mContainer;

    @BindView(R.id.button)
    View mDoneButton;

    @BindView(R.id.share_social)
    InviteSocialBannerLayoutSent mShareSocialView;

    @BindView(R.id.loading_indicator)
    VeonOverlayLoader mVeonOverlayLoader;

    @BindView(R.id.btn_redeem_offer)
    Button mRedeemButton;

    /**
     * clear() unsubscribes the members but leaves the composite usable, so the subscriptions added
     * for a re-created view still work; an unsubscribed CompositeSubscription would unsubscribe
     * anything added to it afterwards.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invites_sent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindShareSocialView();
        bindDoneButton();
        // The offer may be null; the reward id is then not set, the share parameters are still
        // set, and showRedeemButton hides the button.
        ContentOfferItem offer = ContentfulOffersFetcher.getInstance().getMgmOffer();
        if(offer != null) {
            mShareSocialView.setRewardId(offer.getRewardId());
        }
        // The share parameters are set on every view creation, whatever the offer is.
        mShareSocialView.setParams(VeonShareParams.create());
        showRedeemButton(offer);
    }

    /**
     * The button is visible only when there is an offer, its link is non-null and fully matches
     * Patterns.WEB_URL, and its note is non-null; in every other case it is GONE. For example, an
     * offer with a note but a link of plain words with spaces fails the match, so the button stays
     * hidden.
     */
    private void showRedeemButton(final ContentOfferItem offer) {
        final String linkUrl;
        final String note;
        if(offer != null) {
            linkUrl = offer.getLinkUrl();
            note = offer.getNote();
        } else {
            note = null;
            linkUrl = null;
        }
        if(linkUrl != null && Patterns.WEB_URL.matcher(linkUrl).matches() && note != null) {
            // The note is the format argument of the button text resource.
            final String linkBtnText = getString(R.string.offer_redeem_btn_text,note);
            mRedeemButton.setText(linkBtnText);
            mRedeemButton.setVisibility(View.VISIBLE);
            Subscription clicks = com.jakewharton.rxbinding.view.RxView.clicks(mRedeemButton).subscribe(new Action1() {
                @Override
                public void call(final Object value) {

                    // The activity starts only if IntentUtils.canHandle accepts the intent for the
                    // current context; otherwise the click has no effect.
                    final Intent intent = IntentUtils.createIntent(linkUrl);
                    if (IntentUtils.canHandle(getContext(), intent)) {
                        startActivity(intent);
                    }
                }
            });
            // The click subscription holds the fragment through the anonymous class, so it must be
            // cleared with the view.
            subscriptions.add(clicks);
        } else {
            mRedeemButton.setVisibility(View.GONE);
        }
    }

    private void bindShareSocialView() {
        // true starts the overlay loader and false stops it, so the banner's loading state alone
        // decides whether the overlay shows.
        Subscription subscription = mShareSocialView.getLoadingState().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean show) {
                if(show){
                    mVeonOverlayLoader.start();
                } else {
                    mVeonOverlayLoader.stop();
                }
            }
        });
        subscriptions.add(subscription);

        // Each error string from the banner is shown as a short snackbar anchored to the
        // container.
        subscription = mShareSocialView.getErrors().subscribe(new Action1<String>() {
            @Override
            public void call(String msg) {
                Snackbar.make(mContainer, msg, Snackbar.LENGTH_SHORT).show();
            }
        });
        subscriptions.add(subscription);

    }

    private void bindDoneButton() {
        // Every click on the done button calls closeHostActivity.
        final Subscription doneSubscription = com.jakewharton.rxbinding.view.RxView.clicks(mDoneButton).subscribe(new Action1() {
            @Override
            public void call(Object view) {
                closeHostActivity();
            }
        });
        subscriptions.add(doneSubscription);
    }

    private void closeHostActivity() {
        // The host activity must be com.solrevik.button.Button or this cast throws. When the
        // fragment is detached, getActivity() is null and nothing happens.
        com.solrevik.button.Button button = (com.solrevik.button.Button) getActivity();
        if (button != null){
            button.openMainScreen();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, so no callback queued on these subscriptions reaches the
        // unbound view fields.
        subscriptions.clear();
    }
}
