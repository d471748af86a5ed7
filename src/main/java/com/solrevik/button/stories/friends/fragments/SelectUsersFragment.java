/*
 * Shows a searchable contact picker for starting a chat, with selected users shown as chips ahead
 * of a search field. The list has recent suggestions, contacts, and an optional section of
 * contacts reachable only by SMS. Each search change restarts loader 1, whose background task
 * builds a SearchResult that onLoadFinished spreads across the section adapters inside one
 * ConcatAdapter. Selection state lives in the presenter: list taps reach it through onValueChanged
 * and selectUser, and it calls back through the FriendSelectionView methods to add or remove
 * chips, mark selected rows, open a chat or offer a phone number choice. The presenter is attached
 * in onResume and detached in onPause, and the host activity must be a ChatActivity because
 * several methods cast to it.
 */
package com.solrevik.button.stories.friends.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.solrevik.button.BaseFragment;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.analytics.AnalyticsEvent;
import com.solrevik.button.requests.loader.AsyncLoader;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ContactFormatter;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.SmsSyncManager;
import com.solrevik.button.stories.common.recyclerview.ConcatAdapter;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.widget.FlowLayout;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.activities.ChatActivity;
import com.solrevik.button.stories.conversation.activities.CreateConversationActivity;
import com.solrevik.button.stories.friends.activities.selectfriends.FriendSelectionPresenter;
import com.solrevik.button.stories.friends.activities.selectfriends.FriendSelectionView;
import com.solrevik.button.stories.friends.adapters.FriendsAdapter;
import com.solrevik.button.stories.friends.adapters.SelectUsersAdapter;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Nullables;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.LazyList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectUsersFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<SelectUsersFragment.SearchResult>, AnalyticsEvent, ValueChangeListener, FriendSelectionView {

    /**
     * Views of the phone-number bottom sheet; showBottomSheet fills and shows them, and
     * onClickRootBottomSheet or a tap on a number hides them again.
     */
    @BindView(R.id.bottom_sheet_cancel)
    TextView bottomSheetCancel;
    @BindView(R.id.bottom_sheet_list)
    ViewGroup bottomSheetList;
    @BindView(R.id.bottom_sheet_title)
    TextView bottomSheetTitleView;
    @BindView(R.id.root_bottom_sheet)
    ViewGroup bottomSheetView;

    /**
     * Immutable result of one background search, built in onCreateLoader and applied in
     * onLoadFinished; each list feeds one section adapter, and outsideVeonContacts is an empty
     * list whenever that section is not being searched.
     */
    static class SearchResult {
        final List<CombinedContact> suggestions;
        final List<CombinedContact> veonContacts;
        final List<CombinedContact> outsideVeonContacts;

        private SearchResult(List<CombinedContact> suggestions, List<CombinedContact> veonContacts, List<CombinedContact> outsideVeonContacts) {
            this.suggestions = suggestions;
            this.veonContacts = veonContacts;
            this.outsideVeonContacts = outsideVeonContacts;
        }
    }

    /**
     * Holds the section adapters in display order, so one global RecyclerView position maps to a
     * section adapter plus a local position (see onValueChanged).
     */
    protected ConcatAdapter combinedAdapter;
    protected FriendsAdapter recentAdapter;
    protected FriendsAdapter veonContactsAdapter;
    /**
     * Stays null unless the contacts observable emitted true; much of the fragment treats
     * "non-null" as the flag for SMS-out being available.
     */
    protected FriendsAdapter outsideVeonAdapter;

    /**
     * Used only by measureHeight for its intrinsic height; the list divider in onViewCreated loads
     * its own copy of the drawable.
     */
    @BindDrawable(R.drawable.divider)
    Drawable divider;
    /**
     * Holds one chip per selected user, tagged with the contact id as a Long, followed by the
     * search field as its last child.
     */
    @BindView(R.id.flow)
    FlowLayout flowLayout;
    /**
     * Set in onCreate so the first updateSearchState call (from onResume) skips restarting the
     * loader, because onSourceReady starts the first load once the data source is known.
     */
    private boolean firstLoad;

    private EditText searchEditText;
    private int minUserCount;
    /**
     * Ids to preselect, from the arguments or from a group-creation result; consumed and cleared
     * by collectSelectedUserIds so they are applied only once.
     */
    private long[] preselectedUserIds;
    private boolean allowSmsOut;
    @BindView(R.id.users_list)
    RecyclerView recyclerView;
    @BindView(R.id.search_layout_delimiter)
    View searchDelimiter;

    @BindString(R.string.unknown)
    String unknown;

    @BindView(R.id.users_scroll)
    ScrollView usersScrollView;
    @BindView(R.id.users)
    View usersView;

    /**
     * Current search query, never null here; empty means no filtering, and it is also passed to
     * the adapters along with each item list.
     */
    private String searchText = "";

    /**
     * Use this rather than the constructor so the intent's extras are copied into the fragment
     * arguments, which Android keeps across recreation.
     */
    public static SelectUsersFragment newInstance(Intent intent) {
        SelectUsersFragment fragment = new SelectUsersFragment();
        fragment.putArgumentsFromIntent(intent);
        return fragment;
    }

    /**
     * Placeholder until onCreate swaps in the shared presenter, so calls made before that go to
     * the EMPTY instance.
     */
    protected FriendSelectionPresenter presenter = FriendSelectionPresenter.EMPTY;

    @Override
    public AnalyticsEvent.ScreenView getScreenView() {
        return new AnalyticsEvent.ScreenView(AnalyticsContract.ID.SCREEN_9, AnalyticsContract.Category.CHAT,
                AnalyticsContract.ContentType.CHAT_NEW);
    }

    /**
     * Copies the recognised extras into a new arguments Bundle, filling in defaults for those that
     * are absent.
     */
    protected void putArgumentsFromIntent(Intent intent) {
        long[] userIds = intent.getLongArrayExtra("EXTRA_USERS_LIST");
        String title = intent.getStringExtra(Intent.EXTRA_TITLE);
        String doneTitle = intent.getStringExtra("EXTRA_DONE_BUTTON_TITLE");
        String doneTitleMany = intent.getStringExtra("EXTRA_DONE_BUTTON_TITLE_MANY");
        // A missing or empty plural label falls back to the singular one, so both keys hold the
        // same text when only one was supplied.
        if (TextUtils.isEmpty(doneTitleMany)) {
            doneTitleMany = doneTitle;
        }
        boolean resultInActivity = intent.getBooleanExtra("EXTRA_RESULT_IN_ACTIVITY", false);
        // Defaults to 1, so without the extra one selected user is the minimum handed to the
        // presenter.
        int minUserCount = intent.getIntExtra("EXTRA_MIN_USER_COUNT", 1);
        Bundle bundle = new Bundle();
        bundle.putLongArray("EXTRA_USERS_LIST", userIds);
        bundle.putString(Intent.EXTRA_TITLE, title);
        bundle.putString("EXTRA_DONE_BUTTON_TITLE", doneTitle);
        bundle.putString("EXTRA_DONE_BUTTON_TITLE_MANY", doneTitleMany);
        bundle.putBoolean("EXTRA_RESULT_IN_ACTIVITY", resultInActivity);
        bundle.putInt("EXTRA_MIN_USER_COUNT", minUserCount);
        bundle.putBoolean("ALLOW_SMS_OUT", intent.getBooleanExtra("ALLOW_SMS_OUT", false));
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-armed on every fragment creation so the first load is always started by
        // onSourceReady, not by the search watcher.
        firstLoad = true;
        presenter = PresenterProvider.get().getFriendsActivityPresenter();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_users, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults: minUserCount 0, no preselection and
        // SMS-out off.
        if (arguments != null) {
            minUserCount = arguments.getInt("EXTRA_MIN_USER_COUNT", 1);
            preselectedUserIds = arguments.getLongArray("EXTRA_USERS_LIST");
            allowSmsOut = arguments.getBoolean("ALLOW_SMS_OUT", false);
        }
        // Restores a query saved by onSaveInstanceState, which stores it only when non-empty.
        if (savedInstanceState != null && savedInstanceState.getString("search") != null) {
            searchText = savedInstanceState.getString("search");
        }

        // Init recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Short add and change animations so rows refresh quickly when search results or selection
        // marks change.
        animator.setAddDuration(150L);
        animator.setChangeDuration(150L);
        recyclerView.setItemAnimator(animator);

        // Init adapters
        combinedAdapter = new ConcatAdapter(false);
        // Sections are added in display order: recent first, then contacts; the SMS-out section is
        // appended later, if at all, so it always comes last.
        recentAdapter = createAdapter(getString(R.string.most_recent));
        recentAdapter.setHasStableIds(true);
        combinedAdapter.addAdapter(recentAdapter);
        veonContactsAdapter = createAdapter(getString(R.string.veon_contacts));
        veonContactsAdapter.setHasStableIds(true);
        combinedAdapter.addAdapter(veonContactsAdapter);

        // The observable is evaluated on the IO scheduler and its result is handled on the main
        // thread, where adapters and the loader may be touched.
        contactsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean allowSmsOut) {
                        onSourceReady(allowSmsOut);
                    }

                    public void onSourceReady(Boolean allowSmsOut) {
                        // The view may have been destroyed before the value arrives; the null
                        // check on the bound RecyclerView stops work on a dead view.
                        if (recyclerView != null) {
                            // When true the extra section is created and added before the adapter
                            // is attached, so the first load already includes it.
                            if (allowSmsOut) {
                                outsideVeonAdapter = createAdapter(getString(R.string.contacts_outside_veon));
                                outsideVeonAdapter.setHasStableIds(true);
                                combinedAdapter.addAdapter(outsideVeonAdapter);
                            }

                            recyclerView.setAdapter(combinedAdapter);

                            Bundle args = new Bundle();
                            // searchText was restored from savedInstanceState before
                            // setupSearchField ran, so the first load uses the field's text.
                            if (!TextUtils.isEmpty(searchText)) {
                                args.putString("search", searchText);
                            }
                            // restartLoader rather than initLoader so the loader always runs again
                            // with the current query.
                            getLoaderManager().restartLoader(1, args, SelectUsersFragment.this);
                        }
                    }
                });

        // Set the divider for the search results
        Drawable div = ContextCompat.getDrawable(getActivity(), R.drawable.divider);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(div,
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
        // Sections with no rows do not get dividers drawn for them.
        dividerItemDecoration.setSkipEmptySections(true);
        recyclerView.addItemDecoration(dividerItemDecoration);

        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(combinedAdapter);
        recyclerView.addItemDecoration(headersDecor);
        // Sticky headers cache their views, so they are invalidated whenever the combined adapter
        // reports a full data change.
        combinedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // Runs after the observer is subscribed; if the observable delivers synchronously,
        // onSourceReady may therefore run before the search field exists.
        setupSearchField();
    }

    /**
     * SMS-out availability comes from SmsSyncManager only when the arguments allowed it; otherwise
     * a single false is emitted and the section is never created.
     */
    protected Observable<Boolean> contactsObservable() {
        if (allowSmsOut) {
            return SmsSyncManager.getInstance().observeSmsOutEnabled();
        } else {
            return Observable.just(false);
        }
    }

    private void setupSearchField() {
        // The field is inflated without a parent and added as the flow layout's last child, and
        // chips are later inserted just before it.
        searchEditText = (EditText)View.inflate(getContext(), R.layout.tap_to_search_edit_text, null);
        flowLayout.addView(searchEditText);
        searchEditText.setText(searchText == null ? "" : searchText);
        // The watcher is attached after setText, so putting the restored query back does not fire
        // updateSearchState or restart the loader.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateDelimiterColor();
            }
        });

        // Starting unfocused keeps the delimiter in its unfocused colour until the user taps the
        // field.
        searchEditText.clearFocus();
        updateDelimiterColor();
    }

    /**
     * Every text change stores the query and reloads the list through updateSearchState.
     */
    private TextWatcher searchTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            searchText = s == null ? "" : s.toString();
            updateSearchState();
        }
    };

    /**
     * Each section is a SelectUsersAdapter that takes this fragment and returns the given fixed
     * text as its header.
     */
    protected FriendsAdapter createAdapter(final String headerText) {
        return new SelectUsersAdapter(this, false) {
            @Override
            public String getHeaderText() {
                return headerText;
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The query is saved only while the search field exists and the text is non-empty.
        if (searchEditText != null && !TextUtils.isEmpty(searchText)) {
            outState.putString("search", searchText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selected set handed to the presenter merges pending preselected ids with any chips
        // already shown.
        presenter.attach(this, getContext(), collectSelectedUserIds(), minUserCount);

        // After the first resume this restarts the loader with the current query; on the first
        // resume it only resets firstLoad.
        updateSearchState();
    }

    /**
     * Example: preselected ids {4, 9} plus chips tagged 9 and 12 give the set {4, 9, 12}; the set
     * removes duplicates.
     */
    private Set<Long> collectSelectedUserIds() {
        Set<Long> selectedIds = new HashSet<>();
        if (preselectedUserIds != null) {
            for (long userId : preselectedUserIds) {
                selectedIds.add(userId);
            }
            // Cleared so a later resume does not reselect users the user has since removed.
            preselectedUserIds = null;
        }
        if (flowLayout != null) {
            int childCount = flowLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = flowLayout.getChildAt(i);
                Object tag = view.getTag();
                // Only children tagged with a Long count as selected users.
                if (tag != null && tag instanceof Long) {
                    long contactId = (Long) tag;
                    selectedIds.add(contactId);
                }
            }
        }
        return selectedIds;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching here pairs with the attach in onResume, so the presenter has a view only while
        // the fragment is resumed.
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        // Removes the watcher and empties the adapters before the views go away.
        if (searchEditText != null) {
            searchEditText.removeTextChangedListener(searchTextWatcher);
        }
        if (recentAdapter != null) {
            recentAdapter.clearItems();
        }
        if (veonContactsAdapter != null) {
            veonContactsAdapter.clearItems();
        }
        if (outsideVeonAdapter != null) {
            outsideVeonAdapter.clearItems();
        }
        super.onDestroyView();
    }

    private void updateSearchState() {
        // Search mode means a non-empty query; an empty args Bundle makes the loader list
        // everything.
        boolean searchMode = !TextUtils.isEmpty(searchText);
        // Skipped once after creation because onSourceReady starts the first load itself.
        if (!firstLoad) {
            Bundle args = new Bundle();
            if (searchMode) {
                args.putString("search", searchText);
            }
            if (!isDetached()) {
                getLoaderManager().restartLoader(1, args, SelectUsersFragment.this);
            }
        }
        // Reset on every call, so only the very first call is skipped.
        firstLoad = false;
        setChatSearchMode(searchMode);
    }

    /**
     * Lets the host ChatActivity know whether a query is typed; subclasses may override this.
     */
    protected void setChatSearchMode(boolean searchMode) {
        ((ChatActivity) getActivity()).setHasText(searchMode);
    }

    @Override
    public Loader<SelectUsersFragment.SearchResult> onCreateLoader(final int id, final Bundle bundle) {
        final Context context = getContext();
        if (id == 1 && context != null) {
            return new AsyncLoader(context) {
                @Override
                public Object loadInBackground() {
                    return buildResult();
                }

                public SearchResult buildResult() {
                    // A null searchValue, from a Bundle without the key, means no filter.
                    String searchValue = bundle == null ? null : bundle.getString("search");
                    // isSingleUserMode is true while nothing is selected, and is passed through to
                    // the contact search.
                    LazyList<CombinedContact> veonContacts = CombinedContacts.searchContacts(context, searchValue, isSingleUserMode());
                    List<CombinedContact> outsideVeonContacts = Collections.emptyList();
                    // Contacts outside the app are looked up only when that section exists and
                    // nothing is selected yet; otherwise the section is fed an empty list.
                    if (outsideVeonAdapter != null && presenter.getSelectedCount() == 0) {
                        outsideVeonContacts = CombinedContacts.findContactsForRawName(context, searchValue);
                    }
                    return new SearchResult(
                            loadSuggestions(context, searchValue),
                            veonContacts,
                            outsideVeonContacts
                    );
                }
            };
        }
        // Returning null for an unhandled id or missing context means no loader is created.
        return null;
    }

    /**
     * Builds up to five distinct suggestion contacts from recent conversations, walking them in
     * the order listConversations returns them.
     */
    private List<CombinedContact> loadSuggestions(final Context context, final String searchText) {
        List<ConversationItem> recentItems = ConversationStore.listConversations(context, true, false);
        if (recentItems == null) {
            return null;
        }

        List<CombinedContact> suggestions = new ArrayList<>();

        // While nothing is selected, SMS-out conversations contribute only their own contact
        boolean skipSmsOut = outsideVeonAdapter != null && presenter.getSelectedCount() == 0;

        // Type 10 conversations are handled differently only while skipSmsOut holds; once someone
        // is selected they are read like any other conversation.
        for (ConversationItem next : recentItems) {
            if (skipSmsOut && Nullables.isIntEqualTo(next.getType(), 10)) {
                CombinedContact contact = ConversationStore.getContactForConversation(context, next);
                if (contact != null && !suggestions.contains(contact)) {
                    suggestions.add(contact);
                    if (suggestions.size() == 5) {
                        return suggestions;
                    }
                }
            } else {
                List<ConversationUserItem> userItems = ConversationUserHelper.findByConversationId(context, next.getConversationId());
                List<CombinedContact> contacts = loadUsersByIds(context, userItems);
                for (CombinedContact contact : contacts) {
                    // Contacts with a non-null rank are left out, and the query filters by name
                    // only for member-based suggestions.
                    if (!suggestions.contains(contact) && contact.getRank() == null) {
                        if (TextUtils.isEmpty(searchText) || ContactFormatter.nameContains(contact, searchText)) {
                            suggestions.add(contact);
                            if (suggestions.size() == 5) {
                                // User items are closed on both exits from the member branch, the
                                // early return at five and the end of each conversation.
                                GeneralUtils.closeQuietly(userItems);
                                return suggestions;
                            }
                        }
                    }
                }
                GeneralUtils.closeQuietly(userItems);
            }
        }
        return suggestions;
    }

    /**
     * Collects the user ids of the conversation's members and looks them all up in one call.
     */
    private List<CombinedContact> loadUsersByIds(Context context, List<ConversationUserItem> userItems) {
        List<Long> ids = new ArrayList<>();
        for (ConversationUserItem userItem : userItems) {
            ids.add(userItem.getUserId());
        }
        return CombinedContacts.getContactsByIds(context, ids);
    }

    @Override
    public void onLoadFinished(final Loader<SearchResult> loader, final SearchResult data) {
        if (loader.getId() == 1) {
            recentAdapter.setItems(data.suggestions, searchText);
            veonContactsAdapter.setItems(data.veonContacts, searchText);
            if (outsideVeonAdapter != null) {
                outsideVeonAdapter.setItems(data.outsideVeonContacts, searchText);
            }
            combinedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        if (loader.getId() == 1) {
            recentAdapter.setItems(null, searchText);
            veonContactsAdapter.setItems(null, searchText);
            if (outsideVeonAdapter != null) {
                outsideVeonAdapter.setItems(null, searchText);
            }
        }
    }

    @Override
    public void showLimitReached() {
        ((ChatActivity) getActivity()).showDefaultConversation();
    }

    @Override
    public void onContactAdded(final CombinedContact contact) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contact == null) {
                    Logger.warn("addContactToSelected: null");
                    return;
                }
                final Long id = contact.getContactId();
                // Chips are found by their Long id tag, so adding the same contact twice leaves a
                // single chip.
                View usersView = flowLayout.findViewWithTag(id);
                if (usersView != null) {
                    Logger.debug("addContactToSelected: already added");
                    return;
                }

                usersView = View.inflate(activity, R.layout.user_item_select, null);
                bindUserView(usersView, contact);
                usersView.setTag(id);
                usersView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        // Tapping a chip asks the presenter to deselect that contact rather than
                        // removing the chip directly; onContactRemoved removes it.
                        if (tag != null && tag.equals(id)) {
                            presenter.onContactDeselected(contact);
                        }
                    }
                });

                // Inserted before the last child so the search field stays at the end.
                flowLayout.addView(usersView, flowLayout.getChildCount() - 1);
                // Clearing the field fires the watcher, which restarts the loader with no query
                // and turns search mode off.
                searchText = "";
                if (searchEditText != null) {
                    searchEditText.setText("");
                }
                refreshChatHeader();
            }
        });
    }

    /**
     * Fills a chip with the contact's preview avatar and display name, using the unknown string
     * when no name is available.
     */
    private void bindUserView(View usersView, CombinedContact contact) {
        if (contact != null) {
            ImageView avatar = (ImageView) ButterKnife.findById(usersView, R.id.avatar);
            AvatarParams params = AvatarUtilsKt.toAvatarParams(contact, "_preview");
            GlideExtensionsKt.loadAvatar(Glide.with(this), getContext(), params)
                    .into(new AvatarImageViewTarget(avatar, params));
            TextView name = (TextView) ButterKnife.findById(usersView, R.id.name);
            if (name != null) {
                name.setText(TextHelper.displayNameOf(contact, unknown));
            }
        }
    }

    @Override
    public void onContactRemoved(final CombinedContact contact) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flowLayout != null) {
                    View view = flowLayout.findViewWithTag(contact.getContactId());
                    if (view != null) {
                        flowLayout.removeView(view);
                        refreshChatHeader();
                    }
                }
            }
        });
    }

    @Override
    public void updateCounter(final boolean appearedCountChanged, final int selectedCount) {
    }

    @Override
    public void onSelectionChanged(Set<Long> selectedIds) {
        if (combinedAdapter != null) {
            recentAdapter.setSelectedUserIds(selectedIds);
            veonContactsAdapter.setSelectedUserIds(selectedIds);
            if (outsideVeonAdapter != null) {
                outsideVeonAdapter.setSelectedUserIds(selectedIds);
            }
            combinedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the host ChatActivity to reload its conversations after the chip set changes.
     */
    protected void refreshChatHeader() {
        ((ChatActivity) getActivity()).loadConversations();
    }

    /**
     * Measures the chip area at its current width and returns that height plus the divider's, e.g.
     * 120 px of chips and a 2 px divider give 122.
     */
    public int measureHeight() {
        // Measure the selected users area
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(usersView.getWidth(), View.MeasureSpec.AT_MOST);
        // Height is capped at 2000 px in the measure spec, so the result is at most that plus the
        // divider height.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST);
        usersView.measure(widthMeasureSpec, heightMeasureSpec);

        return usersView.getMeasuredHeight() + divider.getIntrinsicHeight();
    }

    @Override
    public void onValueChanged(int itemId) {
        Logger.debug("Clicked: %d", itemId);
        if (itemId != -1) {
            // The ConcatAdapter splits the global position into the owning section adapter and a
            // position within it; e.g. with five suggestions, global position 7 is local position
            // 2 of the next section.
            ConcatAdapter.ItemPosition position = combinedAdapter.getItemPosition(itemId);
            FriendsAdapter adapter = (FriendsAdapter) position.getAdapter();
            CombinedContact selectedUser = adapter.getItem(position.localPosition);
            Logger.debug("Clicked: %d, %d, %s", itemId, position.localPosition, selectedUser);
            if (selectedUser != null) {
                selectUser(selectedUser);
            }
        }
    }

    protected void selectUser(final CombinedContact selectedUser) {
        // A negative contact id, while the SMS-out section exists, marks a contact outside the app
        // and starts an SMS-out flow; anything else is a normal selection.
        if (outsideVeonAdapter != null && selectedUser.getContactId() < 0) {
            presenter.startSmsOut(selectedUser);
        } else {
            presenter.onContactClick(selectedUser);
        }
    }

    @Override
    public void openChat(final long conversationId) {
        final ChatActivity activity = (ChatActivity) getActivity();
        if (activity != null) {
            activity.showConversation(conversationId);
        }
    }

    @Override
    public void showPhoneChooser(final String name, final List<Pair<String, String>> phones) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showBottomSheet(name, phones));
        }
    }

    /**
     * Rebuilds the sheet from scratch each time, so rows from an earlier contact never remain.
     */
    private void showBottomSheet(final String name, final List<Pair<String, String>> phones) {
        final Activity activity = getActivity();
        if (bottomSheetList == null || activity == null) {
            return;
        }
        bottomSheetList.removeAllViews();
        bottomSheetCancel.setBackgroundResource(R.drawable.button_list_white_selector_button);
        bottomSheetCancel.setTextColor(ContextCompat.getColor(activity, R.color.black_solid));
        bottomSheetView.setVisibility(View.VISIBLE);

        bottomSheetTitleView.setText(name);
        bottomSheetTitleView.setBackgroundColor(ContextCompat.getColor(activity, R.color.light_gray_5));
        // A no-op listener makes the title clickable, so it handles its own taps.
        bottomSheetTitleView.setOnClickListener(ViewUtils.EMPTY_CLICK_LISTENER);

        LayoutInflater inflater = activity.getLayoutInflater();
        for (Pair<String, String> phonePair : phones) {
            addCallNumberItem(inflater, phonePair);
        }
    }

    @OnClick({R.id.root_bottom_sheet, R.id.bottom_sheet_cancel})
    @Optional
    public void onClickRootBottomSheet() {
        bottomSheetView.setVisibility(View.GONE);
    }

    /**
     * Each row shows the pair's first value as the label and second as the number; tapping hides
     * the sheet and hands the number to the presenter.
     */
    private void addCallNumberItem(LayoutInflater inflater, final Pair<String, String> numberPair) {
        View vi = inflater.inflate(R.layout.call_number_list_item, bottomSheetList, false);
        TextView label = (TextView) ButterKnife.findById(vi, R.id.label);
        label.setText(numberPair.first);
        TextView number = (TextView) ButterKnife.findById(vi, R.id.number);
        number.setText(numberPair.second);
        ButterKnife.findById(vi, R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetView.setVisibility(View.GONE);
                presenter.onNumberEntered(numberPair.second);
            }
        });
        bottomSheetList.addView(vi);
    }

    @OnClick(R.id.create_group)
    @Optional
    public void onClickGroupChat() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_587, AnalyticsContract.ContentType.CREATE_NEW_GROUP_CHAT);
        Intent intent = new Intent(getActivity(), CreateConversationActivity.class);
        long[] userIds = presenter.getSelectedIds();
        // Current selections are forwarded only when there are any; the result comes back with
        // request code 660.
        if (userIds.length > 0) {
            intent.putExtra("EXTRA_USERS_LIST", userIds);
        }
        startActivityForResult(intent, 660);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Ids returned by group creation are stored as preselected and merged in by
        // collectSelectedUserIds on the next onResume.
        if (requestCode == 660 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("EXTRA_USERS_LIST")) {
            preselectedUserIds = data.getLongArrayExtra("EXTRA_USERS_LIST");
        }
    }

    /**
     * True while nothing is selected; it also drives the contact search mode in the loader.
     */
    protected boolean isSingleUserMode() {
        return presenter.getSelectedCount() == 0;
    }

    /**
     * The delimiter uses the highlight colour while the search field has focus and light gray
     * otherwise.
     */
    private void updateDelimiterColor() {
        if (searchDelimiter != null) {
            if (searchEditText.isFocused()) {
                searchDelimiter.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_blue));
            } else {
                searchDelimiter.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_gray));
            }
        }
    }

}
