/*
 * Shows a contacts list and an optional channels list as two tabs of one screen, with the selected
 * tab saved across recreation. When the view is created, remote config picks the channels source:
 * the offers SDK after the feed store clears its data, else a legacy channels fragment, else no
 * channels and hidden tabs. refreshOffers re-adds the SDK channels fragment when the feed user id
 * changes. It runs on resume, when the page becomes visible in a resumed MainActivity, and on
 * opening the channels tab. The contacts layout calls back through upload to show an invite sheet,
 * which back press closes.
 */
package com.solrevik.button.stories.friends.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.MainActivity;
import com.solrevik.button.UpdateOnVisibleFragment;
import com.solrevik.button.events.chat.Separator;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.offers.FeedRepository;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.offers.ChannelsListFragment;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.VisibilityCheck;
import com.solvarel.common.controls.InviteBottomSheet;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.home.contacts.CombinedContactsLayout;
import com.solvarel.home.contacts.ContactsUploader;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.brivarix.feed_sdk.OfferSDK;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CombinedContactsListFragment extends UpdateOnVisibleFragment
        implements VisibilityCheck, ContactsUploader {

  /**
   * These colors are filled in by the view binding when the layout is bound.
   */
  @BindColor(R.color.gray_chat_text)
  int grayTextColor;
  @BindColor(R.color.black_solid)
  int activeColor;
  @BindColor(R.color.white_gray)
  int inactiveBackgroundColor;
  @BindColor(R.color.white)
  int activeBackgroundColor;

  @BindView(R.id.root)
  View rootView;
  @BindView(R.id.progress_bar)
  View progressBar;
  @BindView(R.id.tab_contacts)
  TextView tabContacts;
  @BindView(R.id.tab_channels)
  TextView tabChannelsText;
  @BindView(R.id.channels_list)
  ViewGroup channelsList;
  @BindView(R.id.type_tabs)
  View tabs;
  private boolean offersEnabled;
  private boolean legacyChannelsEnabled;

  /**
   * 0 selects contacts and 1 selects channels; any other value leaves both tabs styled inactive
   * and list visibility unchanged.
   */
  private int currentState = 0;
  /**
   * Looked up in onViewCreated rather than bound, so unbind does not clear it; onDetached relies
   * on it.
   */
  CombinedContactsLayout contactsLayout;

  /**
   * The invite sheet shown last; each upload hides it and replaces it with a new one.
   */
  private InviteBottomSheet bottomSheet;

  @Override
  protected View getUpdateView() {
    return rootView;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_combined, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    contactsLayout = (CombinedContactsLayout) view.findViewById(R.id.users_list);
    FragmentActivity activity = getActivity();

    // Passes this fragment as the ContactsUploader, so the layout's invite action ends in upload
    // below.
    contactsLayout.setInviteBottomSheetHolder(this);

    offersEnabled = VeonRemoteConfig.INSTANCE.isBeelineOffersEnabled();
    legacyChannelsEnabled = VeonRemoteConfig.INSTANCE.isContentfulOffersEnabled();
    // Offers take precedence: when both flags are on, the legacy channels fragment is never added.
    if (offersEnabled) {
      // Drops any earlier clearData subscription so a recreated view does not leave two running.
      RxUtils.unsubscribe(offersSubscription);
      final FeedRepository feedRepository = VeonDagger.getInstance(activity).getAppComponent().offersStore();
      offersSubscription = feedRepository.clearData(activity)
              .subscribeOn(rx.schedulers.Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ObservableAdapter<Void>() {
                @Override
                public void onNext(Void aVoid) {
                  Logger.debug("Beeline offers inited");

                  // Only the first emission matters; unsubscribing here ends the clearData stream.
                  RxUtils.unsubscribe(offersSubscription);
                  feedRepository.runWhenReady(() -> {
                    // runWhenReady may run after the view is gone. channelsList is nulled by unbind
                    // then, so no fragment is added to a dead container.
                    if (channelsList != null) {
                      // remember the token the offers are shown for
                      offersToken = feedRepository.getUserId();
                      OfferSDK.getInstance().addChannelsFragment(getChildFragmentManager(), R.id.channels_list);
                    }
                  });
                }
              });
    } else if (legacyChannelsEnabled) {
      getChildFragmentManager().beginTransaction().replace(R.id.channels_list, new ChannelsListFragment(), "Channels").commit();
    } else {
      tabs.setVisibility(View.GONE);
    }

    // On recreation the saved tab is restored; otherwise currentState keeps 0 and contacts is
    // selected.
    if (savedInstanceState != null) {
      currentState = savedInstanceState.getInt(KEY_CURRENT_STATE);
    }
    // Also styles the tabs on first show, since no tab has colors applied before this call.
    selectTab(currentState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Screen tracking is skipped while hidden, so a page not shown to the user logs nothing.
    if (getUserVisibleHint()) {
      trackScreen();
    }
    // Runs on every resume, catching a feed user change made while the fragment was paused.
    refreshOffers();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_CURRENT_STATE, currentState);
  }

  /**
   * Feed user id the SDK channels fragment was last added for; null until the first add.
   */
  private String offersToken;

  /**
   * The clearData subscription, held so a later onViewCreated can cancel it.
   */
  private Subscription offersSubscription;

  // Reloads the channels list when the feed user token has changed.
  private void refreshOffers() {
    // Does nothing unless offers are on and the channels tab is showing, which selectTab(1)
    // arranges.
    if (offersEnabled) {
      if (channelsList != null && channelsList.getVisibility() == View.VISIBLE) {
        final FeedRepository feedRepository = VeonDagger.getInstance(getActivity()).getAppComponent().offersStore();
        feedRepository.runWhenReady(() -> {
          String newToken = feedRepository.getUserId();
          Logger.debug("refreshOffersToken: %s -> %s", offersToken, newToken);
          // Example: offersToken "a" and newToken "b" clear the list and add a new fragment for
          // "b"; newToken "a" or null leaves the list as is.
          if (newToken != null  && channelsList != null && !newToken.equals(offersToken)) {
            // Old channel views are removed first so the new fragment is not added next to stale
            // content.
            channelsList.removeAllViews();
            offersToken = newToken;
            OfferSDK.getInstance().addChannelsFragment(getChildFragmentManager(), R.id.channels_list);
          }
        });
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // The host must be MainActivity for this cast; with no activity yet, nothing below runs.
    MainActivity mainActivity = (MainActivity) getActivity();
    // Before the activity has resumed, onResume handles refresh and tracking instead, so nothing
    // is done twice.
    if (mainActivity != null && mainActivity.isActivityResumed()) {
      if (isVisibleToUser) {
        refreshOffers();
      }

      if (isVisibleToUser) {
        // Channel content is fetched only when the channels tab is the one showing.
        if (channelsList != null && channelsList.getVisibility() == View.VISIBLE) {
          ContentfulOffersFetcher.getInstance().fetch();
        }
        trackScreen();
      }
    }
  }

  private void trackScreen() {
    // The tracked screen follows whichever list is visible, channels or contacts.
    if (channelsList != null && channelsList.getVisibility() == View.VISIBLE) {
      AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_191,
              AnalyticsContract.Category.PROFILE, AnalyticsContract.ContentType.CONTACTS_EP);
    } else {
      AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_24,
              AnalyticsContract.Category.CONTACT, AnalyticsContract.ContentType.CONTACT_INDEX);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered only between start and stop, so Separator events arrive only while the fragment
    // is started.
    EventBusHelper.register(this);
  }

  @Override
  public void onStop() {
    EventBusHelper.unregister(this);
    super.onStop();
  }

  // region Tabs

  public static final String KEY_CURRENT_STATE = "CombinedContactsListFragment.KEY_CURRENT_STATE";

  public void selectTab(int state) {
    // Before binding, after unbind or when detached nothing changes, and currentState keeps its
    // old value.
    if (tabContacts == null || tabChannelsText == null || getActivity() == null) return;

    currentState = state;
    // Both tabs are reset to inactive first, so the switch only has to highlight the chosen one.
    tabContacts.setTextColor(grayTextColor);
    tabChannelsText.setTextColor(grayTextColor);
    tabContacts.setBackgroundColor(inactiveBackgroundColor);
    tabChannelsText.setBackgroundColor(inactiveBackgroundColor);

    switch (state) {
      case 0:
        tabContacts.setTextColor(activeColor);
        tabContacts.setBackgroundColor(activeBackgroundColor);
        channelsList.setVisibility(View.GONE);
        contactsLayout.setVisibility(View.VISIBLE);
        break;

      case 1:
        tabContacts.setTextColor(grayTextColor);
        tabContacts.setBackgroundColor(inactiveBackgroundColor);
        tabChannelsText.setTextColor(activeColor);
        tabChannelsText.setBackgroundColor(activeBackgroundColor);
        channelsList.setVisibility(View.VISIBLE);
        contactsLayout.setVisibility(View.GONE);
        // Opening the channels tab fetches legacy content and checks the offers token in one step.
        ContentfulOffersFetcher.getInstance().fetch();
        refreshOffers();
        break;

      default:
        break;
    }

    // Tracks the newly selected screen, again only when this page is visible.
    if (getUserVisibleHint()) {
      trackScreen();
    }
  }

  // endregion

  @Override
  public boolean onBackPressed() {
    // Returns true only when this call closed the invite sheet, telling the caller the back press
    // was handled.
    boolean isBottomShown = false;
    if (bottomSheet != null && bottomSheet.isShowing()) {
      bottomSheet.hide();
      isBottomShown = true;
    }
    return isBottomShown;
  }

  @OnClick(R.id.tab_contacts)
  public void onClickContacts() {
    AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_589,
            AnalyticsContract.ContentType.CONTACTS_MENU_TOP);
    selectTab(0);
  }

  @OnClick(R.id.tab_channels)
  public void onClickChannels() {
    AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_584,
            AnalyticsContract.ContentType.CHANNELS_MENU);
    selectTab(1);
  }

  /**
   * A Separator event on the main thread acts like a channels tab click, including its click
   * analytics.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void on(Separator separator) {
    Logger.debug("BEShowOfferChannels");
    onClickChannels();
  }

  @Override
  public void upload(long userId, List<Pair<String, String>> contactsList, Function2<? super Long, ? super String, Unit> inviteFriend) {
    // Hides any sheet still open so two invite sheets are never shown at once.
    if (bottomSheet != null) {
      bottomSheet.hide();
    }
    bottomSheet = new InviteBottomSheet(getActivity(), getView());
    bottomSheet.show(userId, contactsList, inviteFriend);
  }

  @Override
  protected void onDetached() {
    // Releases the contacts layout before the base class handles detaching.
    contactsLayout.release();
    super.onDetached();
  }
}
