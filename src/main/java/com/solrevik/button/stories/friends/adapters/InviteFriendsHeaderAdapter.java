/*
 * Shows a single invite-friends banner row whose layout comes from the AbTestingAnalytics config.
 * Only when the config reports the default banner is the description set, with reward wording when
 * a content offer is available. A click on the holder's button logs the banner event and prepares
 * the friends presenter with no preselection. It then posts a UserRef with the offer id, or, when
 * there is no offer, tracks an analytics click and posts an EmptyPayload.
 */
package com.solrevik.button.stories.friends.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.PresenterProvider;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.events.conversation.UserRef;
import com.solrevik.button.events.chat.EmptyPayload;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.analytics.AbTestingAnalytics;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import org.greenrobot.eventbus.EventBus;

public class InviteFriendsHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final AbTestingAnalytics inviteConfig;

	public InviteFriendsHeaderAdapter(Context context) {
		super();
		// The config comes from the app component, the same object that supplies both the banner
		// layout and the click logging.
		inviteConfig = VeonDagger.getInstance(context).getAppComponent().firebaseMessaging();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Whatever layout the config returns must contain R.id.desc and R.id.button, because the
		// holder's binding treats both as required views.
		return new HeaderHolder(inflater.inflate(inviteConfig.getMgmBannerResource(), parent, false), inviteConfig);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Non-default banners keep whatever text their layout defines.
		if (!inviteConfig.isMgmBannerDefault()) return;
		ContentOfferItem mgmOffer = ContentfulOffersFetcher.getInstance().getMgmOffer();
		HeaderHolder h = (HeaderHolder) holder;
		h.descView.setText(mgmOffer == null ? R.string.invite_friends_desc : R.string.invite_friends_desc_reward);
	}

	@Override
	public int getItemCount() {
		// The adapter always has exactly one row, the banner.
		return 1;
	}

	static class HeaderHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.desc)
		TextView descView;

		private final AbTestingAnalytics inviteConfig;

		HeaderHolder(View itemView, AbTestingAnalytics inviteConfig) {
			super(itemView);
			this.inviteConfig = inviteConfig;
			ButterKnife.bind(this, itemView);
		}

		@OnClick(R.id.button)
		void onClickInvite() {
			inviteConfig.logMgmBannerImageEvent();
			// The offer is fetched again at click time, so it may differ from the one the
			// description was chosen by.
			ContentOfferItem mgmOffer = ContentfulOffersFetcher.getInstance().getMgmOffer();
			Logger.log("onClickInvite: %s", mgmOffer);
			// The presenter is prepared before either event is posted.
			PresenterProvider.get().getFriendsPresenter().initPreselected(itemView.getContext(), null, null);
			if (mgmOffer != null) {
				EventBus.getDefault().post(new UserRef(mgmOffer.getId()));
			} else {
				AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1009, AnalyticsContract.ContentType.MGM_INVITE_FRIENDS);
				EventBus.getDefault().post(new EmptyPayload());
			}
		}
	}
}
