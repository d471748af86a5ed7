/*
 * Runs the app's main tabbed screen: a ViewPager of four child list fragments kept in step with a
 * bottom TabLayout, a toolbar whose left and right actions change with the current page, and tab
 * badges filled in by MainFragmentPresenter through the MainView callbacks. The lifecycle sets the
 * order: onAttach takes the host as MainFragmentView, onCreate keeps the application context,
 * onViewCreated builds the pager, tabs, toolbar subscription and onboarding PopupPresenter and
 * registers on the event bus, onResume attaches the presenter and applies any tab queued by
 * requestTab, onPause detaches it and onDestroyView undoes the view-time setup. Event bus handlers
 * run on background threads and mostly just ask the presenter to reload counts. The PopupSignals
 * methods hand PopupPresenter Boolean streams saying whether each onboarding popup is due, plus
 * handlers that show it.
 */
package com.solrevik.button.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.BaseApplication;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.Button;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.calls.DurationEvent;
import com.solrevik.button.events.chat.Divider;
import com.solrevik.button.events.counters.Counter;
import com.solrevik.button.events.counters.Reserved;
import com.solrevik.button.events.counters.Sequence;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.events.navigation.OpenSearch;
import com.solrevik.button.events.Indicator;
import com.solrevik.button.events.MessageItemReceived;
import com.solrevik.button.events.Sentinel;
import com.solrevik.button.events.Toggle;
import com.solrevik.button.events.message.settings.FlagOption;
import com.solrevik.button.events.basic.Marker;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.requests.ItemIdRequest;
import com.solrevik.button.main.ValueListener;
import com.solrevik.button.main.presenters.main.MainFragmentPresenter;
import com.solrevik.button.main.presenters.main.MainView;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.stories.callslist.CallsListFragment;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.SmsSyncManager;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.stories.common.dialogs.VerifyEmailDialog;
import com.solrevik.button.stories.conversation.activities.ChatActivity;
import com.solrevik.button.stories.conversation.activities.NewCallActivity;
import com.solrevik.button.stories.conversation.fragments.ConversationsListFragment;
import com.solrevik.button.stories.feature.FeatureFactory;
import com.solrevik.button.stories.feature.model.FeatureInfo;
import com.solrevik.button.stories.feature.view.WelcomeNewFeaturesDialog;
import com.solrevik.button.stories.friends.fragments.CombinedContactsListFragment;
import com.solrevik.button.stories.onboarding.presenters.popup.PopupPresenter;
import com.solrevik.button.stories.onboarding.presenters.popup.PopupSignals;
import com.solrevik.button.stories.settings.fragments.MyVeonFragment;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.utils.VisibilityCheck;
import com.solrevik.button.websocket.ReadinessTracker;
import com.solvarel.common.Strings;
import com.solvarel.common.prefs.Preferences;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.model.Identity;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.association.CoachNotePopupLayout;
import com.jaldatro.veon.sdk.selfcare.callbacks.Listener;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.widget.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Serves as the presenter's MainView, as the target for the contacts-sync confirmation dialog and
 * the verify-email dialog, as the condition source for onboarding popups, and as a
 * VisibilityCheck.
 */
