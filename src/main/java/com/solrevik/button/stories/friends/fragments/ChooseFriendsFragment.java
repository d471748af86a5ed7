/*
 * Screen for choosing friends to invite, with a friends list, a horizontal strip of chosen
 * contacts, a social invite banner and a bottom sheet for picking one of a contact's phone
 * numbers. UsersPresenter drives the lists through the UsersView callbacks, while an
 * InvitationSmsPresenter fed by toolbar Done clicks produces invitation data that is posted on the
 * EventBus. onViewCreated wires all of this and collects the subscriptions in one
 * CompositeSubscription. onDestroyView clears those subscriptions, detaches the presenter, stops
 * the SMS presenter and removes the MGM scope. presenter.loadUsers runs once a permission result
 * grants every permission it asked for, and InvitationLimitLayout decides whether more invitees
 * may be selected.
 */
package com.solrevik.button.stories.friends.fragments;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.events.chat.ObjectHolder;
import com.solrevik.button.events.chat.Vacant;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.friends.adapters.ChooseFriendsAdapter;
import com.solrevik.button.stories.friends.adapters.ChooseFriendsHeaderAdapter;
import com.solrevik.button.stories.friends.presenters.invite.UsersPresenter;
import com.solrevik.button.stories.friends.presenters.invite.UsersView;
import com.solrevik.button.stories.friends.widgets.decorations.FriendsDividerDecoration;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solrevik.button.utils.VisibilityCheck;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.PhoneNumbers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.mgm.MgmPresenter;
import com.solvarel.mgm.MgmPresenterComponent;
import com.solvarel.mgm.PermissionRationale;
import com.solvarel.mgm.invite.VeonShareParams;
import com.solvarel.mgm.invite.sms.AndroidInvitationTextProvider;
import com.solvarel.mgm.invite.sms.InvitationSmsPresenter;
import com.solvarel.mgm.invite.sms.InvitationSmsView;
import com.solvarel.mgm.invite.sms.limit.InvitationLimitLayout;
import com.solvarel.mgm.invite.social.InviteSocialBannerLayout;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.functions.IsFalse;
import com.jaldatro.common.rx.functions.IsTrue;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.onboarding.discovery.indicator.BottomLineDrawable;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ChooseFriendsFragment extends BaseFragment implements ValueChangeListener, UsersView, VisibilityCheck {

    /**
     * Requested on every onStart; rationales holds one entry for each of these, keyed by the same
     * strings.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS
    };

    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.selected_users_list)
    RecyclerView selectedUsersList;
    @BindView(R.id.friends_list)
    RecyclerView friendsList;
    @BindView(R.id.veon_toolbar)
    VeonToolbar toolbar;
    @BindView(R.id.root_bottom_sheet)
    ViewGroup bottomSheetView;
    @BindView(R.id.bottom_sheet_list)
    ViewGroup bottomSheetList;
    @BindView(R.id.bottom_sheet_title)
    TextView bottomSheetTitleView;
    @BindView(R.id.separator)
    View separator;
    @BindView(R.id.error_layout)
    OverlayErrorLayout mErrorLayout;
    @BindView(R.id.loading_indicator)
    VeonOverlayLoader mLoadingIndicatorLayout;
    /**
     * Not bound by ButterKnife but looked up by hand in onViewCreated, so it is null before that
     * point.
     */
    InvitationLimitLayout invitationLimit;
    @BindView(R.id.selection_container)
    View selectionContainer;
    @BindView(R.id.invite_banner)
    InviteSocialBannerLayout mSocialInviteBannerView;

    @BindDrawable(R.drawable.divider)
    Drawable divider;

    /**
     * Created in initInvitations and stopped in onDestroyView.
     */
    private InvitationSmsView smsInvitation;
    /**
     * Filled in onViewCreated; onRequestPermissionsResult reads the entry for a denied permission.
     */
    private final HashMap<String, PermissionRationale> rationales = new HashMap<>();

    private ChooseFriendsHeaderAdapter selectedAdapter;
    private ChooseFriendsAdapter friendsAdapter;

    private UsersPresenter presenter = null;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Last value emitted by invitationLimit.canSelectMore(); starts true, so picker results are
     * accepted before the first emission.
     */
    private boolean canSelectMore = true;

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so a permission denied earlier is asked for again
        // when the user comes back.
        requestMissingPermissions(REQUIRED_PERMISSIONS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_friends, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Needs onViewCreated to have run, since presenter and smsInvitation are created there.
        presenter.detach();
        // clear unsubscribes every stored subscription but leaves the CompositeSubscription
        // usable, so a recreated view can add new ones; unsubscribe would refuse them.
        subscriptions.clear();

        smsInvitation.stop();

        // Drops the MGM scope that initInvitations took its MgmPresenter from.
        VeonDagger.getInstance(getActivity()).remove(ScopeGroup.getClassFromValue(ScopeGroup.MGM));
    }

    @Override
    public boolean onBackPressed() {
        boolean consumed = false;
        // Back first closes an open number sheet and reports the press as consumed; otherwise the
        // press is left to the caller.
        if (bottomSheetView != null && bottomSheetView.getVisibility() == View.VISIBLE) {
            bottomSheetView.setVisibility(View.GONE);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = getContext();

        presenter = PresenterProvider.get().getFriendsPresenter();
        presenter.attach(context, this);

        // share() lets both filtered streams below use a single upstream subscription to the
        // toolbar actions.
        Observable<VeonBaseToolbar.ToolbarAction> toolbarActions = toolbar.getActions().share();

        // The right action is Done; each click is mapped to the current activity and handed to the
        // SMS presenter.
        Observable<Activity> doneClicks = toolbarActions.filter(action -> action == VeonBaseToolbar.ToolbarAction.RIGHT).map(action -> getActivity());
        Observable<VeonBaseToolbar.ToolbarAction> backClicks = toolbarActions.filter(action -> action == VeonBaseToolbar.ToolbarAction.LEFT);

        subscriptions.add(backClicks.subscribe(action -> ViewUtils.navigateBack(context)));

        initInvitations(doneClicks);

        friendsAdapter = new ChooseFriendsAdapter(context, this);
        friendsList.setLayoutManager(new LinearLayoutManager(context));
        friendsList.setAdapter(friendsAdapter);
        friendsList.addItemDecoration(new FriendsDividerDecoration(getContext(), divider, getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)));

        selectedUsersList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Tapping a chip in the selected strip toggles that contact through the presenter, the
        // same way a click in the friends list does.
        final ValueChangeListener listener = position -> presenter.toggleUser(selectedAdapter.getItem(position));

        selectedAdapter = new ChooseFriendsHeaderAdapter(listener, null);
        selectedUsersList.setAdapter(selectedAdapter);

        setupSocialBanner();

        final PermissionRationale callLogRationale = new PermissionRationale(getString(R.string.invite_friends_permission_call_log_rationale_title),
                getString(R.string.invite_friends_permission_call_log_rationale_message));
        final PermissionRationale smsRationale = new PermissionRationale(getString(R.string.invite_friends_permission_sms_rationale_title),
                getString(R.string.invite_friends_permission_sms_rationale_message));
        final PermissionRationale contactsRationale = new PermissionRationale(getString(R.string.invite_friends_permission_contacts_rationale_title),
                getString(R.string.invite_friends_permission_contacts_rationale_message));

        rationales.put(Manifest.permission.READ_SMS, smsRationale);
        rationales.put(Manifest.permission.READ_CALL_LOG, callLogRationale);
        rationales.put(Manifest.permission.READ_CONTACTS, contactsRationale);

        invitationLimit = (InvitationLimitLayout) view.findViewById(R.id.invitationLimitView);

        // The assignment inside the lambda stores each limit value in the field and passes it on,
        // so canSelectMore and the adapter's invite state always match; observeOn keeps both
        // updates on the main thread.
        subscriptions.add(invitationLimit.canSelectMore()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(canSelectMore -> friendsAdapter.setInviteEnabled(this.canSelectMore = canSelectMore)));

        // enableLayoutTransitions calls getLayoutTransition directly, so this container must
        // already have a LayoutTransition.
        enableLayoutTransitions((ViewGroup) view.findViewById(R.id.contentContainerLinearLayout));
    }

    private void initInvitations(Observable<Activity> doneClicks) {
        Preconditions.checkNotNull(doneClicks);
        final MgmPresenter mgmPresenter = VeonDagger.getInstance(getActivity())
                .get2(MgmPresenterComponent.class).getPresenter();

        smsInvitation = new InvitationSmsPresenter(doneClicks,
                new AndroidInvitationTextProvider(getContext()),
                VeonShareParams.create(),
                mgmPresenter);

        // Each invitation result is wrapped in an ObjectHolder and posted on the default EventBus.
        final Subscription dataSubscription = smsInvitation.getInvitationData().subscribe(invitationData -> {
                    EventBus.getDefault().post(new ObjectHolder(invitationData));
                }
        );
        // Errors are logged and shown through the overlay error layout; clicking its subtitle
        // hides that layout again.
        final Subscription errorSubscription = smsInvitation.getErrors().subscribe(error -> {
                    Logger.log(error);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
        );

        // The loading state is split into two filtered subscriptions: true starts the overlay
        // loader and false stops it.
        final Subscription loadingSubscription = smsInvitation.getLoadingState().filter(IsTrue.INSTANCE).subscribe(loadingState ->
                mLoadingIndicatorLayout.start());
        final Subscription loadingFalseSubscription = smsInvitation.getLoadingState().filter(IsFalse.INSTANCE).subscribe(loadingState ->
                mLoadingIndicatorLayout.stop());

        subscriptions.addAll(dataSubscription, loadingSubscription, loadingFalseSubscription, errorSubscription);

        // Started only after all four subscriptions are in place.
        smsInvitation.start();

        mErrorLayout.getSubtitleClicks().subscribe(subTitleClickEvent -> {
            mErrorLayout.setVisibility(View.GONE);
        });
    }

    /**
     * CHANGING is off by default in LayoutTransition; enabling it also animates children that move
     * or resize for reasons other than views being added or removed.
     */
    private static void enableLayoutTransitions(ViewGroup group) {
        group.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }

    private void setupSocialBanner() {
        // The banner's loading state drives the same overlay loader as the SMS flow, and its
        // errors show as a short Snackbar.
        final Subscription loadingSubscription = mSocialInviteBannerView.getLoadingState()
                .share()
                .subscribe(loadingState -> setLoading(loadingState));

        subscriptions.add(loadingSubscription);

        final Subscription error = mSocialInviteBannerView.getErrors()
                .subscribe(errorMessage -> Snackbar.make(container, errorMessage, Snackbar.LENGTH_SHORT).show());

        subscriptions.add(error);

        final ContentOfferItem contentOfferItem = ContentfulOffersFetcher.getInstance().getMgmOffer();
        // The reward id is set only when an MGM offer is available; the share params are set
        // either way.
        if (contentOfferItem != null) {
            mSocialInviteBannerView.setRewardId(contentOfferItem.getRewardId());
        }
        mSocialInviteBannerView.setParams(VeonShareParams.create());
    }

    private void setLoading(boolean loading) {
        if (loading) {
            mLoadingIndicatorLayout.start();
        } else {
            mLoadingIndicatorLayout.stop();
        }
    }

    @Override
    public void showUsers(List<CombinedContact> inviteContacts, List<CombinedContact> frequentContacts) {
        // Frequent contacts go first in setContacts, the reverse of this method's parameter order.
        friendsAdapter.setContacts(frequentContacts, inviteContacts);
        friendsAdapter.notifyDataSetChanged();
        // The list scrolls back to the top after each reload, but only when it has rows to scroll
        // to.
        if (friendsAdapter.getItemCount() > 0) {
            friendsList.scrollToPosition(0);
        }
    }

    @Override
    public void onUserSelected(CombinedContact user) {
        selectedAdapter.addItem(user);
        updateSeparatorVisibility();
    }

    @Override
    public void onUserDeselected(CombinedContact user) {
        selectedAdapter.removeItem(user);
        updateSeparatorVisibility();
    }

    private void updateSeparatorVisibility() {
        // The separator shows only while the strip holds at least one contact.
        separator.setVisibility(selectedAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDoneEnabled(boolean enabled) {
        if (toolbar != null) {
            int visibility = enabled ? View.VISIBLE : View.INVISIBLE;
            toolbar.setActionVisibility(0, visibility);
        }
    }

    @Override
    public void setHintVisible(boolean visible) {
        // Banner and selection area are shown alternately, never both at once.
        mSocialInviteBannerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        selectionContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSelectedUsers(Set<CombinedContact> users) {
        // Both adapters are null before onViewCreated, so their updates are skipped then; the
        // limit layout is told the new count along with the strip.
        if (friendsAdapter != null) {
            friendsAdapter.setSelected(users);
        }
        if (selectedAdapter != null) {
            selectedAdapter.setItems(new ArrayList<>(users));
            invitationLimit.onInviteesSelected(users.size());
        }
    }

    @Override
    public void showNumberPicker(CombinedContact contact, List<InternalContactRaw> numbers) {
        final Activity activity = getActivity();
        if (activity != null) {
            // Posted to the sheet view, so the sheet is built later on the UI thread.
            bottomSheetView.post(() -> populateNumberSheet(activity, contact, numbers));
        }
    }

    private void populateNumberSheet(final Activity activity, final CombinedContact contact,
                                     final List<InternalContactRaw> numbers) {

        bottomSheetTitleView.setText(getResources().getString(R.string.choose_number));
        bottomSheetView.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Old rows are removed first because the same sheet is reused for each contact.
        bottomSheetList.removeAllViews();
        bottomSheetList.setBackgroundColor(Color.WHITE);
        int i = 0;
        for (int count = numbers.size(); i < count; i++) {
            View numberItem = inflater.inflate(R.layout.free_sms_item, bottomSheetList, false);
            // Every row but the last gets a bottom divider. Example: three numbers give dividers
            // under rows 0 and 1 only.
            if (i < count - 1) {
                Drawable background = new BottomLineDrawable(activity, R.dimen.height_1dp, R.color.gray_background);
                numberItem.setBackground(background);
            }
            TextView number = (TextView) ButterKnife.findById(numberItem, R.id.number);
            String phone = numbers.get(i).getPhone();
            // The value PhoneNumbers returns is both formatted for display and passed to the
            // presenter on click, so the shown and the stored number agree.
            final String normalizedPhone = PhoneNumbers.digitsWithPlus(phone);
            number.setText(PhoneNumberUtils2.formatPhoneNumber(normalizedPhone));
            // Choosing a number adds the contact with that number and closes the sheet.
            numberItem.setOnClickListener(clickedView -> {
                presenter.addUserWithNumber(contact, normalizedPhone);
                bottomSheetView.setVisibility(View.GONE);
            });
            bottomSheetList.addView(numberItem);
        }
    }

    @Override
    public void onValueChanged(int position) {
        Logger.log("Clicked: %d", position);
        // Positions with no contact return null and are ignored; after a toggle, the limit layout
        // gets the presenter's new selection count.
        CombinedContact friend = friendsAdapter.getContactAt(position);
        if (friend != null) {
            presenter.toggleUser(friend);

            invitationLimit.onInviteesSelected(presenter.getSelectedUsers().size());
        }
    }

    @OnClick(R.id.search_text_container)
    void openSearchView() {
        // Selected contact ids are copied into a long array for the picker; the array size comes
        // from the collection, so the loop calls next exactly that many times.
        Collection<CombinedContact> contacts = presenter.getSelectedUsers();
        Iterator<CombinedContact> iterator = contacts.iterator();
        long[] selectedContacts = new long[contacts.size()];
        for (int i = 0; i < selectedContacts.length; i++) {
            selectedContacts[i] = iterator.next().getId();
        }
        // Request code 3 is the one onActivityResult checks for the picker's answer.
        VeonActivity.openContactsPicker(this, selectedContacts, 3);
    }

    @OnClick(R.id.bottom_sheet_cancel)
    public void onClickBottomSheetBottomCancel() {
        bottomSheetView.setVisibility(View.GONE);
    }

    private void requestMissingPermissions(String... permissions) {
        final Context context = getContext();
        // Only permissions not yet granted are requested, under request code 1; if all are already
        // granted no system dialog appears.
        final List<String> missingPermissions = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (!missingPermissions.isEmpty()) {
            requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 1);
        }
    }

    private void showPermissionRationale(PermissionRationale rationale) {
        // OK asks again for every still-missing permission and Cancel just closes;
        // setCancelable(false) rules out dismissing it with back or an outside tap.
        new AlertDialog.Builder(getActivity())
                .setTitle(rationale.getTitle())
                .setMessage(rationale.getMessage())
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> requestMissingPermissions(REQUIRED_PERMISSIONS))
                .setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> {
                }).setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // At most one rationale is shown per result, for the first denied permission the system
        // says needs one. An empty result array (a cancelled request) counts as not granted.
        boolean allGranted = grantResults.length > 0;
        boolean rationaleShowingEnabled = true;
        for (int i = 0; i < grantResults.length; i++) {
            final int result = grantResults[i];
            final String permission = permissions[i];
            if (result == PackageManager.PERMISSION_DENIED) {
                // The system answers false here once the user has chosen not to be asked again, so
                // no rationale is shown for such a permission.
                boolean rationaleNeeded = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
                if (rationaleNeeded && rationaleShowingEnabled) {
                    showPermissionRationale(rationales.get(permission));
                    rationaleShowingEnabled = false;
                }
                allGranted = false;
            }
        }

        // A Vacant event is posted and users are loaded only when every permission in this result
        // was granted. Example: READ_SMS denied and the others granted gives at most one rationale
        // dialog and no loading.
        if (allGranted) {
            EventBus.getDefault().post(new Vacant());
            presenter.loadUsers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns one contact id to toggle. -1 means no id came back. As in the list, a
        // contact is added only while more may be selected; a chosen one may always be removed.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                final long extra = data.getLongExtra("key_selected_contact_id", -1L);
                boolean chosen = false;
                for (CombinedContact contact : presenter.getSelectedUsers()) chosen |= contact.getId() == extra;
                if (extra != -1L && (canSelectMore || chosen)) {
                    presenter.removeUserById(extra);
                }
            }
        } else {
            // Any other request code goes to the base fragment.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDetached() {
        // The limit layout's presenter is unbound before the base class handles the detach.
        invitationLimit.unbindPresenter();
        super.onDetached();
    }

}
