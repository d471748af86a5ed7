/*
 * Settings screen view that renders SettingsAllState values from its presenter and turns taps into
 * SettingsAllIntention events for it. While attached to a window, it receives the presenter's
 * states on the Android main thread and hands itself to bindIntentions; detaching ends both. Each
 * rendered state updates the user name and avatar, the email verification row and the unlink rows,
 * then opens whatever screen the state names. In edit mode no presenter is built and nothing is
 * subscribed.
 */
package com.solvarel.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.stories.common.AnalyticsContract.ContentType;
import com.solrevik.button.stories.common.AnalyticsContract.ID;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.info.activities.AboutActivity;
import com.solrevik.button.stories.me.SetUserActivity;
import com.solrevik.button.stories.settings.ChatSettingsActivity;
import com.solrevik.button.stories.settings.GeneralSettingsActivity;
import com.solrevik.button.stories.settings.PrivacySettingsActivity;
import com.solrevik.button.utils.TextHelper;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.components.widget.BorderDrawable;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.settings.consents.ConsentsComponent;
import com.solvarel.settings.opco.OpcoChangeWatcher;
import com.solvarel.settings.opco.SettingsRepository;
import com.solvarel.settings.opco.UserChangeWatcher;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.solvarel.utils.avatars.ImageViewBitmapTarget;
import com.solvarel.utils.avatars.SelfAvatarParams;
import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.association.UnassociateAccountAlert;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.widget.DialogHelper;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import static com.jaldatro.common.checks.Preconditions.checkNotBlank;

public class SettingsAllLayout extends LinearLayout implements IntentionSource {

    /**
     * Built in init from the dependency graph. It stays null in edit mode, which is why the attach
     * hook checks isInEditMode before using it.
     */
    SettingsAllPresenter presenter;

    /**
     * Holds the state and intention subscriptions for one attach. It is replaced on each attach
     * and released on detach.
     */
    private CompositeSubscription subscriptions;

    @BindView(R.id.settings_all_toolbar)
    VeonSimpleToolbar mToolbarView;
    @BindView(R.id.settings_all_avatar)
    ImageView mAvatarView;
    @BindView(R.id.settings_all_user_name)
    TextView mUserNameView;
    @BindView(R.id.settings_all_profile_item)
    TextView mProfileItemView;
    @BindView(R.id.settings_all_email_status_item)
    TextView mEmailStatusView;
    @BindView(R.id.settings_all_account_item)
    TextView mAccountItemView;
    @BindView(R.id.settings_all_privacy_item)
    TextView mPrivacyItemView;
    @BindView(R.id.settings_all_chat_item)
    TextView mChatItemView;
    @BindView(R.id.settings_all_payment_methods_item)
    TextView mPaymentMethodsItemView;
    @BindView(R.id.settings_all_payment_methods_divider)
    View mPaymentMethodsDividerView;
    @BindView(R.id.settings_all_about_item)
    TextView mAboutItemView;
    @BindView(R.id.settings_all_consents_item)
    TextView mConsentsItemView;
    @BindView(R.id.settings_all_linked_accounts_header)
    TextView mUnlinkActionHeaderView;
    @BindView(R.id.settings_all_linked_accounts_divider)
    View mUnlinkActionHeaderDividerView;
    @BindView(R.id.settings_all_link_status_action_item)
    TextView mUnlinkActionItemView;

    /**
     * Pixel size from the bound dimension resource, used as both the width and the height of the
     * email status icon.
     */
    @BindDimen(R.dimen.width_16dp)
    int mEmailStatusIconSize;
    @BindDrawable(R.drawable.ic_circle_accept)
    Drawable mVerifiedEmailDrawable;
    @BindDrawable(R.drawable.ic_alert_circle_red)
    Drawable mNotVerifiedEmailDrawable;

