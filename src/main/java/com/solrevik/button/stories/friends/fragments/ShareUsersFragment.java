/*
 * Specialises the user-selection fragment for sharing. It inflates its own layout, titles the
 * toolbar from the EXTRA_TITLE argument with back navigation, and reports a group-chat add-member
 * screen view. contactsObservable returns a constant false, chat search mode and header refresh
 * are no-ops, and multi-user mode is on. Each picked contact is handed straight to the presenter.
 */
package com.solrevik.button.stories.friends.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solrevik.button.analytics.AnalyticsEvent;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.friends.adapters.FriendsAdapter;
import com.solrevik.button.stories.friends.adapters.ShareContactsAdapter;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.veon.R;

import rx.Observable;

public class ShareUsersFragment extends SelectUsersFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Arguments are copied from the intent by putArgumentsFromIntent; onViewCreated later reads
     * EXTRA_TITLE from them.
     */
    public static ShareUsersFragment newInstance(Intent intent) {
        ShareUsersFragment fragment = new ShareUsersFragment();
        fragment.putArgumentsFromIntent(intent);
        return fragment;
    }

    @Override
    public AnalyticsEvent.ScreenView getScreenView() {
        return new AnalyticsEvent.ScreenView(AnalyticsContract.ID.SCREEN_15, AnalyticsContract.Category.GROUP_CHAT, AnalyticsContract.ContentType.GROUP_CHAT_ADD_MEMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_add_users, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString(Intent.EXTRA_TITLE);
            // A missing title becomes an empty string; when there are no arguments at all, the
            // toolbar title is left unchanged.
            if (title == null) {
                title = "";
            }
            toolbar.setTitle(title);
        }

        toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
        ViewUtils.setBackNavigation(toolbar);
    }

    @Override
    protected Observable<Boolean> contactsObservable() {
        // Emits a single false and completes.
        return Observable.just(false);
    }

    @Override
    protected FriendsAdapter createAdapter(String headerText) {
        // Anonymous adapter whose header text is the value passed in; headerText is captured, so
        // it must be effectively final.
        return new ShareContactsAdapter(this, false) {
            @Override
            public String getHeaderText() {
                return headerText;
            }
        };
    }

    @Override
    protected void setChatSearchMode(boolean b) {
        //Do nothing
    }

    @Override
    protected void refreshChatHeader() {
        //Do nothing
    }

    @Override
    protected boolean isSingleUserMode() {
        return false;
    }

    @Override
    protected void selectUser(CombinedContact user) {
        // Selection goes directly to the presenter; no selection state is kept in this fragment.
        presenter.onContactSelected(user);
    }
}
