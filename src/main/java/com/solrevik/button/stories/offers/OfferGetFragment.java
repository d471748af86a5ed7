/*
 * Screen for one offer, identified by the id stored in its arguments. It inflates its own layout,
 * fills the base fragment's title, description and image from the offer header, and offers two
 * buttons. Save records an analytics click and then leaves through the activity's back handling.
 * The other button posts a Quantity event for the settings tab and records its own click. The base
 * fragment's channel, loading, follow and stored callbacks do nothing here.
 */
package com.solrevik.button.stories.offers;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.events.Quantity;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.utils.HtmlListTagHandler;
import com.solrevik.button.utils.VisibilityCheck;
import com.jaldatro.veon.R;

import org.greenrobot.eventbus.EventBus;

public class OfferGetFragment extends BaseOfferFragment implements ConfirmationDialogFragment.ConfirmationListener, VisibilityCheck {

    public static OfferGetFragment newInstance(long offerId) {
        final OfferGetFragment fragment = new OfferGetFragment();

        final Bundle args = new Bundle();
        // Arguments survive the fragment being recreated by the system, whereas constructor
        // parameters would not.
        args.putLong("offerId", offerId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer_get, container, false);
    }

    @Override
    public void showChannel(final OfferChannelItem offer) {
    }

    @Override
    public void setLoading(final boolean loading) {
    }

    @Override
    public void setFollowState(final int status) {
    }

    @Override
    public void showStored(final long offerId) {
    }

    @Override
    public void showOfferHeader(final ContentOfferItem offer) {
        // Both click handlers put this code into their analytics label, so the header must be
        // shown before their events can name the offer.
        this.offerCode = offer.getCode();

        titleView.setText(offer.getName());
        descView.setText(HtmlListTagHandler.fromHtml(offer.getDescription()));

        // When there is no card image URI, Glide is not called and the image view keeps whatever
        // it already showed.
        final Uri uri = OfferUtils.getCardImageUri(offer, 2);

        if (uri != null) {
            Glide.with(this).load(uri).centerCrop().into(imageView);
        }
    }

    @OnClick(R.id.save)
    public void onClickSave() {
        AnalyticsEvents.trackEvent(
                AnalyticsContract.ID.CLICK_1003.getId(),
                String.format(AnalyticsContract.ContentType.SAVE_OFFER.getContentTypeName(), offerCode));

        getActivity().onBackPressed();
    }

    @OnClick(R.id.my_veon)
    public void onClickMyVeon() {
        // The event carries only the settings tab id; its subscribers decide what to do with it.
        EventBus.getDefault().post(new Quantity(R.id.tab_settings));

        AnalyticsEvents.trackEvent(
                AnalyticsContract.ID.CLICK_1004.getId(),
                String.format(AnalyticsContract.ContentType.GO_TO_MYVEON.getContentTypeName(), offerCode));
    }

    @Override
    public boolean onBackPressed() {
        // popBackStack is asynchronous: the fragment manager removes the entry later on the main
        // thread, not before this method returns false.
        getActivity().getSupportFragmentManager().popBackStack();
        return false;
    }

}
