/*
 * Screen for picking several users to add, built on SelectUsersFragment with a Done item in the
 * toolbar. Its settings come from fragment arguments copied from an intent: Done titles for one
 * and for many selections, the toolbar title, and whether the result goes straight to the host
 * activity. updateCounter enables Done and switches its title as the selection changes. A Done
 * click either calls createGroup on a CreateConversationActivity or returns the selected numbers
 * as the activity result and finishes. A back press hands the selected ids to a
 * CreateConversationActivity but never consumes the event.
 */
package com.solrevik.button.stories.friends.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.conversation.activities.CreateConversationActivity;
import com.solrevik.button.utils.ListUtils;
import com.solrevik.button.utils.VisibilityCheck;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.veon.R;

import java.util.List;

import rx.Observable;

public class AddUsersFragment extends SelectUsersFragment implements AnalyticsEvent2, VisibilityCheck {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Title for zero or one selected user; doneButtonTitleMany is used for two or more and falls
     * back to this one when it is empty.
     */
    private String doneButtonTitle;
    private String doneButtonTitleMany;
    /**
     * When true, Done passes the selection to the activity directly instead of returning it
     * through setResult.
     */
    private boolean resultInActivity;
    /**
     * Null until onViewCreated finds it in the toolbar menu; updateCounter checks for that before
     * using it.
     */
    private MenuItem doneMenuItem;

    /**
     * Use this method to get fragment instance
     *
     * @param intent - intent with extras
     * @return instance
     */
    public static AddUsersFragment newInstance(Intent intent) {
        AddUsersFragment fragment = new AddUsersFragment();
        fragment.putArgumentsFromIntent(intent);
        return fragment;
    }

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_15, AnalyticsContract.Category.GROUP_CHAT,
                AnalyticsContract.ContentType.GROUP_CHAT_ADD_MEMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_users, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.inflateMenu(R.menu.menu_done_action);
        Bundle arguments = getArguments();

        if (arguments != null) {
            // Missing titles default to empty strings here.
            doneButtonTitle = arguments.getString("EXTRA_DONE_BUTTON_TITLE", "");
            doneButtonTitleMany = arguments.getString("EXTRA_DONE_BUTTON_TITLE_MANY", "");
            if (TextUtils.isEmpty(doneButtonTitleMany)) {
                // fall back to the single title
                doneButtonTitleMany = doneButtonTitle;
            }
            resultInActivity = arguments.getBoolean("EXTRA_RESULT_IN_ACTIVITY");
            String title = arguments.getString(Intent.EXTRA_TITLE);
            if (title == null) {
                title = "";
            }
            toolbar.setTitle(title);
        } else {
            // Without arguments both Done titles stay null and resultInActivity stays false, so
            // Done goes the setResult way.
            toolbar.setTitle(R.string.new_conversation);
        }
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            // Done starts disabled; updateCounter enables it once the selection calls for it.
            doneMenuItem = menu.findItem(R.id.doneButton);
            doneMenuItem.setTitle(doneButtonTitle);
            doneMenuItem.setEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
        ViewUtils.setBackNavigation(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onDoneMenuItemClick(item);
            }
        });
    }

    @Override
    protected Observable<Boolean> contactsObservable() {
        // Emits a single false and completes.
        return Observable.just(false);
    }

    private boolean onDoneMenuItemClick(MenuItem item) {
        // Clicks on other items, or any click before a presenter exists, are reported as not
        // handled.
        if (item.getItemId() == R.id.doneButton && presenter != null) {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_207, AnalyticsContract.ContentType.NEW_GROUP_CHAT_CREATE);
            final Activity activity = getActivity();
            if (activity != null) {
                final List<String> selectedNumbers = presenter.getSelectedNumbers();
                if (resultInActivity) {
                    // The selection reaches createGroup only when the host is a
                    // CreateConversationActivity; the click is consumed either way.
                    if (activity instanceof CreateConversationActivity) {
                        ((CreateConversationActivity) activity).createGroup(selectedNumbers);
                    }
                } else {
                    // The numbers travel as an ArrayList extra under EXTRA_USERS_LIST together
                    // with RESULT_OK, and the activity then closes.
                    Intent intent = new Intent().putStringArrayListExtra("EXTRA_USERS_LIST", ListUtils.toArrayList(selectedNumbers));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
            return true;
        }
        return false;
    }

    private void updateDoneTitle(int count) {
        // Example: count 0 or 1 shows doneButtonTitle, count 3 shows doneButtonTitleMany. Callers
        // must make sure doneMenuItem is non-null.
        if (count <= 1) {
            doneMenuItem.setTitle(doneButtonTitle);
        } else {
            doneMenuItem.setTitle(doneButtonTitleMany);
        }
    }

    /**
     * Left empty because this screen has neither a chat search mode nor a chat header to refresh.
     */
    @Override
    protected void setChatSearchMode(boolean mode) {
    }

    @Override
    protected void refreshChatHeader() {
    }

    @Override
    public void updateCounter(boolean needsUpdate, int count) {
        // Ignored until onViewCreated has found the Done item, so early counter updates are
        // dropped.
        if (doneMenuItem != null) {
            doneMenuItem.setEnabled(needsUpdate);
            updateDoneTitle(count);
        }
    }

    @Override
    protected boolean isSingleUserMode() {
        // Multi-select screen, so single-user mode is off.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        final FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof CreateConversationActivity) {
            // Ids are handed over only when at least one is selected; returning false leaves the
            // back press to the default handling.
            final long[] selectedUserIds = presenter.getSelectedIds();
            if (selectedUserIds.length > 0) {
                ((CreateConversationActivity) activity).setSelectedUserIds(selectedUserIds);
            }
        }
        return false;
    }
}
