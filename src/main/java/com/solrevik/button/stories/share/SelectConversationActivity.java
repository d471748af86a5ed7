/*
 * Lets the user pick a conversation to forward to and returns its id as EXTRA_CONVERSATION_ID with
 * RESULT_OK. The pager maps position 0 to recent conversations and 1 to one-to-one conversations;
 * every later position becomes a friends list. loadConversations reruns three searches with the
 * current searchQuery on resume, on each query change and on search expand or collapse, and
 * onPause cancels them. Picking a friend finds or creates that user's conversation on a worker
 * thread before returning.
 */
package com.solrevik.button.stories.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.MainActivity;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.db.model.query.ConversationSearch;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.adapters.ConversationsAdapter;
import com.solrevik.button.stories.friends.adapters.FriendsAdapter;
import com.solrevik.button.stories.search.core.SearchPresenter;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.db.model.CombinedContact;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.List;

import org.greenrobot.greendao.query.LazyList;

import rx.Subscription;

public class SelectConversationActivity extends MainActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Gives both the page count and the page titles, so it must be filled before the pager adapter
     * is attached.
     */
    String[] tabTitles;
    private ConversationsAdapter recentAdapter;
    /**
     * Filled from ConversationSearch.loadOneToOneConversations and shown on page 1.
     */
    private ConversationsAdapter groupsAdapter;
    private FriendsAdapter friendsAdapter;

    /**
     * Replaced on every loadConversations and cancelled in onPause.
     */
    private Subscription conversationsSubscription, groupsSubscription, friendsSubscription;
    /**
     * Set to the text on each query change and to null on expand or collapse; passed as is to all
     * three searches.
     */
    private String searchQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        // load tabs
        recentAdapter = new ConversationsAdapter(recentListener, false);
        groupsAdapter = new ConversationsAdapter(groupsListener, false);
        friendsAdapter = new FriendsAdapter(new ValueChangeListener() {
            @Override
            public void onValueChanged(int index) {
                Logger.info("Clicked: %d", index);
                // An index of -1 or a user id of -1 forwards nothing.
                if (index != -1) {
                    long id = friendsAdapter.getUserId(index);
                    if (id != -1) {
                        forwardTo(id);
                    }
                }
            }
        }, false, false);
        // Stable ids let the RecyclerView keep rows matched to users across setItems calls.
        friendsAdapter.setHasStableIds(true);

        tabTitles = getResources().getStringArray(R.array.share_tabs);
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        SelectConversationPagerAdapter adapter = new SelectConversationPagerAdapter();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // The caller may set SHARE_TITLE; a missing or empty value falls back to the forward
        // string.
        String title = getIntent().getStringExtra("SHARE_TITLE");
        if (TextUtils.isEmpty(title)) title = getString(R.string.forward);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbar.inflateMenu(R.menu.friends);
        Menu menu = toolbar.getMenu();
        // Without a menu only the search setup is skipped; onResume still loads the lists.
        if (menu == null || menu.size() <= 0) {
            // no menu available
            return;
        }

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchQueryListener());
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Expanding and collapsing both reset the query to null and reload, so each opens
                // and closes from the same null-query results.
                searchQuery = null;
                loadConversations();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                searchQuery = null;
                loadConversations();
                return true;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (friendsAdapter != null) {
            // The friends list is emptied when the screen stops; onResume refills it through
            // loadConversations.
            friendsAdapter.clearItems();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadConversations();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // No search results are delivered while paused; onResume starts the searches again.
        unsubscribeSearches();
    }

    private final ValueChangeListener recentListener = new ValueChangeListener() {
        @Override
        public void onValueChanged(int index) {
            final long id = recentAdapter.getItemId(index);
            // A -1 id means nothing to return, so the screen stays open.
            if (id == -1) return;
            returnConversation(id);
        }
    };

    private final ValueChangeListener groupsListener = new ValueChangeListener() {
        @Override
        public void onValueChanged(int index) {
            final long id = groupsAdapter.getItemId(index);
            if (id == -1) return;
            returnConversation(id);
        }
    };

    /**
     * Called from both item listeners and from forwardTo's worker task; it ends the screen with
     * the chosen id.
     */
    private void returnConversation(long conversationId) {
        Intent result = new Intent();
        result.putExtra("EXTRA_CONVERSATION_ID", conversationId);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Builds pages 0 and 1. The RecyclerView is added to the container and returned, and that
     * returned object is what isViewFromObject and destroyItem match against.
     */
    private View createConversationList(ViewGroup container, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // set the adapter
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider)));

        container.addView(recyclerView);

        return recyclerView;
    }

    private View createFriendsTab(ViewGroup container) {
        RecyclerView recyclerView = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(300);
        animator.setChangeDuration(300);
        recyclerView.setItemAnimator(animator);

        float scale = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (scale * 20), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The RelativeLayout wrapper, not the RecyclerView, is the page object for the friends
        // tab.
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.addView(recyclerView,
                new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));

        // set the adapter
        recyclerView.setAdapter(friendsAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider)));

        container.addView(layout);

        return layout;
    }

    /**
     * Store lookups and conversation creation run on the worker pool. An existing one-to-one
     * conversation is reused, otherwise one is created; if both give null, nothing is returned and
     * the screen stays open.
     */
    private void forwardTo(final long userId) {
        Threads.workerPool.submit(new Runnable() {
            @Override
            public void run() {
                final UserItem user = UserStore.getUserById(getApplicationContext(), userId);
                ConversationItem conversationItem = ConversationStore.getP2pConversation(getApplicationContext(), userId);
                if (conversationItem == null) {
                    conversationItem = ConversationManager.createPhoneChangeConversation(getApplicationContext(), user);
                }

                if (conversationItem != null) {
                    returnConversation(conversationItem.getId());
                }
            }
        });
    }

    private void unsubscribeSearches() {
        RxUtils.unsubscribe(conversationsSubscription);
        RxUtils.unsubscribe(groupsSubscription);
        RxUtils.unsubscribe(friendsSubscription);
    }

    private void loadConversations() {
        // Cancels the previous searches first so an older query stops delivering results.
        unsubscribeSearches();
        // The first two searches have no observeOn, so buildResultGroups runs on the io thread and
        // only the adapter update is posted to the UI thread.
        conversationsSubscription = ConversationSearch.searchConversations(this, searchQuery)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleRecent((LazyList<ConversationItem>) o);
                    }

                    public void handleRecent(final LazyList<ConversationItem> conversations) {
                        final List items = SearchPresenter.buildResultGroups(SelectConversationActivity.this, conversations);
                        SelectConversationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (recentAdapter != null) {
                                    // The raw list and its grouped items go in together, and a
                                    // full refresh follows.
                                    recentAdapter.updateSearchResults(new SearchPresenter.SearchResultGroups(conversations, items, null, null));
                                    recentAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
        groupsSubscription = ConversationSearch.loadOneToOneConversations(this, searchQuery)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleGroups((LazyList<ConversationItem>) o);
                    }

                    public void handleGroups(final LazyList<ConversationItem> conversations) {
                        final List items = SearchPresenter.buildResultGroups(SelectConversationActivity.this, conversations);
                        SelectConversationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (groupsAdapter != null) {
                                    groupsAdapter.updateSearchResults(new SearchPresenter.SearchResultGroups(conversations, items, null, null));
                                    groupsAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
        // Unlike the two searches above, this one observes on the main thread, so setItems runs on
        // the UI thread directly.
        friendsSubscription = ContactQueries.searchContacts(SelectConversationActivity.this, searchQuery)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleFriends((List<CombinedContact>) o);
                    }

                    public void handleFriends(List<CombinedContact> items) {
                        if (friendsAdapter != null) {
                            friendsAdapter.setItems(items, null);
                        }
                    }
                });
    }

    class SelectConversationPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Matches the number of titles in the share_tabs array.
            return tabTitles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Example: with three titles, positions 0, 1 and 2 give recent, groups and friends; a
            // fourth title would add another page that shares friendsAdapter.
            if (position == 0) {
                view = createConversationList(container, recentAdapter);
            } else if (position == 1) {
                view = createConversationList(container, groupsAdapter);
            } else {
                view = createFriendsTab(container);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    private class SearchQueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens on every change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newQuery) {
            // Every text change reruns all three searches with the new text.
            searchQuery = newQuery;
            loadConversations();
            return true;
        }
    }
}
