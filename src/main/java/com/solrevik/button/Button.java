/*
 * Hosts the signed-in main screen, where most navigation requests, whether from a launch intent, a
 * deep link or an EventBus event, end in a fragment placed in R.id.main_content_place. onCreate
 * and onNewIntent first store the intent, then stop when checkLoggedIn reports a logout or started
 * onboarding. Otherwise handleIntent waits for the offers store to initialise, and dispatchIntent
 * then routes the intent by its scheme and extras. If that wait ends before the activity is
 * resumed, pendingSetContent defers both the main fragment and the dispatch to onResume. Most Rx
 * work is collected in one CompositeSubscription released in onDestroy, and a call banner is
 * driven by a CallView attached in onResume and detached in onPause.
 */
package com.solrevik.button;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources.Theme;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.db.model.query.ContentOfferStore;
import com.solrevik.button.db.model.query.OfferChannelItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.conversation.ConversationKey;
import com.solrevik.button.events.conversation.ConversationRef;
import com.solrevik.button.events.conversation.Delay;
import com.solrevik.button.events.conversation.StartConversation;
import com.solrevik.button.events.conversation.StartTime;
import com.solrevik.button.events.conversation.Unit;
import com.solrevik.button.events.conversation.UserRef;
import com.solrevik.button.events.chat.Divider;
import com.solrevik.button.events.chat.EmptyPayload;
import com.solrevik.button.events.chat.ObjectHolder;
import com.solrevik.button.events.chat.Reserve;
import com.solrevik.button.events.chat.Separator;
import com.solrevik.button.events.chat.Spacer;
import com.solrevik.button.events.chat.StringPayload;
import com.solrevik.button.events.chat.UserPayload;
import com.solrevik.button.events.chat.Vacant;
import com.solrevik.button.events.me.OpenSettings;
import com.solrevik.button.events.me.OpenVerifyEmail;
import com.solrevik.button.events.me.ShowVerifyEmailDialog;
import com.solrevik.button.events.navigation.OpenSearch;
import com.solrevik.button.events.Quantity;
import com.solrevik.button.events.Signal;
import com.solrevik.button.main.fragments.MainButtonFragment;
import com.solrevik.button.main.fragments.MainFragmentView;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.network.services.contacts.ScanContactsService;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.CallEntity;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.dialogs.SettingsDialogFragment;
import com.solrevik.button.stories.call.presenter.CallPresenter;
import com.solrevik.button.stories.call.presenter.CallPresenterImpl;
import com.solrevik.button.stories.call.presenter.CallView;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.common.SmsSyncManager;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.stories.common.dialogs.VerifyEmailDialog;
import com.solrevik.button.stories.conversation.fragments.ChatFragment;
import com.solrevik.button.stories.conversation.fragments.ChatInfoFragment;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.conversation.fragments.ConversationGroupInfoFragment;
import com.solrevik.button.stories.friends.fragments.ChooseFriendsFragment;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;
import com.solrevik.button.stories.friends.fragments.InvitesSentFragment;
import com.solrevik.button.stories.friends.fragments.PreviewSendInviteFragment;
import com.solrevik.button.stories.friends.fragments.SearchFriendsFragment;
import com.solrevik.button.stories.me.fragments.VerifyEmailFragment;
import com.solrevik.button.stories.offers.OfferFragment;
import com.solrevik.button.stories.offers.OffersListFragment;
import com.solrevik.button.stories.onboarding.OnboardingState;
import com.solrevik.button.stories.search.fragments.SearchFragment;
import com.solrevik.button.utils.BadgeManager;
import com.solrevik.button.utils.EmptyRunnable;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.OpcoHelper;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.websocket.ReadinessTracker;
import com.solvarel.chat.details.support.SupportChatFragment;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.identity.model.Identity;
import com.solvarel.mgm.MgmPresenterComponent;
import com.solvarel.mgm.invite.sms.InvitationSmsData;
import com.solvarel.settings.SettingsAllFragment;
import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.data.offer.ChannelInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class Button extends MainActivity implements MainFragmentView {

	/**
	 * Boxed constant. onActivityResult compares it with an int parameter, which unboxes it, so it
	 * must stay non-null.
	 */
	public static final Integer requestCode = 100;

	@BindView(R.id.root) ViewGroup rootView;
	@BindView(R.id.call_layout) View callLayout;
	@BindView(R.id.call_status) TextView callStatusView;
	@BindView(R.id.call_time) TextView callTimeView;
	/**
	 * Resource flag that gates the last routing case in dispatchIntent, opening a contact from the
	 * intent's data URI.
	 */
	@BindBool(R.bool.call_available) boolean callAvailable;

	/**
	 * Only the latest contact URI load is kept: loadContactFromUri unsubscribes the previous one
	 * before it starts a new one.
	 */
	private Subscription contactSubscription;

	/**
	 * Starts as the NONE placeholder, so the field is non-null when onPause calls detachView even
	 * if onCreate returned before assigning the real presenter.
	 */
	private CallPresenter callStateProvider = CallPresenter.NONE;
	/**
	 * Released once in onDestroy. In RxJava 1, anything added to an unsubscribed
	 * CompositeSubscription is unsubscribed at once.
	 */
	private final CompositeSubscription subscriptions = new CompositeSubscription();

	/**
	 * True when handleIntent's onReady ran while the activity was not resumed. dispatchIntent does
	 * nothing while it is set, and onResume clears it, shows the main fragment and dispatches the
	 * current intent.
	 */
	private boolean pendingSetContent;
	/**
	 * Read from remote config in onCreate. In openOffer and openChannel this flag wins over
	 * contentfulOffersEnabled when both are true.
	 */
	boolean offerSdkEnabled;
	boolean contentfulOffersEnabled;

	/**
	 * Set when openOfferOnPage handles a self-care page. It is exposed through isContactsShown and
	 * overwritten through setRefreshing.
	 */
	private boolean selfCareRequested;
	/**
	 * Written only by setActionsEnabled and read only by isSettingsShown.
	 */
	private boolean pendingFlag;

	/**
	 * Builds an intent for this activity with a CONTACT_ID extra. dispatchIntent opens the
	 * combined user page for that id only when no earlier routing case matches.
	 */
	public static Intent newIntent(Context context, long contactId) {
		Preconditions.checkNotBlank(context, "context");
		Intent intent = new Intent(context, Button.class);
		intent.putExtra("CONTACT_ID", contactId);
		return intent;
	}

	/**
	 * Resolves the theme's colorPrimary with resolveRefs set to true, so a reference to a colour
	 * resource comes back as the final colour int in data. setVisible uses it to restore the
	 * status bar when the call banner hides.
	 */
	public int getColorPrimary() {
		TypedValue typedValue = new TypedValue();
		Theme theme = getTheme();
		theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
		return typedValue.data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing 0 for both animations turns off the transition animation for this activity.
		overridePendingTransition(0, 0);

		// Runs before the login check, so the stored intent carries the offerid marker even when
		// the screen stops right after.
		applyIntent(getIntent());

		// A true result skips all setup below. Views stay unbound and the presenter stays the NONE
		// placeholder.
		if (checkLoggedIn()) {
			return;
		}

		offerSdkEnabled = VeonRemoteConfig.INSTANCE.isBeelineOffersEnabled();
		contentfulOffersEnabled = VeonRemoteConfig.INSTANCE.isContentfulOffersEnabled();

		LogoutManager.markLoggedIn();

		SharedPreferences sharedPref = PrefUtils.getPreferences(this);

		// A null background removes the window's own drawable, so only the layout draws behind the
		// content.
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_button);

		// The @BindView and @BindBool fields are null or false until this call fills them.
		unbinder = ButterKnife.bind(this);

		// Obtained with the application context, so the presenter instance is not tied to this
		// activity's context.
		callStateProvider = CallPresenterImpl.getInstance(getApplicationContext());

		// Runs only on a fresh start. A recreated activity with saved state skips the contacts
		// prompt, the fragment refresh and the one-time alert.
		if (sharedPref != null && savedInstanceState == null) {
			// With READ_CONTACTS granted it confirms with a snackbar and tries a contact scan.
			// Without it, a settings dialog shows the rationale text.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) ==
					PackageManager.PERMISSION_GRANTED) {
				Snackbar.make(rootView, R.string.permision_available_contacts, Snackbar.LENGTH_SHORT).show();
				sendContacts();
			} else {
				ViewUtils.showDialog(SettingsDialogFragment.newInstance(getString(R.string.permissions_not_granted),
						getString(R.string.permission_contacts_rationale), -1), this, null);
			}

			refreshMainButtonFragments();
			showAsusAlert(sharedPref);
		}

		// onReady runs before dispatchIntent. If the activity is resumed at that point, the main
		// fragment is shown at once. If not, pendingSetContent is set, the immediate dispatch is
		// skipped, and onResume performs both later.
		if (savedInstanceState == null) {
			handleIntent(getIntent(), () -> {
				if (isReady()) {
					showMainFragment();
				} else {
					pendingSetContent = true;
				}
			});
		}

		Identity identity = VeonDagger.getInstance(this).get(AppComponent.class)
				.identityManager().getIdentity();
		AnalyticsEvents.trackUserType(identity.getFullMsisdn().toString());

		AnalyticsEvents.flush();

		VeonOutManager.getInstance().refresh();

		subscribeMgm();

		SmsSyncManager.getInstance().init(this);

		final VeonOutRepository veonOutDashboard = VeonDagger.getInstance(this)
				.get(AppComponent.class).veonOutDashboard();
		// The filter drops models while fragment state is saved or when VeonOutManager reports
		// nothing to restore. Each model that passes stops VeonOut, and an error is logged and
		// ends the stream.
		subscriptions.add(veonOutDashboard.observeModel().observeOn(AndroidSchedulers.mainThread()).filter(model -> !getSupportFragmentManager()
				.isStateSaved() && VeonOutManager.getInstance().shouldRestoreVeonOut()).doOnNext((Action1<VeonOutUsageModel>) ignored -> {
			Logger.error("VeonOut deactivated. Show notification dialog");
		}).subscribe(m -> VeonOutManager.getInstance().stopVeonOut(this), Logger::error));
	}

	private Subscription dbSubscription;

	/**
	 * Called on every onResume. CompositeSubscription.remove also unsubscribes the old observer,
	 * so only one current-user subscription is live, and each emitted user is pushed into the
	 * application's main component.
	 */
	private void subscribeDbChanges() {
		if (dbSubscription != null) {
			subscriptions.remove(dbSubscription);
		}
		subscriptions.add(dbSubscription = UserStore.observeCurrentUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<UserItem>() {
					@Override
					public void onNext(UserItem user) {
						((BaseApplication) getApplication()).getMainComponent().setUser(user);
					}
				}));
	}

	/**
	 * Runs the invite-code check once per onCreate. On completion and on error alike, the MGM
	 * scope is removed from the injector, so its presenter component is not kept afterwards.
	 */
	private void subscribeMgm() {
		subscriptions.add(VeonDagger.getInstance(this).get(MgmPresenterComponent.class)
				.getPresenter().checkInviteCode()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(() -> VeonDagger.getInstance(Button.this).remove(ScopeGroup.getClassFromValue(ScopeGroup.MGM)), (Throwable e) -> {
					VeonDagger.getInstance(Button.this).remove(ScopeGroup.getClassFromValue(ScopeGroup.MGM));
					Logger.error(e);
				}));
	}

	/**
	 * commitAllowingStateLoss does not throw when state was already saved. The flag set here makes
	 * the next onPostResume refresh the fragment once.
	 */
	private void showMainFragment() {
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content_place, new MainButtonFragment()).commitAllowingStateLoss();
		setMainContentShown(true);
	}

	/**
	 * One-time check: the preference is written at the end whether or not the package was found.
	 * For example, on a device without that manager app the first call sets the flag, and every
	 * later call returns at the first line.
	 */
	private void showAsusAlert(SharedPreferences sharedPref) {
		if (sharedPref.getBoolean("SHOW_ASUS_ALERT", false)) {
			return;
		}

		if (GeneralUtils.isAppEnabled("com.asus.mobilemanager", getPackageManager())) {
			new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
					.setIcon(R.mipmap.ic_launcher)
					.setTitle(R.string.title_activity_notifications)
					.setMessage(R.string.push_possibly_blocked_text)
					.setPositiveButton(R.string.allow, (DialogInterface dialog, int which) -> {
						GeneralUtils.launchApp(this, "com.asus.mobilemanager");
						dialog.dismiss();
					})
					.setNegativeButton(R.string.cancel, null)
					.create().show();
		}
		sharedPref.edit().putBoolean("SHOW_ASUS_ALERT", true).apply();
	}

	@OnClick(R.id.call_status_image)
	public void declineCallClicked() {
		CallManager.getInstance(Button.this).cancelCurrentCall(200);
	}

	/**
	 * Hides the keyboard of the focused view first. The default back handling runs only when
	 * GeneralUtils reports that the fragment in main_content_place does not block it; otherwise
	 * the press is consumed.
	 */
	@Override
	public void onBackPressed() {
		Window window = getWindow();
		if (window != null) {
			View view = window.getCurrentFocus();
			if (view != null) {
				ViewUtils.setKeyboardVisible(view, false);
			}
		}
		if (GeneralUtils.isFragmentNotBlocking(this, R.id.main_content_place)) {
			super.onBackPressed();
		}
	}

	/**
	 * Behaves like a back press, including the keyboard and blocking checks.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(Signal signal) {
		onBackPressed();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(OpenSearch openSearch) {
		showTaggedFragment(SearchFragment.newInstance(openSearch.getQuery()), "SEARCH_FRAGMENT");
	}

	/**
	 * Passes the event's getTimestamp() as the fourth argument and false for addFriend.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(StartConversation startConversation) {
		Logger.info(startConversation.toString());
		showConversationScreen(startConversation.getConversationId(),
				startConversation.isTargeted(), startConversation.getRecipient(),
				startConversation.getTimestamp(), false);
	}

	/**
	 * Uses the same OFFERS tag as openContentfulChannel.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(ConversationRef ref) {
		showTaggedFragment(OffersListFragment.newInstance(ref.getConversationId()), "OFFERS");
	}

	/**
	 * openOffer and openInviteContacts call this handler directly with an id they fetched.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(UserRef ref) {
		Logger.info("BEOpenOffer: %s", ref.getUserId());
		showTaggedFragment(OfferFragment.newInstance(ref.getUserId()), "OFFER");
	}

	/**
	 * Reads every extra with a default. Note that EXTRA_OPEN_MESSAGE_ID defaults to 0 here, not
	 * -1. For example, an intent holding only EXTRA_CONVERSATION_ID=42 yields targeted false,
	 * recipient null, messageId 0 and addFriend false, and opens a conversation screen.
	 */
	private void handleConversationIntent(Intent intent) {
		long conversationId = -1;
		boolean targeted = false;
		String recipient = null;
		Bundle shareInfo = null;
		long messageId = -1;
		boolean addFriend = false;

		Bundle extras;
		if (intent != null && (extras = intent.getExtras()) != null) {
			conversationId = extras.getLong("EXTRA_CONVERSATION_ID", -1);
			shareInfo = extras.getBundle("EXTRA_SHARE_INFO");
			targeted = extras.getBoolean("EXTRA_OPEN_SEARCH");
			recipient = extras.getString("EXTRA_SEARCH_TEXT");
			messageId = extras.getLong("EXTRA_OPEN_MESSAGE_ID");
			addFriend = extras.getBoolean("EXTRA_SHOW_CREATED_NOTIFICATION");
		}

		ChatFragment chatFragment;
		// conversationId stays -1 when the intent has no extras or lacks the key, and then the
		// activity finishes.
		if (conversationId == -1) {
			Logger.info("startConversation: no id");
			finish();
		} else if (intent.getBooleanExtra("EXTRA_SUPPORT_CHAT", false)) {
			on(new ConversationKey(conversationId));
		} else {
			// The returned fragment is not yet added, because showConversationScreen posts the
			// add, so the share bundle is set before the fragment is attached.
			chatFragment = showConversationScreen(conversationId, targeted, recipient, messageId, addFriend);
			if (shareInfo != null) {
				chatFragment.setShareBundle(shareInfo);
			}
		}
	}

	/**
	 * If a CONVERSATION_FRAGMENT entry is on the back stack, popBackStack with flags 0 removes the
	 * entries above it but keeps that entry. executePendingTransactions applies the pop before the
	 * new fragment is created.
	 */
	private ChatFragment showConversationScreen(long conversationId, boolean targeted, String targetAbonent,
	                                            long messageId, boolean addFriend) {
		final FragmentManager manager = getSupportFragmentManager();
		boolean doBackTransaction =
				hasFragmentWithTag(manager, "CONVERSATION_FRAGMENT");

		Logger.info("showConversationScreen: %b", doBackTransaction);

		if (doBackTransaction) {
			manager.popBackStack("CONVERSATION_FRAGMENT", 0);
			manager.executePendingTransactions();
		}

		ChatFragment chatFragment = ConversationFragment
				.newInstance(conversationId, targeted, targetAbonent, messageId, addFriend);

		// The add is posted to the main looper, so it runs after the current message. The
		// destroyed check covers the activity going away in between.
		Threads.mainHandler.post(() -> {
			if (!isActivityDestroyed()) {
				showTaggedFragment(chatFragment, "CONVERSATION_FRAGMENT");
			} else {
				Logger.info("showConversationScreen: destroyed");
			}
		});

		return chatFragment;
	}

	/**
	 * Logs a content-selection click, then opens the support chat with no tag.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(ConversationKey conversationKey) {
		Analytics.getInstance().logContentSelection(new ClickEvent(getString(R.string.adjust_service_chat),
				getString(R.string.adjust_service_chat_name)));
		showFragment(SupportChatFragment.newInstance(conversationKey.getKey()));
	}

	/**
	 * ASYNC delivery runs sendContacts off the main thread; it only reads preferences and may
	 * start a service.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void on(Vacant vacant) {
		sendContacts();
	}

	/**
	 * Starts a scan only if permission is granted, preparation is not complete, the readiness
	 * tracker is ready, and an update was requested or this is the first run.
	 */
	private void sendContacts() {
		Logger.info("sendContacts");

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {
			Logger.info("sendContacts: no permissions");
			return;
		}

		final SharedPreferences pref = PrefUtils.getPreferences(this);

		boolean completed = pref.getBoolean("PREPARE_SEND_CONTACTS_COMPLETED", false);
		boolean updateRequested = pref.getBoolean("NEED_UPDATE_CONTACTS", false);

		Context context = getApplicationContext();
		// Short-circuiting means consumeFirstRun is called only when the earlier checks pass and
		// no update was requested, so the first-run token is not used up otherwise. For example,
		// completed=false, ready=true, needUpdate=true starts the scan without touching it.
		if (!completed && ReadinessTracker.getInstance(context).isReady()
				&& (updateRequested || ContactSyncManager.getInstance(context).consumeFirstRun())) {
			ScanContactsService.startScanContacts(context);
		} else {
			Logger.info("sendContacts skipped: completed=%b, needUpdate=%b", completed, updateRequested);
		}
	}

	/**
	 * A device-info update is requested both here and in onStop. The opco check and the badge
	 * reset happen on each start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		NetworkServiceController.requestDeviceInfoUpdate(getApplicationContext());
		checkSentOpcoStatus();
		BadgeManager.getInstance().clearBadge(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		NetworkServiceController.requestDeviceInfoUpdate(getApplicationContext());
	}

	/**
	 * The MAIN-thread handlers from here down each replace the main content with one screen, using
	 * the id carried by the event where there is one.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(UserPayload userPayload) {
		showFragment(CombinedUserPageFragment.newInstance(userPayload.getUserId()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(Delay delay) {
		showFragment(ConversationGroupInfoFragment.newInstance(delay.getDelay()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(StartTime startTime) {
		showFragment(ChatInfoFragment.newInstance(startTime.getStartTime()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(Divider divider) {
		showFragment(new SearchFriendsFragment());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(OpenSettings openSettings) {
		showFragment(new SettingsAllFragment());
	}

	/**
	 * Unlike showFragment, this replaces the content without animation and with no tag.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(OpenVerifyEmail openVerifyEmail) {
		ViewUtils.replaceFragmentNoAnimation(getSupportFragmentManager(),
				R.id.main_content_place, VerifyEmailFragment.newInstance(this, false), null);
	}

	/**
	 * The dialog is not shown when BuildProvider reports the Russia app.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(ShowVerifyEmailDialog showVerifyEmailDialog) {
		if (!BuildProvider.isRussiaApp(this)) {
			new VerifyEmailDialog().show(getSupportFragmentManager(), "VERIFIED_EMAIL");
		}
	}

	private void showFragment(Fragment fragment) {
		showTaggedFragment(fragment, null);
	}

	/**
	 * showConversationScreen looks for the CONVERSATION_FRAGMENT tag passed through here among the
	 * back stack entry names.
	 */
	private void showTaggedFragment(Fragment fragment, String tag) {
		Logger.info("replaceFragment: %s, %s", tag, fragment);
		ViewUtils.replaceFragment(getSupportFragmentManager(), R.id.main_content_place, fragment, tag);
	}

	/**
	 * Uses the one-argument requestTab, unlike the two-argument calls elsewhere in this class.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(Quantity quantity) {
		MainButtonFragment.requestTab(quantity.getCount());
		openMainScreen();
	}

	/**
	 * When manager.isStateSaved() is true, nothing changes and only "StateSaved" is logged.
	 * dispatchIntent and the VeonOut filter check the same value.
	 */
	public void openMainScreen() {
		FragmentManager manager = getSupportFragmentManager();
		if (manager.isStateSaved()) {
			Logger.info("openMainScreen: StateSaved");
			return;
		}
		// With flags 0, popping to entry 0's id keeps that first entry. For example, a stack of
		// three entries drops to one.
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStack(manager.getBackStackEntryAt(0).getId(), 0);
		}
		manager.executePendingTransactions();
	}

	/**
	 * Reads back stack entry 0 without the saved-state and count checks of openMainScreen, so it
	 * expects at least one entry.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(Unit unit) {
		FragmentManager manager = getSupportFragmentManager();
		manager.popBackStack(manager.getBackStackEntryAt(0).getId(), 0);
		manager.executePendingTransactions();
	}

	/**
	 * ASYNC delivery keeps the lookup by remote id off the main thread. A found user's combined
	 * contact is loaded on DbThread.scheduler and reposted as a UserPayload, which the MAIN
	 * handler opens as a user page.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void on(StringPayload stringPayload) {
		UserItem userItem = UserStore.findByRemoteId(getApplicationContext(),
				stringPayload.getText());
		if (userItem == null) {
			return;
		}

		ContactQueries.loadContactForUser(getApplicationContext(),
				userItem).subscribeOn(DbThread.scheduler).subscribe(new DefaultObserver<CombinedContact>() {
			@Override
			public void onNext(CombinedContact contact) {
				if (contact != null) {
					EventBus.getDefault().post(new UserPayload(contact.getId()));
				}
			}
		});
	}

	/**
	 * The event is ignored, so openInviteContacts can call this with null.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(final EmptyPayload obj) {
		showFragment(new ChooseFriendsFragment());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(final ObjectHolder obj) {
		// The held value is cast to InvitationSmsData, and any other type throws
		// ClassCastException.
		showFragment(PreviewSendInviteFragment.newInstance((InvitationSmsData) obj.getValue()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(Spacer spacer) {
		showFragment(new InvitesSentFragment());
	}

	/**
	 * Adds the screen on top of the current content instead of replacing it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void on(Reserve reserve) {
		ViewUtils.addFragment(getSupportFragmentManager(), R.id.main_content_place,
				new InvitesSentFragment(), null);
	}

	/**
	 * Only MainButtonFragments that are resumed get their coach note subscribed. getFragments is
	 * null-checked before iterating.
	 */
	private void refreshMainButtonFragments() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof MainButtonFragment && fragment.isResumed()) {
					MainButtonFragment mainButtonFragment = (MainButtonFragment) fragment;
					mainButtonFragment.subscribeCoachNote();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either request code leads to a back press, whatever the result code.
		if (requestCode == Button.requestCode || requestCode == 666) {
			onBackPressed();
		}
	}

	/**
	 * Repeats the store-and-check steps of onCreate. The empty onReady leaves main-fragment
	 * handling to onCreate and onResume.
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		Logger.info("onNewIntent: %s", intent);

		applyIntent(intent);

		if (checkLoggedIn()) {
			return;
		}
		handleIntent(intent, EmptyRunnable.EMPTY);
	}

	/**
	 * An intent carrying offerid is marked with CHECK_KEEP_LOGGED before it becomes the current
	 * intent, which onResume's deferred dispatch reads back through getIntent.
	 */
	private void applyIntent(final Intent intent) {
		if (intent.hasExtra("offerid")) {
			intent.putExtra("CHECK_KEEP_LOGGED", true);
		}
		setIntent(intent);
	}

	private Subscription intentSubscription;

	/**
	 * A null intent runs onReady at once and dispatches nothing. Otherwise any earlier wait is
	 * cancelled, and onReady and dispatchIntent run only from onNext, so the init observable must
	 * emit at least once.
	 */
	private void handleIntent(final Intent intent, Runnable onReady) {
		if (intent == null) {
			onReady.run();
			Logger.info("handleIntent: null");
			return;
		}
		Context context = getApplicationContext();
		RxUtils.unsubscribe(intentSubscription);
		intentSubscription = VeonDagger.getInstance(this).getAppComponent()
				.offersStore().init(context)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ObservableAdapter<Void>() {
					@Override
					public void onNext(Void aVoid) {
						// Unsubscribing on the first onNext keeps a second emission from
						// dispatching the same intent again.
						RxUtils.unsubscribe(intentSubscription);
						onReady.run();
						dispatchIntent(intent);
					}
				});
	}

	/**
	 * Routing is first match wins: veonapp scheme, start call, conversation id, offer id, tab,
	 * contact id, then contact URI. For example, an intent holding both EXTRA_CONVERSATION_ID=5
	 * and offerid takes only the conversation branch. A skipped dispatch is retried only through
	 * onResume's pending path.
	 */
	private void dispatchIntent(Intent intent) {
		Logger.info("handleIntent: %b", pendingSetContent);

		if (pendingSetContent || getSupportFragmentManager().isStateSaved()) {
			return;
		}

		String scheme = intent.getScheme();
		Uri uri = intent.getData();
		if (!TextUtils.isEmpty(scheme) && scheme.equals("veonapp")) {
			openDeeplink(uri);
			return;
		}
		boolean startCall = intent.getBooleanExtra("EXTRA_START_CALL", false);
		long conversationId = intent.getLongExtra("EXTRA_CONVERSATION_ID", -1);
		long contactId = intent.getLongExtra("CONTACT_ID", -1);
		String offerId = intent.getStringExtra("offerid");
		int navigateToTab = intent.getIntExtra("navigateToTab", 0);

		Logger.info("handleIntent: %b, %d, %s", startCall, conversationId, offerId);

		if (startCall) {
			openUserFromIntent(intent);
		} else if (conversationId != -1) {
			handleConversationIntent(intent);
		} else if (offerId != null) {
			String page = intent.getStringExtra("page");
			// The analytics lookup is not added to subscriptions. The offer opens right after it
			// is started and does not wait for its result.
			ContentOfferStore.observeWithConversation(this, offerId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new DefaultObserver<Pair<ContentOfferItem, OfferChannelItem>>() {
						@Override
						public void onNext(Pair<ContentOfferItem, OfferChannelItem> offerWithChannel) {
							// The content type is the invite-contacts name only when page equals
							// it, otherwise it is empty. The event type is STORY when the provider
							// equals "story", otherwise OFFER.
							String type;
							if (AnalyticsContract.ContentType.INVITE_CONTACTS.getContentTypeName().equals(page)) {
								type = AnalyticsContract.ContentType.INVITE_CONTACTS.getContentTypeName();
							} else {
								type = "";
							}
							ContentOfferItem offerItem = offerWithChannel.first;
							if (offerItem == null) {
								Logger.info("No offer for %s", offerId);
								AnalyticsEvents.trackCmsEvent("PUSH_CLICKED", "", "",
										CmsEvent.EventType.STORY, type, AnalyticsContract.Category.OFFERS.getCategoryName(),
										CmsEvent.EventContentType.TEXT, "");
							} else {
								String provider = offerItem.getProvider();
								AnalyticsEvents.trackCmsEvent("PUSH_CLICKED", offerWithChannel.second == null ? "" : offerWithChannel.second.getCode(),
										offerItem.getLinkUrl(),
										Nullables.isEqual("story", provider)
												? CmsEvent.EventType.STORY : CmsEvent.EventType.OFFER, type,
										AnalyticsContract.Category.OFFERS.getCategoryName(), OfferUtils.getEventContentType(offerItem), "");
							}
						}
					});
			openOfferOnPage(offerId, page);
		} else if (navigateToTab != 0) {
			MainButtonFragment.requestTab(navigateToTab, false);
			openMainScreen();
		} else if (contactId != -1) {
			showFragment(CombinedUserPageFragment.newInstance(contactId));
		} else if (callAvailable && uri != null && CallManager.getInstance(this).getCurrentCallState() == 0) {
			loadContactFromUri(uri);
		}
	}

	private void openDeeplink(Uri uri) {
		Logger.error("Open deeplink: %s", uri);
		if (uri == null) {
			return;
		}
		String host = uri.getHost();
		if (Strings.isEmpty(host)) {
			return;
		}

		switch (host) {
			case "invitecontacts": {
				openInviteContacts();
				break;
			}

			case "offer":
			case "story": {
				String offerId = uri.getQueryParameter("id");
				if (!Strings.isEmpty(offerId)) {
					openOffer(offerId);
				}
				break;
			}
			// offerid takes priority. Only when it is empty is id read, and then used as a channel
			// id rather than an offer id.
			case "channel": {
				String offerId = uri.getQueryParameter("offerid");
				if (Strings.isEmpty(offerId)) {
					offerId = uri.getQueryParameter("id");
					if (!Strings.isEmpty(offerId)) {
						openChannel(offerId);
					}
				} else {
					openOfferOnPage(offerId, host);
				}
				break;
			}
			default: {
				String offerId = uri.getQueryParameter("offerid");
				if (Strings.isEmpty(offerId)) {
					Logger.error("Open deeplink: offerId is empty");
				} else {
					openOfferOnPage(offerId, host);
				}
			}
		}
	}

	/**
	 * Success opens the fetched offer through the UserRef handler, and an empty result opens
	 * friend selection instead. Both act only while rootView is non-null, which it is once
	 * ButterKnife.bind has run in onCreate.
	 */
	private void openInviteContacts() {
		ContentfulOffersFetcher.getInstance().fetchMgmOffer(new ContentfulOffersFetcher.OffersListener() {
			@Override
			public void onSuccess(long offerId) {
				if (rootView != null) {
					on(new UserRef(offerId));
				}
			}

			@Override
			public void onEmpty() {
				Logger.warn("Cannot load MGM offer");
				if (rootView != null) {
					on((EmptyPayload) null);
				}
			}
		});
	}

	/**
	 * It stops early only when both values are empty. An empty offerId with a page still goes on,
	 * and page decides the tab before the offer opens.
	 */
	private void openOfferOnPage(String offerId, String page) {
		Logger.info("openOfferOnPage: %s, %s", offerId, page);
		if (TextUtils.isEmpty(offerId) && TextUtils.isEmpty(page)) {
			Logger.error("Open offer: invalid params");
			return;
		}
		// A missing page falls through to the default handling
		switch (page == null ? "" : page) {
			case "chatstream":
				MainButtonFragment.requestTab(R.id.tab_chats, false);
				openOffer(offerId);
				break;
			case "channel":
				MainButtonFragment.requestTab(R.id.tab_contacts, false);
				EventBus.getDefault().post(new Separator());
				openOffer(offerId);
				break;
			case "myveon":
				MainButtonFragment.requestTab(R.id.tab_settings, false);
				openOffer(offerId);
				break;
			case "invitecontacts":
				openInviteContacts();
				break;
			case "selfcarelist":
			case "selfcaredetails": {
				// The flag set here is what isContactsShown reports, until setRefreshing
				// overwrites it.
				selfCareRequested = true;
				VeonDagger.getInstance(this).get(AppComponent.class).flowCoordinator()
						.openOffer(this, offerId);
				break;
			}

			case "open":
			default:
				openOffer(offerId);
		}
	}

	/**
	 * The offer SDK takes priority over the content fetcher. A fetched database id is opened
	 * through the UserRef handler, and with both flags false only a log line is written.
	 */
	private void openOffer(String offerId) {
		Logger.info("openOffer: %s", offerId);
		if (offerSdkEnabled) {
			OfferSDK.getInstance().openOfferById(this, offerId);
		} else if (contentfulOffersEnabled) {
			ContentfulOffersFetcher.getInstance().fetchOffer(offerId, new ContentfulOffersFetcher.OffersListener() {
				@Override
				public void onSuccess(long offerDbId) {
					Logger.warn("openOffer: %s, %d", offerId, offerDbId);
					on(new UserRef(offerDbId));
				}

				@Override
				public void onEmpty() {
					Logger.warn("openOffer failed: %s", offerId);
				}
			});
		} else {
			Logger.info("openOffer disabled: %s", offerId);
		}
	}

	/**
	 * Selects the contacts tab, posts Separator and pops back to the main screen before picking a
	 * channel source in the same order as openOffer.
	 */
	private void openChannel(String offerId) {
		MainButtonFragment.requestTab(R.id.tab_contacts, false);
		EventBus.getDefault().post(new Separator());
		openMainScreen();

		if (offerSdkEnabled) {
			openBeelineChannel(offerId);
		} else if (contentfulOffersEnabled) {
			openContentfulChannel(offerId);
		} else {
			Logger.info("openChannel disabled: %s", offerId);
		}
	}

	/**
	 * The channel comes from the offers store on an io thread. A null channel is ignored.
	 */
	private void openBeelineChannel(String offerId) {
		Logger.info("openBeelineChannel: %s", offerId);
		subscriptions.add(VeonDagger.getInstance(this).getAppComponent()
				.offersStore().fetchItem(offerId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<ChannelInfo>() {
					@Override
					public void onNext(ChannelInfo channel) {
						if (channel != null) {
							OfferSDK.getInstance().openChannel(Button.this, channel);
						}
					}
				}));
	}

	/**
	 * Looks up the channel by its string id on an io thread, then opens its offers under the
	 * OFFERS tag using the database id.
	 */
	private void openContentfulChannel(String channelId) {
		Logger.info("openContentfulChannel: %s", channelId);
		subscriptions.add(Observable.fromCallable((Callable<OfferChannelItem>) () ->
				OfferChannelItemStore.findByStringId(getApplicationContext(), channelId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<OfferChannelItem>() {
					@Override
					public void onNext(OfferChannelItem channel) {
						if (channel == null) {
							return;
						}
						showTaggedFragment(OffersListFragment.newInstance(channel.getId()), "OFFERS");
					}
				}));
	}

	/**
	 * Only opens the user page named by EXTRA_BUTTON_USER. Without that extra, the start-call
	 * intent does nothing here.
	 */
	private void openUserFromIntent(Intent intent) {
		String buttonUserId = intent.getStringExtra("EXTRA_BUTTON_USER");
		if (buttonUserId != null) {
			getNavigator().openUserPage(buttonUserId);
		}
	}

	/**
	 * Reads the first row's data1 column as a user id and emits the looked-up user, which may be
	 * null, then completes. An empty cursor completes with no item, any exception goes to onError,
	 * and the cursor is closed in finally.
	 */
	private void loadContactFromUri(final Uri contactUri) {
		if (contactSubscription != null && !contactSubscription.isUnsubscribed()) {
			contactSubscription.unsubscribe();
		}

		contactSubscription = Observable.create(new Observable.OnSubscribe<UserItem>() {
			@Override
			public void call(Subscriber<? super UserItem> subscriber) {
				if (subscriber == null || subscriber.isUnsubscribed()) {
					return;
				}

				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(contactUri, null,
							null, null, null);

					if (cursor != null) {
						if (cursor.moveToFirst()) {
							long id = cursor.getLong(cursor.getColumnIndex("data1"));
							UserItem user = UserStore.getUserById(getApplicationContext(), id);
							subscriber.onNext(user);
						}
					}

					subscriber.onCompleted();
				} catch (Throwable e) {
					subscriber.onError(e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<UserItem>() {
					@Override
					public void onNext(UserItem userItem) {
						if (userItem != null) {
							Button.this.handleContact(userItem);
						}
					}
				});
	}

	/**
	 * A user whose marketing opt-in is false or null and whose state equals 1 gets their page
	 * opened by display name. Any other user's display name is posted as a StringPayload, which
	 * the ASYNC handler looks up as a remote id.
	 */
	private void handleContact(UserItem user) {
		String buttonId = user.getDisplayName();

		if (Nullables.isFalseOrNull(user.getMarketingOptIn())
				&& Nullables.isIntEqualTo(user.getUserState(), 1)) {
			if (!TextUtils.isEmpty(buttonId)) {
				getNavigator().openUserPage(buttonId);
			}
		} else {
			EventBus.getDefault().post(new StringPayload(buttonId));
		}
	}

	/**
	 * The login check comes first, as in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (checkLoggedIn()) {
			return;
		}
		if (pendingSetContent) {
			// The flag is cleared before dispatching, because dispatchIntent returns early while
			// it is set.
			pendingSetContent = false;
			Logger.info("pendingSetContent");
			showMainFragment();
			dispatchIntent(getIntent());
		}
		sendContacts();
		// Paired with detachView in onPause, so the banner gets callbacks only while the activity
		// is resumed.
		callStateProvider.attachView(this, callListener);
		ContentfulOffersFetcher.getInstance().fetchIfNeeded();
		// The returned user id is not used here.
		VeonDagger.getInstance(this).getAppComponent().offersStore().getUserId();
		subscribeDbChanges();
	}

	/**
	 * After super.onPostResume the fragments have been resumed, so the isResumed check in
	 * refreshMainButtonFragments can pass. The flag is cleared first so this refresh happens once
	 * per showMainFragment.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (isMainContentShown()) {
			setMainContentShown(false);
			refreshMainButtonFragments();
		}
	}

	/**
	 * This runs only in onboarding state 11. The work runs on Schedulers.io(), away from onStart.
	 */
	private void checkSentOpcoStatus() {
		int state = OnboardingState.getInstance(this).getState();
		if (state != 11) {
			Logger.info("checkSentOpcoStatus: %d", state);
			return;
		}
		subscriptions.add(Observable.fromCallable((Callable<Void>) () -> {
			Context context = getApplicationContext();
			SharedPreferences sharedPref = PrefUtils.getPreferences(context);

			// Writes the current opco values first. apply() makes them visible to reads on the
			// same preferences right away, so the getString calls below see them.
			boolean completed = updateOpcoPreferences(context, sharedPref);

			final String opco = sharedPref.getString("SDK_OPCO", null);
			final String opcoStatus = sharedPref.getString("SDK_OPCO_STATUS", null);
			final String opcoSent = sharedPref.getString("SDK_OPCO_SENT", null);
			final String opcoStatusSent = sharedPref.getString("SDK_OPCO_STATUS_SENT", null);

			Logger.info("checkSentOpcoStatus: %s -> %s, %s -> %s", opcoSent, opco,
					opcoStatusSent, opcoStatus);

			boolean sent = Nullables.isEqual(opco, opcoSent);
			boolean statusSent = Nullables.isEqual(opcoStatus, opcoStatusSent);

			// Only changed values are sent. For example, opco "A" already sent as "A" with status
			// "X" last sent as "Y" yields an intent carrying only OPCO_STATUS, and
			// OpcoHelper.updateOpco runs only when something differed.
			if (!sent || !statusSent) {
				Intent intent = new Intent(this, NetworkService.class)
						.setAction("UPDATE_USER_INFO_ACTION");
				if (!sent) {
					intent.putExtra("OPCO", opco);
				}
				if (!statusSent) {
					intent.putExtra("OPCO_STATUS", opcoStatus);
				}
				startService(intent);

				OpcoHelper.updateOpco(context, opco, completed);
			}
			return null;
		}).subscribeOn(Schedulers.io()).subscribe(EmptyObserver.INSTANCE));
	}

	/**
	 * Stores the identity's association status and opco names, and returns whether association is
	 * done.
	 */
	private static boolean updateOpcoPreferences(Context context, SharedPreferences sharedPref) {
		Identity identity = VeonDagger.getInstance(context)
				.get(AppComponent.class).identityManager().getIdentity();
		sharedPref.edit()
				.putString("SDK_OPCO_STATUS", OpcoHelper.getAssociationStatusName(identity))
				.putString("SDK_OPCO", OpcoHelper.getOpcoName(identity))
				.apply();
		return identity.isAssociationDone();
	}

	// Returns true when the screen must not be set up: the user is logged out or onboarding was started
	private boolean checkLoggedIn() {
		boolean startOnboardingIfNeeded = true;
		// A non-zero logout state opens LogoutActivity and finishes this activity, returning true.
		// Otherwise the result comes from startOnboardingIfNeeded.
		if (LogoutManager.getState() != 0) {
			Logger.info("Logged out: %d", LogoutManager.getState());
			startActivity(new Intent(this, LogoutActivity.class));
			finish();
		} else {
			startOnboardingIfNeeded = LogoutManager.startOnboardingIfNeeded(this);
		}
		return startOnboardingIfNeeded;
	}

	/**
	 * Extends the no-op view, so only the callbacks overridden here change anything. The text
	 * helpers used for the time and hold status only act on attached views.
	 */
	private final CallView callListener = new CallView.NoOpCallView() {
		@Override
		public void bindActiveCall(CallEntity call) {
			ViewUtils.setTextRes(callStatusView, R.string.incoming_voip);
		}

		@Override
		public void showActiveCall(CallEntity call) {
			ViewUtils.setTextRes(callStatusView, R.string.voip_call);
		}

		@Override
		public void showOutgoing() {
			ViewUtils.setTextRes(callStatusView, R.string.calling);
		}

		@Override
		public void showEndCall() {
			ViewUtils.setTextRes(callStatusView, R.string.connecting);
		}

		@Override
		public void updateCallerInfo(String displayName, String takOph,
		                             String smsOph) {
			// Only the last of the three strings is shown, and null becomes an empty string.
			ViewUtils.setTextIfAttached(callTimeView, smsOph == null ? "" : smsOph);
		}

		@Override
		public void setCallResult(int disconnectCause, boolean messageDelivered) {
			ViewUtils.setTextIfAttached(callTimeView, "");
			setVisible(false);
		}

		@Override
		public void setCallEnded(String callId, int index) {
			setVisible(false);
		}

		@Override
		public void showCallScreen() {
			ViewUtils.setTextIfAttached(callTimeView, "");
		}

		@Override
		public void setHold(boolean onHold) {
			if (onHold) {
				ViewUtils.setTextIfAttached(callStatusView, getString(R.string.reconnect));
			}
		}

		@Override
		public void setVisible(boolean visible) {
			// Shows or hides the banner. The status bar turns green while it is visible and goes
			// back to the theme's primary colour when it is hidden.
			ViewUtils.setVisibilityIfAttached(callLayout, visible ? View.VISIBLE : View.GONE);

			// setStatusBarColor needs API 21 and only takes effect when the window has
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				window.setStatusBarColor(visible
						? getResources().getColor(R.color.green) : getColorPrimary());
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		callStateProvider.detachView(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// intentSubscription is kept outside the composite, so it is released separately.
		RxUtils.unsubscribe(intentSubscription);
		subscriptions.unsubscribe();
	}

	@OnClick(R.id.call_layout)
	public void callLayoutClicked() {
		getNavigator().openUserPage(null);
	}

	/**
	 * tag must not be null, because equals is called on it. Entries whose getName() is null never
	 * match.
	 */
	public static boolean hasFragmentWithTag(final FragmentManager manager, final String tag) {
		boolean found = false;
		for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
			if (tag.equals(manager.getBackStackEntryAt(i).getName())) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * The MainFragmentView queries map onto this activity's state: chats to mainContentShown,
	 * calls to resumed, contacts and setRefreshing to selfCareRequested, settings and
	 * setActionsEnabled to pendingFlag.
	 */
	@Override
	public boolean isChatsShown() {
		return isMainContentShown();
	}

	@Override
	public boolean isCallsShown() {
		return isReady();
	}

	@Override
	public boolean isContactsShown() {
		return selfCareRequested;
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		selfCareRequested = refreshing;
	}

	@Override
	public boolean isSettingsShown() {
		return pendingFlag;
	}

	@Override
	public void setActionsEnabled(boolean actionsEnabled) {
		pendingFlag = actionsEnabled;
	}

	/** Set when the main tabs were put on screen; the next resume refreshes them once. */
	private boolean mainContentShown;

	boolean isMainContentShown() {
		return mainContentShown;
	}

	void setMainContentShown(boolean shown) {
		mainContentShown = shown;
	}

	/** The screen is resumed, so fragments can be put on it now; otherwise onResume does it. */
	boolean isReady() {
		return isActivityResumed();
	}

	/** The signed-in user's data is ready, so the background work may start. */
	public boolean isUserPrepared() {
		return ReadinessTracker.getInstance(this).isReady() && UserStore.getCurrentUser() != null;
	}
}