public class MainButtonFragment extends BaseFragment
        implements MainView, ConfirmationDialogFragment.ConfirmationListener,
        VerifyEmailDialog.VerifyEmailListener, PopupSignals, VisibilityCheck {

    /**
     * Default minimum gap between email verification prompts, used when no
     * VERIFY_EMAIL_DIALOG_PERIOD is stored: seven days, or 604,800,000 ms.
     */
    private final static long verifyEmailPeriod = TimeUnit.DAYS.toMillis(7);
    /**
     * Static, so it is shared by every instance and can be set before this fragment exists. It
     * holds a tab view id such as R.id.tab_calls, not a pager position; -1 means nothing is
     * queued. onResume consumes it and resets both fields.
     */
    private static int pendingTab = -1;
    private static boolean pendingTabSmooth = true;

    /**
     * Attached in every onResume and detached in every onPause, so presenter callbacks only arrive
     * while the fragment is resumed.
     */
    private final MainFragmentPresenter presenter = new MainFragmentPresenter();
    /**
     * Child fragment per story, reused by createFragment only while it still belongs to the
     * current child FragmentManager. It is also the set that requestContactsSync and
     * hideContactsPrompt notify, so pages not yet created get no signal.
     */
    private final WeakHashMap<MainFragmentPresenter.Story, Fragment> fragmentCache = new WeakHashMap<>();

    @BindView(R.id.bottom_bar)
    TabLayout bottomBar;

    @BindView(R.id.try_again_layout)
    View tryAgainLayout;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.veon_toolbar)
    VeonLogoToolbar veonToolbar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Set to null in onDestroyView; canGoBack treats a null adapter as "may go back".
     */
    private MainPagerAdapter pagerAdapter;
    /**
     * Released in onDestroyView so toolbar clicks stop reaching a destroyed view.
     */
    private Subscription toolbarSubscription;
    /**
     * Application context taken in onCreate and read by the popup checks, which may run later
     * inside Rx callbacks.
     */
    private Context appContext;
    private Listener selfCareTracker;
    /**
     * Pager position 0 to 3 from the last tab change, or -1 when openTab got an id it does not
     * map.
     */
    private int selectedTab = -1;
    /**
     * Non-null and still subscribed only while the onboarding presenter is bound; managed only
     * through subscribeCoachNote and unsubscribeCoachNote.
     */
    private Subscription coachNoteSubscription;
    /**
     * Null when the host does not implement MainFragmentView or after onDetach; each use in this
     * class checks for null first.
     */
    private MainFragmentView activityListener;
    /**
     * Built in onViewCreated, so subscribeCoachNote and onVerifyCancelled need the view to have
     * been created first.
     */
    private PopupPresenter onboardingPresenter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is non-null here because onCreate runs after attach; the application context
        // is kept so it outlives the host activity.
        appContext = getContext().getApplicationContext();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.main_page_tabs, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The shadow starts hidden when BuildProvider.isItalyApp is true; updateToolbarForTab
        // applies the same rule again for the chats tab only.
        toolbarShadow.setVisibility(BuildProvider.isItalyApp(getContext()) ? View.GONE : View.VISIBLE);
        // Every toolbar click is routed through onToolbarAction, which picks a handler from the
        // current page.
        toolbarSubscription = veonToolbar.getActions().subscribe(new DefaultObserver<VeonBaseToolbar.ToolbarAction>() {
            @Override
            public void onNext(final VeonBaseToolbar.ToolbarAction value) {
                onToolbarAction(value);
            }
        });

        // The adapter uses the child fragment manager, so tab pages are nested inside this
        // fragment and getCachedFragment can compare managers.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), this);
        // Keeps up to three pages alive on each side of the current one, so with the four tabs
        // mapped here no page is destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // This syncs the tab strip when the pager is swiped; the opposite direction, tab tap to
        // pager, comes from the listener added in setupTabs.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(bottomBar));
        // setupTabs must run first so the selection listener and icon tints are in place when
        // selectFirstTab selects a tab.
        setupTabs();
        selectFirstTab();

        final Context applicationContext = getContext().getApplicationContext();
        final AppComponent component = VeonDagger.getInstance(getActivity()).get(AppComponent.class);

        onboardingPresenter = new PopupPresenter(
                applicationContext, component.veonOutRouter(),
                component.identityManager(),
                component.analyticsTracker(),
                component.configFeature(),
                new FeatureFactory(applicationContext, VeonOutManager.getInstance()));

        // The coach note binds now only when the host reports chats or settings on screen;
        // otherwise the host can call subscribeCoachNote later.
        if (activityListener != null && (activityListener.isChatsShown() || activityListener.isSettingsShown())) {
            subscribeCoachNote();
        }

        // Registered last, so bus handlers that touch viewPager or the presenter never run before
        // the pager exists; unregistered in onDestroyView.
        EventBusHelper.register(this);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // If the host does not implement MainFragmentView the failure is only logged and
        // activityListener stays null; the popup checks then report "not shown".
        try {
            activityListener = (MainFragmentView) activity;
        } catch (final ClassCastException e) {
            Logger.error("Context passed is not implemnting ButtonActivityListener interface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityListener = null;
    }

    /**
     * Sends click analytics for a pager position: 0 chats, 1 call history, 2 contacts, 3 settings.
     * Chats and contacts also log a content selection event; any other position sends nothing.
     */
    private void trackTabAnalytics(final int position) {
        switch (position) {
            case 0:
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1, AnalyticsContract.ContentType.CHATS);
                Analytics.getInstance().logContentSelection(
                        new ClickEvent(getString(R.string.adjust_chats_tab), getString(R.string.adjust_chats_tab_name)));
                break;
            case 1:
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_572, AnalyticsContract.ContentType.CALL_HISTORY);
                break;
            case 2:
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_185, AnalyticsContract.ContentType.CONTACTS);
                Analytics.getInstance().logContentSelection(
                        new ClickEvent(getString(R.string.adjust_contacts_tab), getString(R.string.adjust_contacts_tab_name)));
                break;
            case 3:
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_184, AnalyticsContract.ContentType.SETTINGS);
                break;
            default:
                break;
        }
    }

    /**
     * Queues a tab without smooth scrolling turned off; equivalent to requestTab(tab, true).
     */
    public static void requestTab(final int tab) {
        requestTab(tab, true);
    }

    /**
     * Only records the request. It takes effect at the next onResume of a MainButtonFragment, for
     * example requestTab(R.id.tab_settings, false) followed by a resume jumps straight to position
     * 3.
     */
    public static void requestTab(final int tab, final boolean smooth) {
        pendingTab = tab;
        pendingTabSmooth = smooth;
    }

    /**
     * Maps a tab view id to a pager position and moves there. Example: on chats (current 0) with
     * R.id.tab_contacts gives pos 2, so the pager scrolls to 2 and the toolbar switches to the
     * contacts layout. If pos already equals current only selectedTab changes.
     */
    private void openTab(final int tab, final boolean smooth) {
        final int current = viewPager.getCurrentItem();

        int pos = -1;

        switch (tab) {
            case R.id.tab_chats:
                pos = 0;
                break;
            case R.id.tab_calls:
                pos = 1;
                break;
            case R.id.tab_contacts:
                pos = 2;
                break;
            case R.id.tab_settings:
                pos = 3;
                break;
            default:
                break;
        }

        selectedTab = pos;

        Logger.debug("openTab: %d, %d -> %d, %b", tab, current, pos, smooth);
        if (pos != current) {
            viewPager.setCurrentItem(pos, smooth);
            updateToolbarForTab(pos);
        }
    }

    /**
     * Undoes onViewCreated in reverse: stops bus delivery, drops the adapter and ends both
     * subscriptions so nothing keeps referring to the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        pagerAdapter = null;

        RxUtils.unsubscribe(toolbarSubscription);
        unsubscribeCoachNote();
    }

    /**
     * Emits true only when contacts were never prepared for sending
     * (PREPARE_SEND_CONTACTS_COMPLETED is false or absent) and no suggested contacts exist.
     * fromCallable defers the preference and database reads until subscription, so the callers' io
     * scheduler does that work.
     */
    private Observable<Boolean> isContactsSyncPending() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final Context context = getContext();
                return !PrefUtils.getPreferences(context).getBoolean("PREPARE_SEND_CONTACTS_COMPLETED", false)
                        && !CombinedContacts.hasSuggestedContacts(context);
            }
        });
    }

    /**
     * Sets the toolbar for a pager position: tabs 0 to 2 show both actions with a tab-specific
     * right icon, settings hides both with INVISIBLE so the layout space stays. Positions outside
     * 0 to 3 leave the toolbar as it is.
     */
    private void updateToolbarForTab(final int position) {
        switch (position) {
            case 0: //chat
                veonToolbar.setActionVisibility(View.VISIBLE, View.VISIBLE);
                veonToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.RIGHT, R.drawable.button_new_chat_selector);
                toolbarShadow.setVisibility(BuildProvider.isItalyApp(getContext()) ? View.GONE : View.VISIBLE);
                break;
            case 1: //calls
                veonToolbar.setActionVisibility(View.VISIBLE, View.VISIBLE);
                veonToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.RIGHT, R.drawable.button_new_call_selector);
                toolbarShadow.setVisibility(View.VISIBLE);
                break;
            case 2: // contacts
                veonToolbar.setActionVisibility(View.VISIBLE, View.VISIBLE);
                veonToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.RIGHT, R.drawable.button_new_contact_selector);
                toolbarShadow.setVisibility(View.VISIBLE);
                break;
            case 3: // settings
                veonToolbar.setActionVisibility(View.INVISIBLE, View.INVISIBLE);
                toolbarShadow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final FragmentActivity activity = getActivity();
        presenter.attach(activity, this);

        // A visible try-again layout means showError ran after an earlier createUserIfNeeded
        // failed, so this resume must not start sync or user creation again.
        final boolean errorRequrest = tryAgainLayout.getVisibility() == View.VISIBLE;

        // The sync prompt is requested only when neither readiness check passes and there is no
        // error; every other case hides it.
        if (!ReadinessTracker.getInstance(activity).isReadyOrUsersReady() && !errorRequrest) {
            requestContactsSync();
        } else {
            hideContactsPrompt();
        }

        if (!errorRequrest) {
            presenter.createUserIfNeeded();
        } else {
            showContent();
        }

        Logger.debug("open tab: %d %b", pendingTab, pendingTabSmooth);
        // Runs after presenter.attach so the tab change happens with the presenter live; the reset
        // makes each request apply once.
        if (pendingTab != -1) {
            openTab(pendingTab, pendingTabSmooth);
            pendingTab = -1;
            pendingTabSmooth = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
    }

    /**
     * Relies on pager index equal to Story ordinal, the same mapping fragmentForPosition uses, so
     * story order must match tab order. A null story is ignored.
     */
    @Override
    public void showStory(final MainFragmentPresenter.Story story) {
        if (story != null) {
            presenter.setSelectedStory(story);
            viewPager.setCurrentItem(story.ordinal());
        }
    }

    /**
     * Call count goes on the tab at position 1; the next three methods use 0 for chats, 2 for
     * contacts and 3 for settings.
     */
    @Override
    public void showCallsCount(final Integer count) {
        updateBadge(1, count);
    }

    @Override
    public void showContactsCount(final Integer count) {
        updateBadge(2, count);
    }

    @Override
    public void showChatsCount(final Integer count) {
        updateBadge(0, count);
    }

    @Override
    public void showSettingsCount(final Integer count) {
        updateBadge(3, count);
    }

    /**
     * Posts to the UI thread so it can be called from any thread, including after loads started by
     * the ASYNC bus handlers. Nothing happens when detached or once bottomBar is null.
     */
    private void updateBadge(final int position, final Integer count) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bottomBar != null) {
                        setBadgeText(position, count);
                    }
                }
            });
        }
    }

    /**
     * Needs a custom tab view holding a TextView with id text1; a missing tab, view or badge is
     * only logged. Example: 7 shows "7", 100 or more shows "99+", and 0 or a negative count hides
     * the badge.
     */
    private void setBadgeText(final int position, final Integer count) {
        Logger.debug("Updating badge for position #%d => %d", position, count);
        final TabLayout.Tab tab = bottomBar.getTabAt(position);
        if (tab == null) {
            Logger.debug("Updating badge for position #%d => %d - no tab", position, count);
            return;
        }

        final View tabView = tab.getCustomView();
        if (tabView == null) {
            Logger.debug("Updating badge for position #%d => %d - no view", position, count);
            return;
        }

        final TextView badge = ButterKnife.findById(tabView, android.R.id.text1);
        if (badge == null) {
            Logger.debug("Updating badge for position #%d => %d - no badge", position, count);
        } else if (count > 0) {
            Logger.debug("Updating badge for position #%d => %d - VISIBLE", position, count);
            badge.setText(count >= 100 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            Logger.debug("Updating badge for position #%d => %d - NO COUNT", position, count);
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * The pager has one page per Story constant.
     */
    private int storyCount() {
        return MainFragmentPresenter.Story.values().length;
    }

    /**
     * Position is used as the Story ordinal, the reverse of showStory.
     */
    private Fragment fragmentForPosition(final int position) {
        return createFragment(MainFragmentPresenter.Story.values()[position]);
    }

    /**
     * Called from the adapter's getItem, which FragmentPagerAdapter calls only when its manager
     * has no fragment for that position. The presenter is told about the story before the cache
     * lookup, so this happens for cached and new fragments alike.
     */
    private Fragment createFragment(final MainFragmentPresenter.Story story) {
        if (story == null) {
            return null;
        }

        presenter.setSelectedStory(story);

        // A cached fragment is reused only if it is attached to this exact manager; otherwise a
        // new one is built and replaces the cache entry.
        Fragment fragment = getCachedFragment(getChildFragmentManager(), story);
        if (fragment != null) {
            return fragment;
        }

        switch (story) {
            case CONTACTS:
                fragment = new CombinedContactsListFragment();
                break;
            case CALLS:
                fragment = new CallsListFragment();
                break;
            case CHATS:
                fragment = ConversationsListFragment.newInstance();
                break;
            case SETTINGS:
                fragment = new MyVeonFragment();
                break;
            default:
                break;
        }
        // A story not matched by the switch stores and returns null.
        fragmentCache.put(story, fragment);
        return fragment;
    }

    /**
     * getFragmentManager is null for a fragment not added anywhere, so such a fragment fails the
     * check and is treated as missing.
     */
    private Fragment getCachedFragment(final FragmentManager manager, final MainFragmentPresenter.Story story) {
        final Fragment fragment = fragmentCache.get(story);

        if (fragment != null && fragment.getFragmentManager() == manager) {
            Logger.debug("getFromMap: %s", fragment);
            return fragment;
        }

        Logger.debug("getFromMap: none: %s", story);
        return null;
    }

    /**
     * True when there is no adapter or no primary page yet. Otherwise true only if the primary
     * page implements VisibilityCheck and reports visible; && binds tighter than ||, so a primary
     * page without VisibilityCheck gives false.
     */
    public boolean canGoBack() {
        final Fragment fragment = pagerAdapter == null ? null : pagerAdapter.getPrimaryFragment();
        return fragment == null || fragment instanceof VisibilityCheck && ((VisibilityCheck) fragment).isVisible();
    }

    /**
     * Binds at most once: a live subscription is kept, and a new bind happens only when none
     * exists or the old one has ended.
     */
    public void subscribeCoachNote() {
        if (coachNoteSubscription == null || coachNoteSubscription.isUnsubscribed()) {
            coachNoteSubscription = onboardingPresenter.bind(this);
        }
    }

    /**
     * Emits on every current-user change, reading the user on DbThread.scheduler and evaluating on
     * the main thread; null users are filtered out. The result is true when a non-blank
     * VERIFIED_EMAIL is stored and equals the user's email ignoring case, so a stored value that
     * differs only in letter case still counts.
     */
    @Override
    public Observable<Boolean> emailPopupShown() {
        return UserStore.observeCurrentUser().subscribeOn(DbThread.scheduler)
                .observeOn(AndroidSchedulers.mainThread()).filter(new Func1<UserItem, Boolean>() {
                    @Override
                    public Boolean call(final UserItem user) {
                        return user != null;
                    }
                })
                .flatMap(new Func1<UserItem, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final UserItem user) {
                        final String verifiedEmail = PrefUtils.getPreferences(appContext).getString("VERIFIED_EMAIL", null);
                        final String currentEmail = user == null ? verifiedEmail : user.getEmail();

                        Logger.debug("isVerifiedEmailMatchesUserEmail: %s, %s", verifiedEmail, currentEmail);

                        final boolean isVerifiedEmailMatchesUserEmail = !Strings.isBlank(verifiedEmail) && verifiedEmail
                                .equalsIgnoreCase(currentEmail);

                        Logger.debug("isVerifiedEmailMatchesUserEmail: %b", isVerifiedEmailMatchesUserEmail);
                        return Observable.just(isVerifiedEmailMatchesUserEmail);
                    }
                });
    }

    /**
     * A single snapshot taken when this method is called: true only if a host is attached and
     * reports the calls tab shown.
     */
    @Override
    public Observable<Boolean> linkAccountPopupShown() {
        return Observable.just(activityListener != null && activityListener.isCallsShown());
    }

    /**
     * Evaluated at subscription. True only when a host is attached, the "isDismissed" flag is
     * false, the contacts tab is not shown and isItalyApp is false. Whatever the result, an
     * attached host's refreshing indicator is turned off.
     */
    @Override
    public Observable<Boolean> veonOutPopupShown() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean shouldShow;
                final boolean isVeonOutNew = !VeonDagger.getInstance(getActivity()).get(AppComponent.class)
                        .analyticsTracker().getBoolean("isDismissed");

                if (activityListener == null) {
                    shouldShow = false;
                } else if (!isVeonOutNew || activityListener.isContactsShown() || BuildProvider.isItalyApp(getContext())) {
                    shouldShow = false;
                } else {
                    shouldShow = true;
                }

                if (activityListener != null) {
                    activityListener.setRefreshing(false);
                }

                return shouldShow;
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(final Boolean aBoolean) {
                Logger.debug("isLinkAccountRequirementsMet: %b", aBoolean);
            }
        });
    }

    /**
     * True only when all three hold: the prompt period has passed or isItalyApp is true,
     * IS_FIRST_START is false, and the identity has a non-empty email. Since IS_FIRST_START
     * defaults to true, a missing key blocks the prompt. Example: with the 7-day default, a last
     * prompt 8 days ago passes and one 6 days ago does not.
     */
    @Override
    public Observable<Boolean> tooltipShown() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final PreferenceStore analyticsTracker = VeonDagger.getInstance(getActivity()).get(AppComponent.class).analyticsTracker();
                final Preferences commonComponent = VeonDagger.getInstance(getActivity()).get(AppComponent.class).commonComponent();

                final long verifyEmailLastTimestamp = analyticsTracker.getLong("VERIFY_EMAIL_TS");
                final long dialogPollPeriod = analyticsTracker.getLongOrDefault("VERIFY_EMAIL_DIALOG_PERIOD", verifyEmailPeriod);
                final long verifyTsDelta = System.currentTimeMillis() - verifyEmailLastTimestamp;
                final boolean firstStart = commonComponent.getBoolean("IS_FIRST_START", true);

                final boolean isEmailVerifyAllowed = BuildProvider.isItalyApp(appContext) || verifyTsDelta > dialogPollPeriod;
                final Identity identity = VeonDagger.getInstance(getActivity()).get(AppComponent.class).identityManager().getIdentity();
                final boolean hasResponse = !Strings.isEmpty(identity.getEmail());

                return isEmailVerifyAllowed && !firstStart && hasResponse;
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(final Boolean aBoolean) {
                Logger.debug("isTimeToDisplayEmailVerification: %b", aBoolean);
            }
        });
    }

    /**
     * Emits for every value of the SMS-out stream, reading SMS_WELCOME_SHOWN again each time: true
     * when SMS out is enabled and the welcome has not been recorded.
     */
    @Override
    public Observable<Boolean> smsPopupShown() {
        return SmsSyncManager.getInstance().observeSmsOutEnabled()
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(final Boolean smsOutEnabled) {
                        return smsOutEnabled && !PrefUtils.getPreferences(appContext).getBoolean("SMS_WELCOME_SHOWN", false);
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean aBoolean) {
                        Logger.debug("isSmsWelcomeRequired: %b", aBoolean);
                    }
                });
    }

    /**
     * Both manager flags are read once, when this method runs, because Observable.just takes
     * values eagerly. combineLatest of two single-value streams emits once, their AND, which is
     * then ANDed with the welcome not yet recorded as shown.
     */
    @Override
    public Observable<Boolean> callPopupShown() {
        final VeonOutManager manager = VeonOutManager.getInstance();

        return Observable
                .combineLatest(Observable.just(manager.isVeonOutEnabled()), Observable.just(manager.isAvailable()), new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(final Boolean t1, final Boolean t2) {
                        return t1 && t2;
                    }
                })
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(final Boolean veonOutCheck) {
                        return veonOutCheck && !PrefUtils.getPreferences(appContext).getBoolean("VEON_OUT_CALLS_WELCOME_SHOWN", false);
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean aBoolean) {
                        Logger.debug("isVeonOutCallsWelcomeRequired: %b", aBoolean);
                    }
                });
    }

    /**
     * Returns a function that subscribes its observable with this handler on the main thread. The
     * dialog appears only while resumed, so signals arriving while paused show nothing.
     */
    @Override
    public Func1<Observable<Void>, Subscription> onEmailPopupAction() {
        return RxTransformers.subscribeWith(new Action1<Void>() {
            @Override
            public void call(final Void aVoid) {
                if (isResumed()) {
                    Logger.debug("showVerifyEmail");
                    new VerifyEmailDialog().show(getFragmentManager(), "VERIFIED_EMAIL");
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Void>, Subscription> onLinkAccountAction() {
        // The activity is taken when this function is created, not when the action fires, and is
        // used for both the dialog and its layout.
        final Context activity = getActivity();
        return RxTransformers.subscribeWith(new Action1<Void>() {
            @Override
            public void call(final Void aVoid) {
                DialogHelper.showCoachNoteDialog(activity, new CoachNotePopupLayout(activity), VeonDagger.getInstance(getActivity())
                        .get(AppComponent.class)
                        .analyticsTracker())
                        .subscribe(new ObservableAdapter<Void>() {
                            @Override
                            public void onNext(final Void result) {
                                // On the first dialog result this inner observer ends, and the
                                // coach-note binding ends too, so no more onboarding popups come
                                // until subscribeCoachNote runs again.
                                unsubscribe();
                                unsubscribeCoachNote();
                            }
                        });
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Shows the new-features dialog with the given features, only while resumed and on the main
     * thread.
     */
    @Override
    public Func1<Observable<List<FeatureInfo<?>>>, Subscription> onVeonOutAction() {
        return RxTransformers.subscribeWith(new Action1<List<FeatureInfo<?>>>() {
            @Override
            public void call(final List<FeatureInfo<?>> features) {
                if (isResumed()) {
                    WelcomeNewFeaturesDialog.newInstance(features).show(getFragmentManager(), "SMS_WELCOME_SHOWN");
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    /**
     * Cancelling verification returns control to the onboarding presenter through its onResume,
     * while requesting it ends the coach-note binding.
     */
    @Override
    public void onVerifyCancelled() {
        onboardingPresenter.onResume();
    }

    @Override
    public void onVerifyRequested() {
        unsubscribeCoachNote();
    }

    /**
     * Safe to call repeatedly; the field is always cleared so subscribeCoachNote will bind afresh
     * next time.
     */
    private void unsubscribeCoachNote() {
        if (coachNoteSubscription != null && !coachNoteSubscription.isUnsubscribed()) {
            coachNoteSubscription.unsubscribe();
        }

        coachNoteSubscription = null;
    }

    /**
     * ThreadMode.ASYNC delivers on a background thread, so view work must be posted, which is why
     * hideContactsPromptOnUiThread is used. This event reloads the call, contact and chat counts
     * (not settings) and refreshes offers.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final Toggle event) {
        hideContactsPromptOnUiThread();
        presenter.loadCallCount();
        presenter.loadContactCount();
        presenter.loadUnreadChats();

        VeonDagger.getInstance(getActivity()).getAppComponent().offersStore().refresh();

        ContentfulOffersFetcher.getInstance().fetchIfNeeded();
    }

    /**
     * Same prompt hiding and offer refresh as Toggle, without reloading counts.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final Indicator event) {
        hideContactsPromptOnUiThread();
        VeonDagger.getInstance(getActivity()).getAppComponent().offersStore().refresh();
        ContentfulOffersFetcher.getInstance().fetchIfNeeded();
    }

    /**
     * Refreshes offers only when the option is enabled; a disabled option is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final FlagOption flagOption) {
        if (flagOption.isEnabled()) {
            VeonDagger.getInstance(getActivity()).getAppComponent().offersStore().refresh();
        }
    }

    /**
     * Sequence and Counter events reload only the unread chat count.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final Sequence event) {
        presenter.loadUnreadChats();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final Counter event) {
        presenter.loadUnreadChats();
    }

    /**
     * A received message can change all three list counts, so all are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final MessageItemReceived event) {
        presenter.loadUnreadChats();
        presenter.loadCallCount();
        presenter.loadContactCount();
    }

    /**
     * DurationEvent, ItemIdRequest and Sentinel reload call counts; the first two also reload
     * contact counts.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final DurationEvent event) {
        presenter.loadCallCount();
        presenter.loadContactCount();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final ItemIdRequest event) {
        presenter.loadCallCount();
        presenter.loadContactCount();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final Sentinel event) {
        presenter.loadCallCount();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final Marker event) {
        // Posted to the pager because this handler runs off the UI thread; the story is set before
        // the page change so both agree on settings, position 3.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                presenter.setSelectedStory(MainFragmentPresenter.Story.SETTINGS);
                viewPager.setCurrentItem(3);
            }
        });
    }

    /**
     * The try-again layout stays visible until tapped, and onResume uses its visibility to skip
     * sync and user creation.
     */
    @Override
    public void showError(final String error) {
        Snackbar.make(viewPager, error, Snackbar.LENGTH_LONG).show();

        tryAgainLayout.setVisibility(View.VISIBLE);
        hideContactsPrompt();
    }

    @Override
    public void showContent() {
        Logger.debug("userPrepared");

        // Assumes the host is Button; the background monitor is notified only when the host
        // reports the user prepared.
        final Button activity = (Button) getActivity();

        if (activity != null) {
            Logger.debug("userPrepared: %b", activity.isUserPrepared());
            if (activity.isUserPrepared()) {
                ((BaseApplication) activity.getApplication()).getBackgroundMonitor().notifyListener();
            }
        }
        Logger.info("userPrepared: done");
    }

    /**
     * Passes true to each cached fragment implementing ValueListener; fragments not yet created
     * miss it. hideContactsPrompt below passes false the same way.
     */
    @Override
    public void requestContactsSync() {
        for (final Fragment f : fragmentCache.values()) {
            if (f instanceof ValueListener) {
                ((ValueListener) f).onValueChanged(true);
            }
        }
    }

    @Override
    public void hideContactsPrompt() {
        for (final Fragment f : fragmentCache.values()) {
            if (f instanceof ValueListener) {
                ((ValueListener) f).onValueChanged(false);
            }
        }
    }

    /**
     * Posts hideContactsPrompt to the UI thread for the bus handlers; when detached the call is
     * dropped.
     */
    private void hideContactsPromptOnUiThread() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideContactsPrompt();
                }
            });
        }
    }

    /**
     * Clears the error state and retries the work onResume skipped: contacts sync signalling and
     * user creation.
     */
    @OnClick(R.id.try_again_layout)
    public void onClickTryAgain() {
        tryAgainLayout.setVisibility(View.GONE);
        requestContactsSync();
        presenter.createUserIfNeeded();
    }

    /**
     * Position 0 picks the chat wording and any other value the calls wording. Setting this
     * fragment as target routes the answer to onPositiveClick, which acts only on the "NO_SYNC"
     * tag used here.
     */
    private void showContactsSyncDialog(final int position) {
        final Resources res = getResources();

        String title, text;
        if (position == 0) {
            title = res.getString(R.string.sync_contacts_title);
            text = res.getString(R.string.sync_contacts_text);
        } else {
            title = res.getString(R.string.sync_contacts_calls_title);
            text = res.getString(R.string.sync_contacts_calls_text);
        }

        final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(title, text, -1);
        dialog.setTargetFragment(this, 1);
        ViewUtils.showDialogInManager(dialog, getActivity(), getFragmentManager(), "NO_SYNC");
    }

    /**
     * Request code 2 matches the code passed to requestContactsPermission in onPositiveClick;
     * contacts sync starts only if every requested permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (PermissionUtils.allGranted(grantResults)) {
                    presenter.syncContactsIfNeeded();
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Both this runnable and the code-2 branch of onRequestPermissionsResult lead to
     * presenter.syncContactsIfNeeded.
     */
    @Override
    public void onPositiveClick(final String requestTag) {
        if (requestTag.equals("NO_SYNC")) {
            PermissionUtils.requestContactsPermission(this, 2, new Runnable() {
                @Override
                public void run() {
                    presenter.syncContactsIfNeeded();
                }
            });
        }
    }

    @Override
    public void onNegativeClick(final String requestTag) {
    }

    /**
     * Left action opens search on chats, calls and contacts; on settings it does nothing.
     */
    private void onLeftToolbarAction() {
        switch (viewPager.getCurrentItem()) {
            case 0: // chats
            case 1: //calls
            case 2: //contacts
                onSearchClick();
                break;
            default:
                break;
        }
    }

    /**
     * Right action starts the tab's "add" flow; settings has none, matching its hidden toolbar
     * actions.
     */
    private void onRightToolbarAction() {
        switch (viewPager.getCurrentItem()) {
            case 0: // chats
                onChatAddClick();
                break;
            case 1: //calls
                onCallAddClick();
                break;
            case 2: //contacts
                onContactAddClick();
                break;
            default:
                break;
        }
    }

    private void onToolbarAction(final VeonBaseToolbar.ToolbarAction action) {
        switch (action) {
            case LEFT:
                onLeftToolbarAction();
                break;
            case RIGHT:
                onRightToolbarAction();
                break;
            default:
                break;
        }
    }

    /**
     * The sync check runs on an io thread and its result is handled on the main thread: pending
     * shows the sync dialog with chat wording, otherwise ChatActivity opens. The click is tracked
     * right away, before the check completes.
     */
    private void onChatAddClick() {
        isContactsSyncPending()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(final Boolean pending) {
                        if (pending) {
                            showContactsSyncDialog(0);
                        } else {
                            startActivity(new Intent(getActivity(), ChatActivity.class));
                        }
                    }
                });
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_646, AnalyticsContract.ContentType.CHATS_NAV_ADD_ICON);
    }

    /**
     * Same flow as onChatAddClick, with calls wording in the dialog and NewCallActivity, titled
     * with the new_call string, as the target.
     */
    private void onCallAddClick() {
        isContactsSyncPending()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(final Boolean pending) {
                        if (pending) {
                            showContactsSyncDialog(1);
                        } else {
                            final Intent intent = new Intent(getActivity(), NewCallActivity.class)
                                    .putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.new_call));
                            startActivity(intent);
                        }
                    }
                });
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_581, AnalyticsContract.ContentType.HISTORY_NEW_CALL);
    }

    /**
     * Uses no instance state, so it is static; it only posts a Divider event and tracks the click.
     */
    private static void onContactAddClick() {
        EventBusHelper.post(new Divider());
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_531, AnalyticsContract.ContentType.CONTACTS_NAV_ADD_ICON);
    }

    /**
     * Returns quietly if the pager is not bound. Chats posts OpenSearch(0); calls and contacts
     * both post OpenSearch(1) and track the same contacts-search click.
     */
    private void onSearchClick() {
        if (viewPager == null) {
            return;
        }

        final int position = viewPager.getCurrentItem();
        if (position == 0) {
            EventBusHelper.post(new OpenSearch(0));
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_645, AnalyticsContract.ContentType.CHATS_NAV_SEARCH_ICON);
        } else if (position == 1 || position == 2) {
            EventBusHelper.post(new OpenSearch(1));
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_179, AnalyticsContract.ContentType.CONTACTS_SEARCH);
        }
    }

    private void selectFirstTab() {
        final TabLayout.Tab tab = bottomBar.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * The listener extends ViewPagerOnTabSelectedListener, so its super call moves the pager
     * before the toolbar, analytics and selectedTab are updated. Selecting settings also posts
     * Reserved, and mainAppScreenTabNavigated is set only once a VERIFY_EMAIL_TS above zero has
     * been stored.
     */
    private void setupTabs() {
        final Context context = getContext();
        bottomBar.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                super.onTabSelected(tab);

                final int position = tab.getPosition();
                updateToolbarForTab(position);

                trackTabAnalytics(position);

                selectedTab = position;

                if (tab.getPosition() == 3) {
                    EventBusHelper.post(new Reserved());
                }
                if (selfCareTracker != null) {
                    selfCareTracker.onAction();
                }
                if (VeonDagger.getInstance(getActivity()).get(AppComponent.class).analyticsTracker().getLong("VERIFY_EMAIL_TS") > 0) {
                    VeonDagger.getInstance(getActivity()).get(AppComponent.class).analyticsTracker().putBoolean("mainAppScreenTabNavigated", true);
                }
            }
        });

        final int total = bottomBar.getTabCount();

        if (total > 0) {
            for (int i = 0; i < total; i++) {
                tintTabIcon(context, bottomBar.getTabAt(i));
            }
        }
    }

    /**
     * Wraps the icon with DrawableCompat so the selector tint list applies on every supported API
     * level; tabs without an icon are left unchanged.
     */
    private static void tintTabIcon(final Context context, final TabLayout.Tab tab) {
        Preconditions.checkNotBlank(context, "context");

        if (tab == null) {
            return;
        }

        final Drawable icon = tab.getIcon();
        if (icon == null) {
            return;
        }

        final ColorStateList tint = android.support.v4.content.ContextCompat.getColorStateList(context, R.color.main_menu_icon_color_selector);

        final Drawable drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(icon);
        android.support.v4.graphics.drawable.DrawableCompat.setTintList(drawable, tint);
        tab.setIcon(drawable);
    }

    /**
     * Static with a weak reference, so the adapter does not keep this fragment alive; once the
     * owner is collected the count is 0 and getItem returns null.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {
        private final WeakReference<MainButtonFragment> fragmentRef;
        private Fragment primaryFragment;

        MainPagerAdapter(final FragmentManager fm, final MainButtonFragment ownerFragment) {
            super(fm);
            fragmentRef = new WeakReference<>(ownerFragment);
        }

        public Fragment getPrimaryFragment() {
            return primaryFragment;
        }

        @Override
        public Fragment getItem(final int position) {
            final MainButtonFragment parent = fragmentRef.get();
            return parent == null ? null : parent.fragmentForPosition(position);
        }

        @Override
        public int getCount() {
            final MainButtonFragment parent = fragmentRef.get();
            return parent == null ? 0 : parent.storyCount();
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            Logger.debug("Main: destroyItem: %d", position);
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            // Recorded before the super call; for FragmentPagerAdapter the object is the page
            // fragment, which canGoBack checks.
            this.primaryFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (selfCareTracker != null) {
            selfCareTracker.onAction();
        }
    }

}
