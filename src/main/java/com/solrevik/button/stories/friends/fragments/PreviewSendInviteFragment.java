/*
 * Previews and sends an SMS invitation to the contacts chosen elsewhere. The invitation data comes
 * in through the arguments, and the selection comes from the shared friends presenter. The
 * selected contacts are copied into a horizontal list where the user can remove them. Leaving the
 * list empty, or using the adapter's back callback, navigates back. The presenter built in
 * startSending sends to the contacts still listed when the send button is clicked. Its loading,
 * error and result streams drive the overlay loader, the error layout, analytics, a bus event and
 * the saving of the invitees. onDestroyView stops the presenter, clears the subscriptions and
 * removes the component registered for the MGM scope group.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.events.chat.Spacer;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.friends.adapters.ChooseFriendsHeaderAdapter;
import com.solrevik.button.stories.friends.presenters.invite.UsersPresenter;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Preconditions;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.mgm.invite.sms.AndroidInvitationTextProvider;
import com.solvarel.mgm.invite.sms.InvitationContactsPresenter;
import com.solvarel.mgm.invite.sms.InvitationContactsView;
import com.solvarel.mgm.invite.sms.InvitationSmsData;
import com.solvarel.mgm.invite.sms.InvitationTextProvider;
import com.solvarel.mgm.invite.sms.InviteRequest;
import com.solvarel.mgm.MgmPresenterComponent;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PreviewSendInviteFragment extends BaseFragment {
    /**
     * Bundle key for the InvitationSmsData that newInstance stores and onCreate reads back.
     */
    private static final String INVITATION_DATA_KEY = "invitation_data_key";

    @BindView(R.id.container)
    ViewGroup container;

    @BindView(R.id.msg)
    TextView msgView;

    @BindView(R.id.button)
    View mButton;

    @BindView(R.id.veon_toolbar)
    VeonSimpleToolbar toolbar;

    @BindView(R.id.selected_users_list)
    RecyclerView selectedUsersList;

    @BindView(R.id.error_layout)
    OverlayErrorLayout mOverlayErrorLayout;

    @BindView(R.id.loading_indicator)
    VeonOverlayLoader mVeonOverlayLoader;

    private InvitationSmsData invitationData;
    private ChooseFriendsHeaderAdapter friendsAdapter;
    /**
     * Contacts still listed in the header; the adapter shares this list, and startSending filters
     * the numbers through it.
     */
    private List<CombinedContact> invitees;
    private UsersPresenter contactsPresenter = null;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Assigned in startSending; onViewCreated and onDestroyView call it, so startSending must run
     * before them.
     */
    private InvitationContactsView smsInvitation;

    /**
     * Rejects null data at once through Preconditions, so onCreate always finds data under the key
     * when the fragment comes from this factory.
     */
    public static PreviewSendInviteFragment newInstance(InvitationSmsData invitationData) {
        final Bundle args = new Bundle();
        args.putParcelable(INVITATION_DATA_KEY, Preconditions.checkNotNull(invitationData));

        PreviewSendInviteFragment previewSendInviteFragment = new PreviewSendInviteFragment();
        previewSendInviteFragment.setArguments(args);
        return previewSendInviteFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.invitationData = args.getParcelable(INVITATION_DATA_KEY);
        // Checked again, because a fragment created without newInstance would otherwise fail later
        // when the message is shown.
        Preconditions.checkNotNull(this.invitationData);

        // The shared friends presenter holds the users and numbers chosen on the earlier screen.
        contactsPresenter = PresenterProvider.get().getFriendsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_send_invite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // toolbar
        final Subscription toolbarSubscription = ViewUtils.subscribeBackNavigation(toolbar);
        subscriptions.add(toolbarSubscription);

        final Context context = getContext();
        // Horizontal, non-reversed list of the chosen contacts.
        selectedUsersList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // value is the adapter position of the tapped item, which is removed. When the count then
        // reaches zero, the screen navigates back. For example, removing the last of two contacts
        // leaves zero, and the user returns to the picker. Nothing happens if the fragment is no
        // longer attached to a context.
        friendsAdapter = new ChooseFriendsHeaderAdapter(new ValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                final Context context = getContext();
                if (context != null) {
                    friendsAdapter.removeItem(friendsAdapter.getItemAt(value));
                    if (friendsAdapter.getItemCount() == 0) {
                        ViewUtils.navigateBack(context);
                    }
                }
            }
        }, new rx.functions.Action0() {
            @Override
            public void call() {
                ViewUtils.navigateBack(getContext());
            }
        });
        selectedUsersList.setAdapter(friendsAdapter);

        // A copy is passed, so items the adapter removes do not change the presenter's own
        // selection. The copy is kept as the contacts that are invited.
        invitees = new ArrayList<>(contactsPresenter.getSelectedUsers());
        friendsAdapter.setItems(invitees);

        // startSending must come before smsInvitation.start(), since it is where smsInvitation is
        // created.
        startSending(new AndroidInvitationTextProvider(getContext()));
        setupErrorLayout();
        smsInvitation.start();
        // The message comes from the invitation data passed in newInstance.
        showMessage(invitationData.getMessage());
    }

    private void setupErrorLayout() {
        mOverlayErrorLayout.setTitleMessage(R.string.widget_overlay_error_general_error);
        // Clicking the subtitle only hides the overlay; it does not resend.
        final Subscription subscribe = mOverlayErrorLayout.getSubtitleClicks().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mOverlayErrorLayout.setVisibility(View.GONE);
            }
        });
        subscriptions.add(subscribe);
    }

    /**
     * Builds the invitation presenter from three inputs: clicks on the send button, an observable
     * of the numbers to invite, and the invitation data. It then routes the presenter's streams to
     * the UI.
     */
    private void startSending(final InvitationTextProvider invitation) {
        Preconditions.checkNotNull(invitation);

        // The numbers are read from contactsPresenter each time the Callable runs, not when it is
        // created here. Only the contacts still listed are invited; the presenter gives the numbers
        // in the order of its selected users.
        final Observable<Collection<String>> contactIdsObservable = Observable.fromCallable(new Callable<Collection<String>>() {
            @Override
            public Collection<String> call() {
                final Collection<String> numbers = new ArrayList<>();
                final Iterator<String> selectedNumbers = contactsPresenter.getSelectedNumbers().iterator();
                for (CombinedContact contact : contactsPresenter.getSelectedUsers()) {
                    // Each selected user is paired with the number at the same position, so the
                    // presenter must return as many numbers as users, in the same order.
                    final String number = selectedNumbers.next();
                    // Example: users A, B and C with numbers 1, 2 and 3, where B was removed from
                    // the header, give the numbers 1 and 3.
                    if (invitees.contains(contact)) {
                        numbers.add(number);
                    }
                }
                return numbers;
            }
        });
        // The presenter component comes from the holder for the current activity; onDestroyView
        // removes the MGM scope from that holder again.
        final MgmPresenterComponent mgmPresenterComponent = VeonDagger.getInstance(getActivity()).get(MgmPresenterComponent.class);
        smsInvitation = new InvitationContactsPresenter(com.jakewharton.rxbinding.view.RxView.clicks(mButton), contactIdsObservable, invitationData, mgmPresenterComponent.getPresenter());

        // Any error makes the general error overlay visible and logs the throwable.
        final Subscription errorSubscription = smsInvitation.getErrors().subscribe(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mOverlayErrorLayout.setVisibility(View.VISIBLE);
                Logger.log(throwable);
            }
        });
        final Subscription resultSubscription = smsInvitation.getInvitationResults().subscribe(new Action1<InviteRequest>() {
            @Override
            public void call(InviteRequest inviteRequest) {
                // Each result records the done screen and a click event. The event label is the
                // count content type name formatted with the number of invitees in the request, so
                // a request for 3 contacts formats 3 into it.
                AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_1011, AnalyticsContract.Category.OFFERS,
                        AnalyticsContract.ContentType.MGM_INVITES_DONE);
                AnalyticsEvents.trackEvent(AnalyticsContract.ID.CLICK_1011.getId(),
                        String.format(AnalyticsContract.ContentType.MGM_INVITES_COUNT.getContentTypeName(), inviteRequest.getInvitees().size()));

                // A Spacer event is posted on the default EventBus after each result.
                EventBus.getDefault().post(new Spacer());
                // The invited contacts are saved through the offers fetcher after each successful
                // invitation result.
                ContentfulOffersFetcher.getInstance().saveContacts(invitees);

            }
        });
        final Subscription loadingSubscribe = smsInvitation.getLoadingState().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean show) {
                if (show) {
                    mVeonOverlayLoader.start();
                } else {
                    mVeonOverlayLoader.stop();
                }
            }
        });
        smsInvitation.start();
        // These three subscriptions and the toolbar and error layout ones are all cleared in
        // onDestroyView.
        subscriptions.addAll(errorSubscription, resultSubscription, loadingSubscribe);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is stopped before the subscriptions are cleared and the MGM scope is
        // removed.
        smsInvitation.stop();
        subscriptions.clear();
        VeonDagger.getInstance(getActivity()).remove(ScopeGroup.getClassFromValue(ScopeGroup.MGM));
    }

    /**
     * LinkMovementMethod makes links in the message clickable, and they are drawn in dark grey;
     * nothing is set when the view is not bound.
     */
    private void showMessage(final String msg) {
        if(msgView != null) {
            msgView.setMovementMethod(LinkMovementMethod.getInstance());
            msgView.setText(msg);
            msgView.setLinkTextColor(getActivity().getResources().getColor(R.color.veon_dark_grey));
        }
    }
}
