/*
 * Lets the user search for people and open a found user's profile. It builds on a base search
 * fragment that provides the presenter, the search view, the adapter field, the click lock and
 * startSearch. onViewCreated sets up the back-navigating toolbar, the presenter's mode, a list
 * without animations and the focused search field with the keyboard shown. onResume starts a
 * search each time the screen returns. A tap opens a user only while the click lock is free; the
 * tap sets the lock and onPause frees it. Views, adapter items and the keyboard are released in
 * onDestroyView.
 */
package com.solrevik.button.stories.friends.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.BindView;

import com.solrevik.button.analytics.AnalyticsEvent;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.friends.adapters.FriendsAdapter;
import com.solrevik.button.stories.search.fragments.BaseSearchFragment;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.veon.R;

import rx.Subscription;

public class SearchFriendsFragment extends BaseSearchFragment implements ValueChangeListener, AnalyticsEvent {

    @BindView(R.id.veon_toolbar)
    VeonSimpleToolbar veonToolbar;

    @BindView(R.id.users_list)
    RecyclerView usersList;

    @BindView(R.id.placeholder_layout)
    LinearLayout placeholderLayout;

    @BindString(R.string.find_people_veon)
    String searchFieldHint;

    @BindView(R.id.search_back_button)
    ImageView searchIconView;

    /**
     * Kept so onDestroyView can unsubscribe it; it is not part of any composite.
     */
    private Subscription toolbarSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final FragmentActivity activity = getActivity();

        // toolbar
        toolbarSubscription = ViewUtils.subscribeBackNavigation(veonToolbar);

        presenter.setMode(1);

        final LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setSmoothScrollbarEnabled(true);
        usersList.setLayoutManager(llm);
        friendsAdapter = new FriendsAdapter(this, true, false);
        // Stable ids let the list keep item views across updates of the same users.
        friendsAdapter.setHasStableIds(true);
        usersList.setAdapter(friendsAdapter);
        // all animation durations zero and no change animations
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(0L);
        animator.setChangeDuration(0L);
        animator.setMoveDuration(0L);
        animator.setRemoveDuration(0L);
        animator.setSupportsChangeAnimations(false);
        usersList.setItemAnimator(animator);
        usersList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(activity, R.drawable.divider)));
        // The search field gets the hint, takes focus and shows the keyboard, so typing can start
        // at once.
        ViewUtils.setHintText(searchView, this.searchFieldHint);
        searchView.requestFocus();
        ViewUtils.setKeyboardVisible(searchView, true);
        searchIconView.setImageResource(R.drawable.ic_search_icon);
    }

    @Override
    protected boolean isResultsEmpty() {
        return friendsAdapter.getItemCount() == 0;
    }

    @Override
    protected void updateClearButton(boolean isEmpty) {
        super.updateClearButton(isEmpty);
        // The placeholder shows only when isEmpty is false and is hidden when it is true.
        placeholderLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        startSearch(1);
    }

    public void closeScreen() {

    }

    @Override
    public void onDestroyView() {
        // The adapter items are cleared and the keyboard hidden before super.onDestroyView, while
        // searchView is still set.
        if(friendsAdapter != null) {
            friendsAdapter.clearItems();
        }
        ViewUtils.setKeyboardVisible(searchView, false);
        super.onDestroyView();
        // Unsubscribes the toolbar subscription made in onViewCreated.
        RxUtils.unsubscribe(toolbarSubscription);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the click lock set in onValueChanged, so taps work again when the user returns
        // from the opened profile.
        itemClickLocked = false;
        if(usersList != null){
            usersList.stopScroll();
        }
    }

    @Override
    public void onValueChanged(int value) {
        Logger.log("Clicked: %d, %b", value, itemClickLocked);
        // A position of -1 and any tap while the lock is set are ignored. For example, two quick
        // taps open the profile once, because the first tap sets the lock.
        if(!itemClickLocked && value != -1){
            UserItem item = friendsAdapter.getUserAt(value);

            if(item != null) {
                itemClickLocked = true;
                presenter.openUser(item);
                // The keyboard is hidden as the profile opens; a null user only logs and leaves
                // the lock free.
                ViewUtils.setKeyboardVisible(searchView, false);
            } else {
                Logger.log("User is null");
            }
        }
    }

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_196, AnalyticsContract.Category.PROFILE,
                AnalyticsContract.ContentType.SEARCH_ADD_FRIENDS);
    }
}
