/*
 * Universal search screen that shows conversations, local contacts and remote users in one list
 * with sticky headers. setupList stacks three child adapters in a ConcatAdapter. Each row click
 * maps the list position to its child adapter before asking the presenter to open a conversation,
 * chat or user, or before inviting a user. onResults spreads one SearchResults object over the
 * three adapters, refreshes the list and then asks the base class to update the empty placeholder.
 * Between onStart and onStop the fragment listens on the event bus for count events that load
 * invite options into a bottom sheet, which a back press closes first.
 */
package com.solrevik.button.stories.search.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.events.chat.CountPayload;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.InviteBottomSheetHolder;
import com.solrevik.button.stories.common.recyclerview.ConcatAdapter;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.adapters.ConversationsAdapter;
import com.solrevik.button.stories.friends.FriendInviteManager;
import com.solrevik.button.stories.friends.adapters.CombinedUsersAdapter;
import com.solrevik.button.stories.friends.adapters.FriendsAdapter;
import com.solrevik.button.stories.search.core.SearchPresenter;
import com.solrevik.button.utils.VisibilityCheck;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class SearchFragment extends BaseSearchFragment implements AnalyticsEvent2, VisibilityCheck {
    @BindView(R.id.combined_list)
    RecyclerView combinedList;

    @BindView(R.id.search_placeholder)
    View noSearchPlaceholder;

    private ConcatAdapter concatAdapter;
    private ConversationsAdapter contactsAdapter;
    private CombinedUsersAdapter combinedUsersAdapter;
    private StickyRecyclerHeadersDecoration stickyHeaderDecoration;

    private Subscription inviteSubscription;
    private InviteBottomSheetHolder inviteHolder;

    /**
     * Stores type in the arguments under "type"; fragment arguments are kept when the system
     * recreates the fragment.
     */
    public static SearchFragment newInstance(int type) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(
                AnalyticsContract.ID.SCREEN_30,
                AnalyticsContract.Category.SEARCH,
                AnalyticsContract.ContentType.SEARCH_UNIVERSAL
        );
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.global_search_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated, so views are bound and the presenter assigned before the
        // list and its click handlers are built.
        inviteHolder = new InviteBottomSheetHolder(getActivity(), view);
        setupList();
        searchView.requestFocus();
        ViewUtils.setKeyboardVisible(searchView, true);
    }

    private void setupList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        combinedList.setLayoutManager(layoutManager);
        final Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider);

        final DividerItemDecoration listDecoration = new DividerItemDecoration(divider,
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
        listDecoration.setSkipEmptySections(true);
        combinedList.addItemDecoration(listDecoration);

        concatAdapter = new ConcatAdapter(false);
        contactsAdapter = new ConversationsAdapter(new ValueChangeListener() {
            @Override
            public void onValueChanged(int position) {
                Logger.log("Clicked: %d", position);
                if (position != -1) {
                    // Clicks report positions in the combined list; localPosition is the index
                    // this child adapter uses, and -1 opens nothing.
                    final int realPosition = concatAdapter.getItemPosition(position).localPosition;
                    final ConversationItem item = contactsAdapter.getConversationItem(realPosition);
                    if (item != null) {
                        presenter.openConversation(item, searchQuery);
                    }
                }
            }
        }, true);

        combinedUsersAdapter = new CombinedUsersAdapter(new ValueChangeListener() {
            @Override
            public void onValueChanged(int position) {
                Logger.log("Clicked: %d", position);
                if (position != -1) {
                    final int realPosition = concatAdapter.getItemPosition(position).localPosition;
                    final CombinedContact item = combinedUsersAdapter.getContact(realPosition);
                    if (item != null) {
                        presenter.openChat(item);
                    }
                }
            }
        }, true, true);


        friendsAdapter = new FriendsAdapter(new ValueChangeListener() {
            @Override
            public void onValueChanged(int position) {
                Logger.log("Clicked: %d, %b", position, itemClickLocked);
                // Once a user is being opened, further friend clicks are dropped until onOpened or
                // onPause clears the lock.
                if (!itemClickLocked) {
                    if (position != -1) {
                        final int realPosition = concatAdapter.getItemPosition(position).localPosition;
                        final UserItem userItem = friendsAdapter.getUserAt(realPosition);
                        if (userItem != null) {
                            itemClickLocked = true;
                            presenter.openUser(userItem);
                        }
                    }
                }
            }
        }, new ValueChangeListener() {
            @Override
            public void onValueChanged(int position) {
                Logger.log("Connect request: %d, %b", position, itemClickLocked);
                if (position != -1) {
                    final int realPosition = concatAdapter.getItemPosition(position).localPosition;
                    final UserItem userItem = friendsAdapter.getUserAt(realPosition);
                    if (userItem != null) {
                        // Score is set to 2 and the row redrawn before the invite is sent; the
                        // local position is used because notifyItemChanged is called on the child
                        // adapter.
                        userItem.setScore(2);
                        friendsAdapter.notifyItemChanged(realPosition);
                        FriendInviteManager.getInstance().inviteUser(getContext(), userItem);
                    }
                }
            }
        }, true, true);

        // Adding order sets display order: conversations first, then local contacts, then remote
        // users.
        concatAdapter.addAdapter(contactsAdapter);
        concatAdapter.addAdapter(combinedUsersAdapter);
        concatAdapter.addAdapter(friendsAdapter);

        // Header decoration is added after the divider decoration, and the observer below
        // invalidates its cached headers on every full data change, such as the
        // notifyDataSetChanged in onResults.
        stickyHeaderDecoration = new StickyRecyclerHeadersDecoration(concatAdapter);
        combinedList.addItemDecoration(stickyHeaderDecoration);

        concatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeaderDecoration.invalidateHeaders();
            }
        });
        combinedList.setAdapter(concatAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets mode 2, starts the presenter and reruns the current query;
        // BaseSearchFragment.onPause resets it.
        startSearch(2);
    }

    @Override
    public void onPause() {
        // Clears the friend-click lock so user rows respond again when the screen comes back.
        itemClickLocked = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        EventBusHelper.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (friendsAdapter != null) {
            friendsAdapter.clearItems();
        }
        // Shares the fragment lock with the async CountPayload handler, so this unsubscribe does
        // not interleave with the handler replacing inviteSubscription.
        synchronized (this) {
            RxUtils.unsubscribe(inviteSubscription);
        }
        // Hides the keyboard before super.onDestroyView, while searchView is still set.
        ViewUtils.setKeyboardVisible(searchView, false);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the invite bottom sheet was visible and has been hidden;
        // otherwise false, leaving the back press to the caller.
        boolean handled = false;
        // try to hide the bottom sheet before the whole screen
        if (inviteHolder.isBottomSheetVisible()) {
            inviteHolder.hideBottomSheet();
            handled = true;
        }
        return handled;
    }

    /**
     * This class's binding replaces the base back-button listener, so a tap runs closeScreen and
     * also records the cancel click.
     */
    @OnClick(R.id.search_back_button)
    public void onClickCloseScreen() {
        closeScreen();
        AnalyticsEvents.trackClick(
                AnalyticsContract.ID.CLICK_183,
                AnalyticsContract.ContentType.GENERIC_SEARCH_CANCEL
        );
    }

    @Override
    public void onResults(SearchPresenter.SearchResults searchResults) {
        // Replaces the base handler entirely. Local messages go to combinedUsersAdapter,
        // conversations and groups go to contactsAdapter as one SearchResultGroups with no third
        // list, and remote messages go to friendsAdapter, all with the same query. Nothing happens
        // before setupList has run or once the activity is gone.
        final FragmentActivity activity = getActivity();
        if (concatAdapter != null && searchResults != null && activity != null) {
            final String query = searchResults.getQuery();
            combinedUsersAdapter.setContactsWithQuery(searchResults.getLocalMessages(), query);

            final List<ConversationItem> chatRooms = searchResults.getConversations();
            final SearchPresenter.SearchResultGroups searchResultGroups =
                    new SearchPresenter.SearchResultGroups(
                            chatRooms,
                            searchResults.getGroups(),
                            null,
                            searchResults.getQuery()
                    );

            contactsAdapter.updateSearchResults(searchResultGroups);
            friendsAdapter.setItems(searchResults.getRemoteMessages(), searchResults.getQuery());
            // One full change notification covers all three child adapters and makes the observer
            // invalidate sticky headers before the placeholder check.
            concatAdapter.notifyDataSetChanged();
            requestSearch();
        }
    }

    @Override
    protected void onSearchTextChanged(Editable editable) {
        super.onSearchTextChanged(editable);
        // Hides the empty-result placeholder on every edit; the next results call requestSearch to
        // decide again.
        emptySearchPlaceholder.setVisibility(View.GONE);
    }

    @Override
    protected void updateClearButton(boolean hasText) {
        super.updateClearButton(hasText);
        // The no-search placeholder is the opposite of the clear button: visible only when the box
        // has no text.
        noSearchPlaceholder.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(CountPayload countPayload) {
        Logger.logMessage("BEShowInviteDialog");
        // Runs on a background thread (ThreadMode.ASYNC). Any earlier invite load is cancelled,
        // and a negative count only cancels without starting a new one.
        final long count = countPayload.getCount();
        synchronized (this) {
            RxUtils.unsubscribe(inviteSubscription);
            if (count >= 0) {
                inviteSubscription = inviteHolder.loadInviteOptions(count);
            }
        }
    }

    @Override
    protected boolean isResultsEmpty() {
        // Empty means the three child adapters together hold zero items, as counted by
        // concatAdapter.
        return concatAdapter.getItemCount() == 0;
    }

}