    /**
     * Inflates the layout and builds the presenter right away, so both exist before the view can
     * be attached.
     */
    public SettingsAllLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * setCompoundDrawablesRelative uses the drawable's current bounds rather than its intrinsic
     * size, so the bounds are set first; without them the icon would not appear at the intended
     * size. The icon goes on the start side. The drawable passed in is a bound field, so each call
     * changes that shared instance's bounds.
     */
    private static void applyStatusIcon(TextView textView, Drawable drawable, int size) {
        drawable.setBounds(0, 0, size, size);
        TextViewCompat.setCompoundDrawablesRelative(textView, drawable, null, null, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Edit mode has no presenter, so nothing is subscribed there.
        if (!isInEditMode()) {
            // States are moved to the main thread because render changes views. The intention
            // binding sits in the same composite, so detaching cancels it too.
            subscriptions = new CompositeSubscription(
                    presenter.getStates()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::render),
                    presenter.bindIntentions(this)
            );
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Subscriptions are released before the superclass detach, so states stop reaching render
        // once the view leaves the window.
        RxUtils.unsubscribe(subscriptions);
        super.onDetachedFromWindow();
    }

    @Override
    public Observable<SettingsAllIntention> intentions() {
        // Merges every source from getIntentionsList into one stream, so each new subscriber gets
        // its own InitialIntention.
        return Observable.merge(getIntentionsList());
    }

    public void render(final SettingsAllState state) {
        // The state is logged before the null check, so a null state is still logged.
        Logger.debug("New state received: %s", state);

        checkNotBlank(state, "state");
        // The views are updated first. navigate runs last and may start another screen or go back;
        // it acts on every rendered state whose navigation item is not null.
        showUser(state.getUserItem());
        showEmailStatus(state.getEmailVerificationState());
        updateUnlinkAction(state.isUnlinkActionAvailable(), state.getOpcoName());
        navigate(state.getNavigateTo());
    }

    public void reload() {
        // Only forwards to presenter.unsubscribe; this view's own subscriptions stay in place.
        presenter.unsubscribe();
    }

    /**
     * The three unlink rows share one visibility. For example, available with an opco name present
     * gives VISIBLE, while not available or a blank name gives GONE. The label is rewritten
     * whenever the name is not blank, even while hidden, and left as it was otherwise.
     */
    private void updateUnlinkAction(boolean isAvailable, String opcoName) {
        boolean isOpcoUnlinkable = !StringUtils.isBlank(opcoName);
        int visibility = isAvailable && isOpcoUnlinkable ? VISIBLE : GONE;
        mUnlinkActionHeaderView.setVisibility(visibility);
        mUnlinkActionHeaderDividerView.setVisibility(visibility);
        mUnlinkActionItemView.setVisibility(visibility);
        if (isOpcoUnlinkable) {
            mUnlinkActionItemView.setText(getContext().getString(R.string.settings_all_item_unlink_account, opcoName));
        }
    }

    private void init(Context context) {
        // Layout and background are applied in every mode; only dependency lookup and presenter
        // creation are skipped in edit mode.
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.veon_white));
        LayoutUtils.inflateInto(R.layout.settings_all_layout, this);
        if (!isInEditMode()) {
            // The scheduler from ConsentsComponent is shared by the interactor and both change
            // watchers.
            final ConsentsComponent consentsComponent = VeonDagger.getInstance(context)
                    .get(ConsentsComponent.class);
            final Scheduler scheduler = consentsComponent.getScheduler();
            final IdentityRepository identityRepository = consentsComponent.getIdentityRepository();
            final OpcoConfigFactory opcoPartnerFactory = consentsComponent.getOpcoPartnerFactory();
            presenter = new SettingsAllPresenter(new SettingsAllInteractor(
                    new SettingsRepository(context, identityRepository, opcoPartnerFactory),
                    new UserChangeWatcher(scheduler),
                    new OpcoChangeWatcher(scheduler),
                    scheduler));
        }
    }

    /**
     * Only toolbar actions that pass ToolbarActionFilter become a BACK intention. Each row's
     * clicks map to one fixed navigation item, with the account row mapping to GENERAL.
     */
    private List<Observable<SettingsAllIntention>> getIntentionsList() {
        // fromCallable creates the InitialIntention when the merged stream is subscribed, so each
        // subscription starts with one. The cast picks the Callable type for the constructor
        // reference.
        return Arrays.asList(
                Observable.fromCallable((Callable<SettingsAllIntention.InitialIntention>) SettingsAllIntention.InitialIntention::new),

                mToolbarView.getActions()
                        .filter(new ToolbarActionFilter())
                        .map(action -> new SettingsAllIntention.NavigationIntention(SettingsAllNavigationItem.BACK)),

                RxView.clicks(mProfileItemView)
                        .map(v -> new SettingsAllIntention.NavigationIntention(SettingsAllNavigationItem.PROFILE)),
                RxView.clicks(mAccountItemView)
                        .map(v -> new SettingsAllIntention.NavigationIntention(SettingsAllNavigationItem.GENERAL)),
                RxView.clicks(mPrivacyItemView)
                        .map(v -> new SettingsAllIntention.NavigationIntention(SettingsAllNavigationItem.PRIVACY)),
                RxView.clicks(mChatItemView)
                        .map(v -> new SettingsAllIntention.NavigationIntention(SettingsAllNavigationItem.CHAT)),
                RxView.clicks(mPaymentMethodsItemView)
                        .map(v -> new SettingsAllIntention.NavigationIntention(SettingsAllNavigationItem.PAYMENT_METHODS)),
                RxView.clicks(mAboutItemView)
                        .map(v -> new SettingsAllIntention.NavigationIntention(SettingsAllNavigationItem.ABOUT)),
                RxView.clicks(mConsentsItemView)
                        .map(v -> new SettingsAllIntention.NavigationIntention(SettingsAllNavigationItem.LEGAL_CONSENTS)),
                RxView.clicks(mUnlinkActionItemView)
                        .map(v -> new SettingsAllIntention.NavigationIntention(SettingsAllNavigationItem.UNLINK_ACTION))
        );
    }

    private void showUser(final UserItem userItem) {
        // A null user leaves the name and avatar as they were.
        if (userItem != null) {
            mUserNameView.setText(TextHelper.buildUserName(userItem, ""));

            Context context = getContext();
            SelfAvatarParams params = AvatarUtilsKt.toSelfAvatarParams(userItem, "");
            // Glide loads the avatar asynchronously into a target bound to the avatar view.
            // showBitmap wraps the decoded bitmap in an oval bordered drawable before setting it.
            GlideExtensionsKt.loadAvatar(Glide.with(context), context, params)
                    .into(new ImageViewBitmapTarget(mAvatarView) {
                        @Override
                        protected void showBitmap(ImageView imageView, Bitmap resource) {
                            imageView.setImageDrawable(new BorderDrawable.OvalBorderBuilder(SettingsAllLayout.this.getContext())
                                    .setDrawable(new BitmapDrawable(SettingsAllLayout.this.getContext().getResources(), resource))
                                    .build());
                        }
                    });
        }
    }

    private void showEmailStatus(UserEmailVerificationState emailVerificationState) {
        // VERIFIED and NOT_VERIFIED each set the text, color and icon and then show the row. Any
        // other value hides the row.
        checkNotBlank(emailVerificationState, "emailVerificationState");
        switch (emailVerificationState) {
            case VERIFIED:
                showVerifiedEmail();
                break;
            case NOT_VERIFIED:
                showUnverifiedEmail();
                break;
            default:
                mEmailStatusView.setVisibility(GONE);
        }
    }

    private void showVerifiedEmail() {
        mEmailStatusView.setText(R.string.settings_all_email_status_verified);
        mEmailStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_blue));
        applyStatusIcon(mEmailStatusView, mVerifiedEmailDrawable, mEmailStatusIconSize);
        mEmailStatusView.setVisibility(VISIBLE);
    }

    private void showUnverifiedEmail() {
        mEmailStatusView.setText(R.string.settings_all_email_status_unverified);
        mEmailStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.veon_red));
        applyStatusIcon(mEmailStatusView, mNotVerifiedEmailDrawable, mEmailStatusIconSize);
        mEmailStatusView.setVisibility(VISIBLE);
    }

    private void navigate(SettingsAllNavigationItem navigationItem) {
        // A null item means no navigation for this state. An item without a case below throws, so
        // a new enum value needs its own case here.
        if (navigationItem != null) {
            switch (navigationItem) {
                case PROFILE:
                    openProfile();
                    break;
                case PRIVACY:
                    openPrivacy();
                    break;
                case CHAT:
                    openChat();
                    break;
                case PAYMENT_METHODS:
                    openPaymentMethods();
                    break;
                case LEGAL_CONSENTS:
                    openConsents();
                    break;
                case GENERAL:
                    openGeneral();
                    break;
                case ABOUT:
                    openAbout();
                    break;
                case UNLINK_ACTION:
                    unlinkAccount();
                    break;
                case BACK:
                    // BACK hands this view's context to ContextUtils.goBack.
                    ContextUtils.goBack(getContext());
                    break;
                default:
                    throw new IllegalArgumentException("Unknown navigation item: " + navigationItem.name());
            }
        }
    }

    private void openProfile() {
        Context context = getContext();
        context.startActivity(new Intent(context, SetUserActivity.class));
        // Each open method starts its screen and records one analytics click with its own ID and
        // content type. Payment methods records before opening; the others record after.
        AnalyticsEvents.trackClick(ID.CLICK_149, ContentType.SETTINGS_PROFILE);
    }

    private void openPrivacy() {
        Context context = getContext();
        context.startActivity(new Intent(context, PrivacySettingsActivity.class));
        AnalyticsEvents.trackClick(ID.CLICK_150, ContentType.SETTINGS_PRIVACY_SETTINGS);
    }

    private void openChat() {
        Context context = getContext();
        context.startActivity(new Intent(context, ChatSettingsActivity.class));
        AnalyticsEvents.trackClick(ID.CLICK_151, ContentType.SETTINGS_CHAT_SETTINGS);
    }

    private void openPaymentMethods() {
        AnalyticsEvents.trackClick(ID.CLICK_141, ContentType.SETTINGS_PAYMENT_METHODS);
        VeonActivity.openPaymentOptions(getContext());
    }

    private void openConsents() {
        VeonActivity.openConsents(getContext());
        AnalyticsEvents.trackClick(ID.CLICK_142, ContentType.SETTINGS_CONSENTS_MANAGER);
    }

    private void openGeneral() {
        Context context = getContext();
        context.startActivity(new Intent(context, GeneralSettingsActivity.class));
        AnalyticsEvents.trackClick(ID.CLICK_152, ContentType.SETTINGS_GENERAL_SETTINGS);
    }

    private void openAbout() {
        Context context = getContext();
        context.startActivity(new Intent(context, AboutActivity.class));
        AnalyticsEvents.trackClick(ID.CLICK_171, ContentType.SETTINGS_ABOUT);
    }

    private void unlinkAccount() {
        // Shows a confirmation dialog for unassociating the account. The returned subscription is
        // not kept, and errors are only logged with their message.
        UnassociateAccountAlert alert = new UnassociateAccountAlert(getContext());
        DialogHelper.showConfirmDialog(getContext(), alert)
                .subscribe(new DefaultObserver<Void>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.error("UnassociateAccountAlert subscription failed with error: %s", throwable.getMessage());
                    }
                });
    }
}
