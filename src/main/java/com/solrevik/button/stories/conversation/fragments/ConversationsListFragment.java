/*
 * Shows the chat summary list and turns its UI events into ChatState2 actions that it pushes into
 * a PublishSubject. On each onStart it injects dependencies and binds the presenter to that action
 * stream. It also renders every ChatSummaryState the presenter emits: the progress bar, a snackbar
 * for new messages, the adapter items and an empty-state footer chosen from the user state. onStop
 * disposes these subscriptions, and onDetached detaches the presenter and drops the injection
 * component. The horizontal scroll position of a stories carousel inside the list is saved in
 * onPause and restored after the next adapter update completes.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import javax.inject.Inject;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.solrevik.button.MainActivity;
import com.solrevik.button.UpdateOnVisibleFragment;
import com.solrevik.button.stories.common.dialogs.ClearConversationDialog;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.recyclerview.FooterData;
import com.solrevik.button.stories.common.recyclerview.OnActionListener;
import com.solrevik.button.utils.MuteTimeOptions;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Preconditions;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.analytics.AbTestingAnalytics;
import com.solvarel.home.chat.ChatAdapter;
import com.solvarel.home.chat.ChatComponent;
import com.solvarel.home.chat.ChatSummaryViewModel;
import com.solvarel.home.chat.OfferViewModel2;
import com.solvarel.home.chat.model.ChatState2;
import com.solvarel.home.chat.model.ChatSummaryPresenter;
import com.solvarel.home.chat.model.ChatSummaryState;
import com.solvarel.home.chat.model.UserState;
import com.solvarel.home.chat.channelsummary.ChatStoriesView;
import com.solvarel.home.chat.di.ConversationsListComponent;
import com.solvarel.navigation.ActivityNavigator;
import com.solvarel.navigation.CallbackRegistry;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import ru.brivarix.feed_sdk.data.offer.ChannelInfo;
import ru.brivarix.feed_sdk.data.offer.OfferItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class ConversationsListFragment extends UpdateOnVisibleFragment implements ChatComponent {

    /**
     * These are static, so every instance shares them and they outlive a recreated fragment within
     * the process. A value of -1 means no saved position is waiting to be restored.
     */
    private static int savedFirstVisiblePosition = -1;
    private static int savedTopOffset = -1;

    /**
     * The injected fields stay null until onStart runs the injection.
     */
    @Inject
    CallbackRegistry tracker;

    @Inject
    AbTestingAnalytics firebaseTracker;

    @Inject
    ChatSummaryPresenter presenter;

    /**
     * The adapter is created in onCreate, which runs before onViewCreated attaches it to the list.
     */
    private ChatAdapter adapter;
    private Context appContext;

    @BindView(R.id.root)
    RelativeLayout content;

    @BindView(R.id.progress_bar)
    View progressBar;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindView(R.id.veon_glance_shadow)
    View veonGlanceShadow;

    /**
     * Holds only the subscription to the latest updateChats result, so an older update can be
     * disposed before its scroll restore runs.
     */
    private Disposable listSubscription;
    private CompositeDisposable subscriptions;

    @BindDrawable(R.drawable.divider)
    Drawable divider;

    /**
     * Every UI event goes through this subject. A PublishSubject does not replay, so only actions
     * pushed after the presenter has subscribed reach it.
     */
    private final PublishSubject<ChatState2> actions = PublishSubject.create();

    /**
     * Remembers the last message shown so the same message is not shown again on every state
     * emission.
     */
    private String lastSnackbarText;

    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    /**
     * Hides the keyboard only when the host is a MainActivity and some view currently holds focus.
     */
    private final Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            final Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                View focusedView = activity.getCurrentFocus();
                if (focusedView != null) {
                    ViewUtils.setKeyboardVisible(focusedView, false);
                }
            }
        }
    };

    /**
     * Asks for a refresh by pushing Empty, the same action a granted contacts permission sends.
     */
    private final Runnable refreshAction = () -> actions.onNext(ChatState2.Empty.INSTANCE);

    public static ConversationsListFragment newInstance() {
        final ConversationsListFragment fragment = new ConversationsListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (recyclerView != null) {
            recyclerView.requestFocus();
        }
    }

    @Override
    protected View getUpdateView() {
        return content;
    }

    @Override
    public void onStart() {
        super.onStart();

        VeonDagger.getInstance(getActivity())
                .get(ConversationsListComponent.class)
                .inject(this);

        // The "ChatSummary" key is removed again in onStop, so the navigator is registered only
        // while the fragment is started.
        tracker.put("ChatSummary", new ActivityNavigator(getActivity()));
        // States are observed on the main thread because updateState touches views. Both
        // subscriptions share this composite so that onStop can dispose them together.
        subscriptions = new CompositeDisposable(
            presenter
                .states()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateState),
            presenter.bind(createActions())
        );
    }

    private void updateState(ChatSummaryState state) {
        Preconditions.checkNotNull(state);
        progressBar.setVisibility(state.isLoading() ? View.VISIBLE : View.GONE);

        final String lastError = state.getMessageToUser();
        // The snackbar shows only when the text differs from the last one shown. For example, the
        // sequence "A", "A", null, "A" shows a single snackbar, because lastSnackbarText is never
        // reset.
        if (lastError != null && !lastError.equals(lastSnackbarText)) {
            lastSnackbarText = lastError;
            Snackbar.make(content, lastError,
                Snackbar.LENGTH_SHORT)
                .show();
        }
        // The footer is chosen in a fixed order. Needing a contacts sync wins even when chats
        // exist. Having chats gives no footer and no listener. Having friends gives the A/B-tested
        // button text. Every other case, including a null userState, gives the invite footer.
        OnActionListener emptyStateListener = null;
        FooterData footerData = null;
        UserState userState = state.getUserState();
        if (userState != null && userState.shouldSyncContacts()) {
            footerData = new FooterData(R.drawable.empty_state_bg,
                R.string.empty_state_connect_friends,
                R.drawable.contacts_2_c_2_c_2_c);
            emptyStateListener = () -> PermissionUtils.requestContactsPermission(this,
                    PERMISSIONS_REQUEST_READ_CONTACTS, refreshAction);
        } else if (userState != null && userState.hasChats()) {
            emptyStateListener = null;
        } else if (userState != null && userState.hasFriends()) {
            footerData = new FooterData(R.drawable.empty_state_bg,
                firebaseTracker.getChatStateButtonText(),
                R.drawable.chat_20);
            emptyStateListener = () -> {
                actions.onNext(ChatState2.Stopped.INSTANCE);
                firebaseTracker.logChatStateButtonEvent();
            };
        } else {
            footerData = new FooterData(R.drawable.empty_state_bg,
                R.string.empty_state_invite_friends,
                R.drawable.contacts_2_c_2_c_2_c);
            emptyStateListener = () -> actions.onNext(ChatState2.Started.INSTANCE);
        }

        // The previous list update is disposed so that its restoreScrollPosition cannot run after
        // a newer state has arrived.
        if (listSubscription != null) {
            listSubscription.dispose();
        }

        listSubscription = adapter.updateChats(
            state.getItems(),
            footerData,
            emptyStateListener)
            .subscribe(this::restoreScrollPosition);

        // Adding the list subscription here means onStop disposes any update still pending.
        this.subscriptions.add(listSubscription);
    }

    private Observable<? extends ChatState2> createActions() {
        // Idle is merged in front of the subject so the presenter gets one action as soon as it
        // binds, even if the user has done nothing.
        return Observable.merge(Observable.just(ChatState2.Idle.INSTANCE), actions);
    }

    @Override
    public void onStop() {
        // The subscriptions are disposed before the tracker entry is removed and before super
        // runs, so no state update reaches the views after stopping.
        subscriptions.dispose();
        tracker.remove("ChatSummary");
        super.onStop();
    }

    @Override
    protected void onDetached() {
        // The presenter is detached and its component dropped only on detach; the next onStart
        // injects again.
        presenter.detach();

        VeonDagger.getInstance(getActivity()).remove(ConversationsListComponent.class);

        super.onDetached();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden 100 ms after resume. onPause removes this pending task so it
        // cannot run once the fragment is paused.
        content.postDelayed(hideKeyboardTask, 100);
        // A dialog left in the child fragment manager under the tag used by onDeleteClick gets a
        // new listener, which pushes Deleted with the id the dialog reports.
        final ClearConversationDialog clearConversationDialog = (ClearConversationDialog) getChildFragmentManager().findFragmentByTag("CLEAR_CONVERSATIONS");
        if (clearConversationDialog != null) {
            clearConversationDialog.setListener(id -> actions.onNext(new ChatState2.Deleted(id)));
        }
    }

    @Override
    public void onPause() {
        content.removeCallbacks(hideKeyboardTask);
        // Any fling of the outer list is stopped before the carousel position is recorded.
        recyclerView.stopScroll();

        saveScrollPosition();

        super.onPause();
    }

    /**
     * Example: if the first visible carousel item is 3 and its left edge is 40 px with 16 px of
     * left padding, the saved values are 3 and 24. If the carousel is not on screen, the previous
     * values are kept.
     */
    private void saveScrollPosition() {
        final RecyclerView carouselRecycler = findCarouselRecycler();
        if (carouselRecycler != null) {
            savedFirstVisiblePosition = ((LinearLayoutManager) carouselRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            View topView = carouselRecycler.getChildAt(0);
            savedTopOffset = (topView == null ? 0 : topView.getLeft() - carouselRecycler.getPaddingLeft());
            Logger.log("Daily positions: %d, %d", savedFirstVisiblePosition, savedTopOffset);
        }
    }

    /**
     * Only the position is reset to -1 afterwards, so each save is restored at most once; a
     * carousel that is not attached leaves the position pending for the next update.
     */
    private void restoreScrollPosition() {
        final RecyclerView carouselRecycler = findCarouselRecycler();
        if (savedFirstVisiblePosition != -1 && carouselRecycler != null) {
            Logger.log("Restore Daily positions: %d, %d", savedFirstVisiblePosition, savedTopOffset);
            //scroll immediate for restoring scroll integrity
            ((LinearLayoutManager) carouselRecycler.getLayoutManager()).scrollToPositionWithOffset(savedFirstVisiblePosition, savedTopOffset);

            savedFirstVisiblePosition = -1;
        }
    }

    /**
     * Only the list's attached children are scanned, so the result is null whenever the stories
     * item has scrolled off screen or the list has no children yet.
     */
    private RecyclerView findCarouselRecycler() {
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof ChatStoriesView) {
                return ((ChatStoriesView) view).getCarouselRecycler();
            }
        }

        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final int layoutId = R.layout.fragment_combined_chat_channels_layout;

        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        veonGlanceShadow.setVisibility(BuildProvider.isGlanceEnabled(getContext()) ? View.VISIBLE : View.GONE);

        // The adapter was set in onCreate, so it is never null at this point.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final int margin = getResources().getDimensionPixelSize(R.dimen.margin_10dp);

        // The first inset is the 10dp margin plus the activity horizontal margin; the second is
        // the horizontal margin alone.
        final DividerItemDecoration decoration = new DividerItemDecoration(divider,
            margin + getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
            getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
        decoration.setSkipEmptySections(true);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is kept for building bottom-sheet menu items in onMuteClick.
        appContext = getActivity().getApplicationContext();
        adapter = new ChatAdapter(getActivity(), this);
    }

    @Override
    public void onMarkReadClick(ChatSummaryViewModel chat) {
        // Pushes a Left action carrying only the chat id.
        actions.onNext(new ChatState2.Left(chat.getId()));
    }

    @Override
    public void onDeleteClick(ChatSummaryViewModel chat) {
        // The listener pushes Deleted with the chat id captured here, and the tag lets onResume
        // find the dialog again.
        ClearConversationDialog dialog = ClearConversationDialog.newInstance(chat.getId(), true);
        dialog.setListener(id -> actions.onNext(new ChatState2.Deleted(chat.getId())));
        dialog.show(getChildFragmentManager(), "CLEAR_CONVERSATIONS");
    }

    @Override
    public void onMuteClick(final ChatSummaryViewModel chat) {
        // A chat that is not muted opens a duration sheet. A muted chat skips the sheet and pushes
        // a Chat action straight away.
        if (!chat.isMuted()) {
            final com.kennyc.bottomsheet.BottomSheet.Builder bottomSheetDialog = new com.kennyc.bottomsheet.BottomSheet.Builder(this.getContext()).setListener(new com.kennyc.bottomsheet.BottomSheetListener() {
                @Override
                public void onSheetShown(com.kennyc.bottomsheet.BottomSheet sheet) {

                }

                @Override
                public void onSheetItemSelected(com.kennyc.bottomsheet.BottomSheet sheet, MenuItem id) {
                    int itemId = id.getItemId();
                    // Needs at least four values: indexes 0 to 3 map, in order, to the one-hour,
                    // one-day, one-week and until-unmute items. Any other item id sends nothing.
                    int[] muteValues = MuteTimeOptions.getInstance(getContext()).getIntValues();
                    switch (itemId) {
                        case R.id.mute_one_hour:
                            actions.onNext(new ChatState2.Scrolled(chat.getId(), muteValues[0]));
                            break;
                        case R.id.mute_one_day:
                            actions.onNext(new ChatState2.Scrolled(chat.getId(), muteValues[1]));
                            break;
                        case R.id.mute_one_week:
                            actions.onNext(new ChatState2.Scrolled(chat.getId(), muteValues[2]));
                            break;
                        case R.id.mute_until_unmute:
                            actions.onNext(new ChatState2.Scrolled(chat.getId(), muteValues[3]));
                            break;
                    }
                }

                @Override
                public void onSheetDismissed(com.kennyc.bottomsheet.BottomSheet sheet, int dismissEvent) {

                }
            });

            // The labels and muteActionIds are paired by index, so muteActionIds needs at least as
            // many entries as there are labels.
            String[] muteLabels = MuteTimeOptions.getInstance(getContext()).getLabels();
            for (int i = 0; i < muteLabels.length; i++) {
                String label = muteLabels[i];
                int id = MuteTimeOptions.muteActionIds[i];
                bottomSheetDialog.addMenuItem(new com.kennyc.bottomsheet.menu.BottomSheetMenuItem(appContext, id, label, null));
            }

            bottomSheetDialog.show();
        } else {
            actions.onNext(new ChatState2.Chat(chat.getId()));
        }
    }

    @Override
    public void onOpenClick(ChatSummaryViewModel chat) {
        // Passes the chat id together with its support-group flag.
        actions.onNext(new ChatState2.Muted(chat.getId(), chat.isSupportGroup()));
    }

    @Override
    public void onMessageReceived(ChannelInfo item) {
        // Each of the three item callbacks below validates its item before wrapping it in an
        // action.
        Preconditions.checkNotBlank(item, "item");

        actions.onNext(new ChatState2.ChannelReady(item));
    }

    @Override
    public void onEventReceived(OfferItem item) {
        Preconditions.checkNotBlank(item, "item");

        actions.onNext(new ChatState2.OfferReady(item));
    }

    @Override
    public void onUserUpdated(OfferViewModel2 item, long count) {
        Preconditions.checkNotBlank(item, "item");

        actions.onNext(new ChatState2.OfferOpened(item, count));
    }

    @Override
    public void onTimeUpdated(long timeStamp) {
        // Forwards the timestamp unchanged inside an Error action.
        actions.onNext(new ChatState2.Error(timeStamp));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the contacts request with every permission granted triggers a refresh. A denial, or
        // any other request code, goes to super.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS && PermissionUtils.allGranted(grantResults)) {
            actions.onNext(ChatState2.Empty.INSTANCE);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
