/*
 * Shows the offer channel list in a RecyclerView fed by a presenter, which is attached in onResume
 * and detached in onPause. The presenter delivers lists through onItems, which applies them on the
 * UI thread only once the socket readiness tracker reports ready. EventBus events arriving between
 * onStart and onStop trigger presenter refreshes, stop the pull-to-refresh spinner, or mark a
 * conversation read and cancel its notification. Tapping a channel logs analytics and posts a
 * ConversationRef, and following toggles the subscription on an io thread. The scroll position is
 * saved on pause in static fields and restored after the next list arrives.
 */
package com.solrevik.button.stories.offers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.OfferChannelItemStore;
import com.solrevik.button.events.Indicator;
import com.solrevik.button.events.Sentinel;
import com.solrevik.button.events.Toggle;
import com.solrevik.button.events.conversation.ConversationRef;
import com.solrevik.button.events.conversation.Stub;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.requests.ItemIdRequest;
import com.solrevik.button.requests.Request;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.conversation.utils.MessageStatusUpdater;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.PushNotificationHelper;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.websocket.ReadinessTracker;
import com.solvarel.common.Checks;
import com.solvarel.home.channel.ChannelItemViewModel;
import com.solvarel.home.channel.State;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.veon.R;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelsListFragment extends BaseFragment
		implements ChannelListAdapter.ChannelsAdapterListener, ItemsCallback {

	@BindDrawable(R.drawable.divider) Drawable divider;

	@BindView(R.id.list) RecyclerView recyclerView;
	@BindView(R.id.refresh) SwipeRefreshLayout refreshLayout;
	@BindView(R.id.progress_bar) View progressBar;

	private ChannelListAdapter adapter;
	private ChannelListPresenter presenter = ChannelListPresenter.NOOP;
	/**
	 * Static, so every instance shares the saved position and it outlives fragment recreation.
	 * NO_POSITION means there is nothing to restore.
	 */
	private static int savedScrollPosition = RecyclerView.NO_POSITION;
	private static int savedScrollOffset = RecyclerView.NO_POSITION;
	private Context appContext;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (recyclerView != null) {
			recyclerView.requestFocus();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		final FragmentActivity activity = getActivity();

		ReadinessTracker readinessTracker = ReadinessTracker.getInstance(activity);
		// The progress bar shows only when isReadyOrUsersReady holds but isReady does not. The
		// first accepted list in onItems hides it again.
		if (readinessTracker.isReadyOrUsersReady() && !readinessTracker.isReady()) {
			progressBar.setVisibility(View.VISIBLE);
		}

		// Lists can arrive through onItems from this point until detach in onPause.
		presenter.attach(activity, this);
	}

	@Override
	public void onPause() {
		presenter.detach();
		if (recyclerView != null) {
			recyclerView.stopScroll();
		}
		if (adapter != null) {
			// The rows are emptied on pause and refilled by the next onItems after resume.
			adapter.setChannels(Collections.emptyList());
			adapter.notifyDataSetChanged();
		}
		saveScrollPosition();
		super.onPause();
	}

	private void saveScrollPosition() {
		// The cast relies on the LinearLayoutManager set in onViewCreated. Example: if row 5 is
		// the first visible row and its top sits 30px above the top padding, position 5 and offset
		// -30 are stored, so the restore lines it up exactly.
		savedScrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		View childView = recyclerView.getChildAt(0);
		savedScrollOffset = childView == null ? 0 : (childView.getTop() - recyclerView.getPaddingTop());
	}

	private void restoreScrollPosition() {
		if (savedScrollPosition != RecyclerView.NO_POSITION && recyclerView != null) {
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			linearLayoutManager.scrollToPositionWithOffset(savedScrollPosition, savedScrollOffset);
			// Reset after one use, so later lists do not jump back to the old spot.
			savedScrollPosition = RecyclerView.NO_POSITION;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_conversations_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new ChannelListAdapter(this);
		// Stable ids require the adapter to return a fixed getItemId for each channel.
		adapter.setHasStableIds(true);
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		final DividerItemDecoration itemDecoration = new DividerItemDecoration(divider,
				getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
				getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
		itemDecoration.resolveSectionAdapter(adapter);
		recyclerView.addItemDecoration(itemDecoration);

		refreshLayout.setNestedScrollingEnabled(true);
		// The refresh spinner is stopped later, in the Sentinel handler, not here.
		refreshLayout.setOnRefreshListener(() -> ContentfulOffersFetcher.getInstance().fetch());
	}

	public void hideProgressBar() {
		ViewUtils.setVisibilityIfAttached(progressBar, View.GONE);
	}

	@Override
	public void onItems(final List<ChannelItemViewModel> conversations) {
		// Lists are dropped when the fragment has lost its activity. Otherwise the adapter and
		// views are touched only inside runOnUiThread.
		final Activity activity = getActivity();
		if (activity == null || isDetached()) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ReadinessTracker tracker = ReadinessTracker.getInstance(activity);
				boolean isSocketReady = tracker.isReady();
				Logger.debug("updateChatsList: %b", isSocketReady);
				// Lists are ignored until the socket is ready; a null progressBar means the views
				// are not bound.
				if (!isSocketReady || adapter == null || progressBar == null) {
					return;
				}
				adapter.setChannels(conversations);
				hideProgressBar();
				restoreScrollPosition();
			}
		});
	}

	/**
	 * ASYNC: presenter.refresh is called here from a background thread.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void on(Toggle request) {
		presenter.refresh();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(Indicator state) {
		if (progressBar != null && state.isEnabled()) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so the @Subscribe handlers get events
		// posted while the fragment is started.
		EventBusHelper.register(this);
	}

	@Override
	public void onStop() {
		EventBusHelper.unregister(this);
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept for the ASYNC ConversationRef handler, so that handler
		// does not depend on the fragment still having an activity.
		appContext = getActivity().getApplicationContext();
		presenter = PresenterProvider.get().getOffersPresenter();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void on(Stub event) {
		presenter.refresh();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void on(Request request) {
		// Only item-id requests refresh the list; any other Request is ignored.
		if (request instanceof ItemIdRequest) {
			updateList();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(Sentinel event) {
		// Sentinel ends a pull-to-refresh by stopping the spinner and then refreshing, unless the
		// activity is gone or finishing.
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		updateList();
	}

	private void updateList() {
		Logger.debug("updateList");
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		presenter.refresh();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void on(ConversationRef event) {
		long conversationId = event.getConversationId();
		// Non-positive ids are skipped. The id is narrowed to int for the notification, so an id
		// of 2147483648 becomes -2147483648.
		if (conversationId > 0) {
			ConversationItem item = ConversationStore.getConversationById(appContext, conversationId);
			if (item != null) {
				MessageStatusUpdater.getInstance(appContext).updateReadStatusForMessage(appContext, item);
			}
			PushNotificationHelper.cancelChatNotification(appContext, Integer.valueOf((int) conversationId));
		}
	}

	@Override
	public void onChannelSelected(final ChannelItemViewModel channel) {
		Logger.debug("Open Channel: %s", Checks.checkNotNull(channel));
		if (channel.getState() == State.STATE_DAILY) {
			AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_583, AnalyticsContract.ContentType.VEON_DAILY_DOSE);
			AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1001, AnalyticsContract.ContentType.DISCOVER_DAILY_CONTACTS);
		} else {
			AnalyticsEvents.trackCmsEvent("CLICK_VIEW", channel.getId(), "",
					CmsEvent.EventType.CHANNEL, "",
					AnalyticsContract.ContentType.CONTACTS.getContentTypeName(), CmsEvent.EventContentType.TEXT, "");
		}
		// This fragment receives its own post through the ASYNC ConversationRef handler above,
		// which marks the chat read and clears its notification.
		EventBusHelper.post(new ConversationRef(channel.getLocalId()));
	}

	@Override
	public void onChannelChanged(final ChannelItemViewModel channel) {
		Logger.debug("Follow Channel: %s", Checks.checkNotNull(channel));

		// A subscribed channel gets unfollowed and any other state gets followed; only follows are
		// tracked in analytics.
		boolean isSubscribedYet = channel.getState() == State.STATE_SUBSCRIBED;

		if (!isSubscribedYet) {
			AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_585, AnalyticsContract.ContentType.CHANNELS_FOLLOW);
			AnalyticsEvents.trackCmsEvent("SAVE", channel.getId(), "",
					CmsEvent.EventType.CHANNEL, "",
					AnalyticsContract.ContentType.CONTACTS.getContentTypeName(), CmsEvent.EventContentType.TEXT, "");
		}

		final boolean toFollow = !isSubscribedYet;
		// Wraps the fetcher's callback in a Completable: onSuccess completes it and onEmpty fails
		// it. The store lookup and subscribe run on the io scheduler, and ObservableAdapter
		// receives the outcome.
		rx.Completable.fromEmitter((rx.functions.Action1<rx.CompletableEmitter>) (emmiter) -> {
			final OfferChannelItem channelSource = OfferChannelItemStore.findByStringId(appContext, channel.getId());
			final ContentfulOffersFetcher.OffersListener listener = new ContentfulOffersFetcher.OffersListener() {
				@Override
				public void onSuccess(long channelId) {
					emmiter.onCompleted();
				}

				@Override
				public void onEmpty() {
					emmiter.onError(new RuntimeException("Can not update follow for: " + channel));
				}
			};
			ContentfulOffersFetcher.getInstance().subscribe(channelSource, listener, toFollow);
		}).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ObservableAdapter());
	}
}
