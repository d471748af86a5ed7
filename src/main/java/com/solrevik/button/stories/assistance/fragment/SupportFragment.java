/*
 * Runs the support-chat screen for one conversation: a message list, a send box, in-list search
 * and a multi-select mode for deleting, resending and forwarding messages. Data work goes to a
 * presenter taken from a shared holder, which is attached in onResume and detached in onPause.
 * Event-bus handlers run on background threads and ask the presenter for full or partial reloads.
 * The presenter answers through the view-interface callbacks, which post to the UI thread and
 * notify the adapter. Search state lives in the adapter as an array of matching item positions
 * plus an index into it.
 */
package com.solrevik.button.stories.assistance.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseActivity;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.database.BEConversationItemUpdate;
import com.solrevik.button.database.BEMessageItemDeleted;
import com.solrevik.button.database.BEMessageItemInserted;
import com.solrevik.button.database.BEMessageItemUpdated;
import com.solrevik.button.database.BEUserItemUpdate;
import com.solrevik.button.database.ModelItemEvent;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.emoji.EmojiconEditText;
import com.solrevik.button.eventbus.common.network.BEServerConnectStatus;
import com.solrevik.button.eventbus.conversation.BEUpdateMessagesList;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.NetworkStatusManager;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.stories.assistance.presenters.SupportPresenter;
import com.solrevik.button.stories.assistance.presenters.SupportPresenterInterface;
import com.solrevik.button.stories.assistance.presenters.SupportViewInterface;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.common.dialogs.ClearConversationFragment;
import com.solrevik.button.stories.common.widget.ItemClickListener;
import com.solrevik.button.stories.common.widget.ItemLongClickListener;
import com.solrevik.button.stories.conversation.OpenedConversationHolder;
import com.solrevik.button.stories.conversation.fragments.BaseChatFragment;
import com.solrevik.button.stories.conversation.widgets.itemdecoration.MessagesItemDecoration;
import com.solrevik.button.stories.faq.activity.FaqsActivity;
import com.solrevik.button.stories.share.SelectConversationActivity;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.MessageTypingManager;
import com.solrevik.button.utils.NotificationManager;
import com.solrevik.button.utils.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's view, as the decorator's redraw listener and as the adapter's click and
 * long-click listener. The decorator and the adapter get this fragment as those listeners in
 * onViewCreated.
 */
public class SupportFragment extends BaseChatFragment implements SupportViewInterface, MessagesItemDecoration.UpdateDecoratorListener,
        ItemClickListener, ItemLongClickListener {

    /**
     * Message input. Its text is sent by the send button, saved as a draft in onPause and replaced
     * with the stored draft in updateEditField.
     */
    @BindView(R.id.inputText) EmojiconEditText editTextForSend;
    /**
     * Container of the input row, made visible again by openKeyboard before the input takes focus.
     */
    @BindView(R.id.edit_layout) View editLayout;

    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Bundle key for the last completely visible list position, written in onSaveInstanceState and
     * read back in onCreate.
     */
    private static final String POSITION = "POSITION";
    /**
     * Request code for the conversation picker that the forward action starts; onActivityResult
     * handles only this code itself and passes every other code to super.
     */
    private static final int REQUEST_FORWARD = 13;
    /**
     * Position to scroll to after the first reload. conversationMessagesUpdated uses it only when
     * it is above zero and then resets it to 0, so a saved 0 or -1 falls back to the scroll-to-end
     * check.
     */
    private int position;
    /**
     * Read from the fragment arguments in onCreate; it stays 0 when no arguments were set.
     */
    private long conversationId;
    /**
     * Conversation picked for forwarding. It is set in onActivityResult and used in onResume,
     * which sets it to -1 so that one pick forwards only once.
     */
    private long readyForForwardConversationId;
    /**
     * connected mirrors NetworkStatusManager; assistanceConnected becomes true only when
     * setConnectState receives 2 and is what areParticipantsConnected reports.
     */
    private boolean connected, assistanceConnected;
    /**
     * True until the first scroll after a reload. While it is set, scrolls jump with
     * scrollToPosition; after that they use smoothScrollToPosition.
     */
    private boolean firstLoad = true;

    private MessagesItemDecoration messagesDecorator;

    /**
     * Starts as the NONE instance so calls made before onViewCreated never hit a null field;
     * onViewCreated replaces it with the shared support presenter.
     */
    private SupportPresenterInterface presenter = SupportPresenterInterface.NONE;

    //Actionbar items
    private MenuItem searchItem, searchUp, searchDown;
    private SearchView searchView;

    /**
     * Non-null only while the multi-select mode is open. The click handlers test it to choose
     * between extending the selection and starting the mode, and onDestroyActionMode clears it.
     */
    private ActionMode actionMode;

    /**
     * Stores the id under EXTRA_CONVERSATION_ID, which onCreate reads back. The Long argument is
     * unboxed by putLong, so passing null throws a NullPointerException.
     */
    public static SupportFragment newInstance(Long conversationId) {
        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putLong("EXTRA_CONVERSATION_ID", conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void notifyTyping() {
        // Forwards the typing signal to the presenter; onPause later calls stopUserTyping on it.
        presenter.startUserTyping();
    }

    @Override
    protected boolean areParticipantsConnected() {
        // Reflects only the last state given to setConnectState, not the network status kept in
        // connected.
        return assistanceConnected;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.conversation_messages_support, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The larger screen side is the same in portrait and landscape. For example, a 1080 by
        // 1920 display passes 1920 to setLayoutManager either way.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        setLayoutManager(max);
        // The presenter is fetched here, but it is attached only in onResume with the context and
        // conversation id.
        presenter = ButtonPresentersHolder.getInstance().getSupportPresenter();

        recyclerView.setItemAnimator(null);//Disable item animations

        // This fragment is passed as both click listeners, so taps and long presses on rows arrive
        // in onItemClick and onLongItemClick with the adapter position.
        createMessagesAdapter(SupportFragment.this, SupportFragment.this);
        recyclerView.setAdapter(adapter);

        // The decorator calls back into updateDecorator when it needs the list's decorations
        // redrawn.
        messagesDecorator = new MessagesItemDecoration(getActivity(), SupportFragment.this);
        recyclerView.addItemDecoration(messagesDecorator);

        toolbar.setTitle(R.string.assistance_chat_name);

        // The navigation icon acts as back; the activity check covers a click that arrives after
        // the fragment has left its activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if(activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return handleMenuItem(item);
            }
        });

        // The menu must be inflated before updateMenuItems, which finds every item by id and skips
        // any item it cannot find.
        toolbar.inflateMenu(R.menu.menu_button_support);
        updateMenuItems();

        // Removed again in onDestroyView, so the watcher does not outlive the view.
        editTextForSend.addTextChangedListener(textWatcher);
        setupTextFilter();

        // Passes false to the base class's keyboard placeholder.
        showFakeKeyboardPlaceholder(false);

        // Asks the presenter to check for a saved draft; any result comes back through
        // updateEditField.
        presenter.checkTextInDraftMessage();
    }

    /**
     * Called from onViewCreated, conversationItemUpdated and conversationUsersUpdated on the same
     * menu. Each call tints the icons again, resets the search items and arrows to hidden and
     * installs new listeners that replace the earlier ones.
     */
    private void updateMenuItems() {
        if (toolbar != null) {
            final Menu menu = toolbar.getMenu();
            if(menu != null) {
                // The settings item is enabled here. The search listeners below hide it while
                // search is open and show it again when search collapses.
                final MenuItem settingsMenuItem = menu.findItem(R.id.group_settings);
                if(settingsMenuItem != null){
                    settingsMenuItem.setEnabled(true);
                    tintActionBarIcon(settingsMenuItem);
                }

                searchUp = menu.findItem(R.id.search_up);
                if (searchUp != null) {
                    tintActionBarIcon(searchUp);
                    searchUp.setVisible(false);
                }

                searchDown = menu.findItem(R.id.search_down);
                if (searchDown != null) {
                    tintActionBarIcon(searchDown);
                    searchDown.setVisible(false);
                }

                // The real search item stays hidden until the action_search_placeholder menu entry
                // makes it visible and expands it.
                searchItem = menu.findItem(R.id.action_search);
                if (searchItem != null) {
                    searchItem.setVisible(false);

                    // This assumes the menu item's action view is a support SearchView; the query
                    // listener set here is removed in onDestroyView.
                    searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
                    searchView.setOnQueryTextListener(new SearchViewTextListener());

                    // Expanding the item opens the keyboard. Collapsing it clears the presenter's
                    // search with null and restores the normal toolbar: settings shown, arrows and
                    // search item hidden.
                    MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            openKeyboard();
                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            presenter.searchText(null);
                            if (settingsMenuItem != null) {
                                settingsMenuItem.setVisible(true);
                            }
                            if (searchUp != null) {
                                searchUp.setVisible(false);
                            }
                            if (searchDown != null) {
                                searchDown.setVisible(false);
                            }
                            if (searchItem != null) {
                                searchItem.setVisible(false);
                            }
                            return true;
                        }
                    });
                    // Opening the search box hides settings and shows both arrows disabled. They
                    // stay disabled until updateSearchArrows enables them once a current match
                    // exists.
                    searchView.setOnSearchClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (settingsMenuItem != null) {
                                settingsMenuItem.setVisible(false);
                            }
                            if (searchUp != null) {
                                searchUp.setVisible(true);
                                searchUp.setEnabled(false);
                            }
                            if (searchDown != null) {
                                searchDown.setVisible(true);
                                searchDown.setEnabled(false);
                            }
                        }
                    });

                    // The base class's restyleSearchView is applied to the search box once its
                    // listeners are set.
                    restyleSearchView(searchView);
                }
            }
        }
    }

    /**
     * Items without an icon are left as they are; otherwise the icon is replaced with a tinted
     * copy from ImageUtils.
     */
    private void tintActionBarIcon(MenuItem menuItem){
        Drawable icon = menuItem.getIcon();
        if(icon != null){
            menuItem.setIcon(ImageUtils.tintDrawableActionBarIcons(getActivity(), icon));
        }
    }

    @Override
    public void updateDecorator() {
        if (recyclerView != null) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.invalidateItemDecorations();
                        recyclerView.invalidate();
                    }
                });
            }
        }
    }

    /**
     * Returns true for the ids it handles so the toolbar treats the click as consumed, and false
     * for any other id.
     */
    private boolean handleMenuItem(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.search_up: {
                handleSearchMenuItem(false);
                result = true;
                break;
            }
            case R.id.search_down: {
                handleSearchMenuItem(true);
                result = true;
                break;
            }
            case R.id.action_faqs:{
                // Opens the FAQ screen with EXTRA_USE_PUBLIC_FAQ_LINK set to false.
                Intent intent = new Intent(getActivity(), FaqsActivity.class)
                        .putExtra("EXTRA_USE_PUBLIC_FAQ_LINK", false);
                startActivity(intent);
                result = true;
                break;
            }
            case R.id.action_search_placeholder: {
                // Makes the real search item visible, then expands it, which fires
                // onMenuItemActionExpand and so opens the keyboard.
                if (searchItem != null) {
                    searchItem.setVisible(true);
                    MenuItemCompat.expandActionView(searchItem);
                }
                result = true;
                break;
            }
            case R.id.action_clear_conversation: {
                // Shows the clear-conversation dialog for this conversation id on the activity's
                // fragment manager under the tag CLEAR_CONVERSATION.
                ClearConversationFragment clearConversationFragment = ClearConversationFragment.newInstance(conversationId);
                clearConversationFragment.show(getActivity().getSupportFragmentManager(), "CLEAR_CONVERSATION");
                result = true;
                break;
            }
            default:{
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * The adapter's search positions are item positions of matches in ascending order, and its
     * current search item is an index into that array, with -1 meaning none chosen. For example,
     * with positions [4, 10, 25], index 1, goDown and positions 8 to 20 completely visible: the
     * index becomes 2, rows 10 and 25 are redrawn and the list scrolls to 25.
     */
    private void handleSearchMenuItem(boolean goDown) {
        if (adapter == null || layoutManager == null) {
            return;
        }
        // A null array means no search results are stored, so only the arrows are refreshed.
        Integer[] searchTextPositions = adapter.getSearchPositions();
        if (null != searchTextPositions) {
            int oldPos = adapter.getCurrentSearchItem();
            int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // With no current match, the nearest match outside the visible range is chosen. This
            // needs at least one completely visible row, since -1 from the layout manager means
            // none.
            if (oldPos == -1) {
                if (firstPosition != -1 && lastPosition != -1) {
                    findNearSearchPositionAndScroll(firstPosition, lastPosition, searchTextPositions);
                }
            } else if (goDown && oldPos < searchTextPositions.length - 1) {
                int newItem = searchTextPositions[oldPos + 1];
                adapter.setCurrentSearchItem(oldPos + 1);
                // Both the old and the new match rows are redrawn so the highlight moves from one
                // to the other.
                adapter.notifyItemChanged(searchTextPositions[oldPos]);
                adapter.notifyItemChanged(newItem);
                if (newItem < firstPosition || newItem > lastPosition && recyclerView != null) {
                    recyclerView.scrollToPosition(newItem);
                }
            } else if (!goDown && oldPos > 0 && oldPos < searchTextPositions.length) {
                int newItem = searchTextPositions[oldPos - 1];
                adapter.setCurrentSearchItem(oldPos - 1);
                adapter.notifyItemChanged(searchTextPositions[oldPos]);
                adapter.notifyItemChanged(newItem);
                if (newItem < firstPosition || newItem > lastPosition && recyclerView != null) {
                    recyclerView.scrollToPosition(newItem);
                }
            }
        }
        // Runs on every path, including when there are no results, so the arrows always match the
        // adapter's current index.
        updateSearchArrows();
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed and the adapter and decorator released before super.onDestroyView
        // runs.
        if (editTextForSend != null) {
            editTextForSend.removeTextChangedListener(textWatcher);
        }
        if (adapter != null) {
            adapter.detach();
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }
        if (messagesDecorator != null) {
            messagesDecorator.releaseResources();
        }

        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved position is restored only when the fragment is recreated; on a fresh start it
        // stays 0 and the list scrolls to the end instead.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(POSITION);
        }
        Bundle bundle = getArguments();
        if(bundle != null) {
            conversationId = bundle.getLong("EXTRA_CONVERSATION_ID");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (layoutManager != null) {
            // findLastCompletelyVisibleItemPosition returns -1 when no row is fully shown; that
            // value is saved as is and later ignored because only values above zero are used.
            int position = layoutManager.findLastCompletelyVisibleItemPosition();
            outState.putInt(POSITION, position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();

        // Records this conversation as the open one; onPause reports it closed again.
        OpenedConversationHolder.getInstance().opened(context, conversationId);

        // attachView comes first because every later presenter call in this method, including the
        // forward, depends on the attached view and conversation id.
        presenter.attachView(context, this, conversationId);
        // The network state is read on each resume because connection events that arrived while
        // paused may have changed it.
        connected = NetworkStatusManager.getInstance().isConnected();
        checkSendEnabled();
        presenter.checkTextInDraftMessage();
        presenter.connectAssistance();

        // onActivityResult runs before onResume, so a pick from the forward picker is stored there
        // and sent here once the presenter is attached again.
        if (readyForForwardConversationId > 0) {
            long convId = readyForForwardConversationId;
            readyForForwardConversationId = -1;
            presenter.forwardPreparedMessages(convId);
        }
        // After the list is requested, the base class's background settings are applied, then this
        // conversation's typing indicators and the support notification are cleared, since the
        // chat is now on screen.
        updateScreen();
        applyBackgroundSettings();
        MessageTypingManager.getInstance().deleteAllTypings(context, conversationId);
        NotificationManager.clearAssistanceNotification(context);
        // Reports the screen to analytics with the ids exactly as given.
        AnalyticsHolder.getInstance().showScreen("screen19", "support", "support-chat");//Support view
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void connectionChanged(BEServerConnectStatus connectionChanged) {
        ButtonLogger.info("Conversation", "Connection Changed " + getConnectionTypeString(connectionChanged.getConnectStatus()));
        connected = NetworkStatusManager.getInstance().isConnected();
        checkSendEnabled();
        if (connected) {
            presenter.checkTextInDraftMessage();
            presenter.connectAssistance();
        }
    }

    @Override
    public void updateScreen() {
        presenter.requestUpdateScreen(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs in reverse order to onResume: the conversation is marked closed, the draft is saved
        // while the input still exists, typing stops and the assistance link drops. The presenter
        // is detached last so the earlier calls still reach an attached presenter.
        OpenedConversationHolder.getInstance().closed();

        if (editTextForSend != null && editTextForSend.getText() != null) {
            presenter.saveDraft(editTextForSend.getText().toString());
        }
        presenter.stopUserTyping();
        presenter.disconnectAssistance();
        presenter.detachView(getActivity());
    }

    /**
     * After 50 ms, scrolls to the end on the first load, or when the last visible row is within 15
     * rows of the end. With 100 messages, a last visible row of 90 scrolls since 90 is above 85,
     * while a last visible row of 80 does not. firstLoad is cleared on the first run even if the
     * list is empty.
     */
    private void scrollToLastIfNeed(final List<MessageItem> list) {
        if (!isDetached() && recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null && null != list) {
                        int size = list.size();
                        // This cast assumes the base class installed a LinearLayoutManager on the
                        // list.
                        int cur = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        if (firstLoad || cur > size - 15) {
                            if (list.size() > 0) {
                                if (firstLoad) {
                                    recyclerView.scrollToPosition(size);
                                } else {
                                    recyclerView.smoothScrollToPosition(size);
                                }
                            }
                            firstLoad = false;
                        }
                    }
                }
            }, 50);

        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void updateMessageList(BEUpdateMessagesList updateMessagesList) {
        if (getActivity() != null && isVisible()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        if (recyclerView != null) {
                            // Any running fling is stopped before the data under it is replaced.
                            recyclerView.stopScroll();
                        }
                        presenter.requestConversationMessages(adapter, null, null, null, null);
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void updateViews(ModelItemEvent modelItemEvent) {
        Activity activity = getActivity();
        if (activity != null) {
            if (modelItemEvent instanceof BEMessageItemUpdated) {
                MessageItem messageItem = MessageItemRepository.getMessageItemWithId(activity, ((BEMessageItemUpdated) modelItemEvent).getId());

                // getConversationId returns a Long, and comparing it with the long field unboxes
                // it, so == compares values; the null check before it keeps the unboxing from
                // throwing.
                if (messageItem != null && messageItem.getConversationId() != null && messageItem.getConversationId() == conversationId) {
                    presenter.requestConversationMessages(adapter, null, new long[]{messageItem.getId()}, null, null);
                }
                // Only when a conversation item has been loaded and the message's state is 5 is
                // the stored message rewritten with state 6; this check does not look at which
                // conversation the message belongs to.
                if (conversationItem != null && null != messageItem && null != messageItem.getState() && messageItem.getState() == 5) {
                    messageItem.setState(6);
                    MessageItemRepository.update(getContext(), messageItem);
                }
            }
            if (modelItemEvent instanceof BEMessageItemInserted) {
                MessageItem messageItem = MessageItemRepository.getMessageItemWithId(activity, ((BEMessageItemInserted) modelItemEvent).getId());

                if (messageItem != null && messageItem.getConversationId() != null && messageItem.getConversationId() == conversationId) {
                    // Inserted messages with a null or zero state do not trigger a partial reload.
                    if (messageItem.getState() != null && messageItem.getState() != 0) {
                        presenter.requestConversationMessages(adapter, new long[]{messageItem.getId()}, null, null, null);
                    }
                }
                if (conversationItem != null && null != messageItem && null != messageItem.getState() && messageItem.getState() == 5) {
                    messageItem.setState(6);
                    MessageItemRepository.update(getContext(), messageItem);
                }
            } else if (modelItemEvent instanceof BEMessageItemDeleted) {
                BEMessageItemDeleted messageItemDeleted = (BEMessageItemDeleted) modelItemEvent;
                // Events with an id of 0 or less are ignored.
                if (messageItemDeleted.getId() > 0) {
                    // type 9 marks a removed typing indicator
                    if (messageItemDeleted.getType() == 9) {
                        presenter.requestConversationMessages(adapter, null, null, new long[]{messageItemDeleted.getId()}, null);
                    } else {
                        presenter.requestConversationMessages(adapter, null, null, null, new long[]{messageItemDeleted.getId()});
                    }
                }
            } else if (modelItemEvent instanceof BEConversationItemUpdate) {
                // Only updates for this conversation reload the item; the result arrives through
                // conversationItemUpdated.
                if (((BEConversationItemUpdate) modelItemEvent).getConversationItemId() != null && ((BEConversationItemUpdate) modelItemEvent).getConversationItemId() == conversationId) {
                    presenter.requestConversationItem();
                }
            } else if (modelItemEvent instanceof BEUserItemUpdate) {
                // Any user update reloads the participant list, whichever conversation it
                // concerns; the result arrives through conversationUsersUpdated.
                presenter.requestConversationUsers();
            }
        }
    }

    @Override
    public void updateEditField(final MessageItem draftMessage) {
        // Posted to the input's own queue so the text is set on the UI thread. A null draft or
        // draft text leaves the field unchanged.
        editTextForSend.post(new Runnable() {
            @Override
            public void run() {
                if (editTextForSend != null && draftMessage != null && draftMessage.getText() != null) {
                    editTextForSend.setText(draftMessage.getText());
                }
            }
        });
    }

    @Override
    public void searchItemsUpdated(final SupportPresenter.MessagesObject messagesObject) {
        if (adapter != null) {
            adapter.setSearchPositions(messagesObject.getSearchTextPositions());
        }

        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.stopScroll();

                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        Integer[] searchTextPositions = messagesObject.getSearchTextPositions();
                        if (null != searchTextPositions) {
                            boolean searchTextOnTheScreen = false;
                            if (firstPosition != -1 && lastPosition != -1) {
                                for (int i = firstPosition; i <= lastPosition; i++) {
                                    // binarySearch returns a non-negative index only for an exact
                                    // match, and it depends on the array being in ascending order.
                                    int index = Arrays.binarySearch(searchTextPositions, i);
                                    if (index > -1) {
                                        adapter.setCurrentSearchItem(index);
                                        searchTextOnTheScreen = true;
                                    }
                                }
                                if (!searchTextOnTheScreen) {
                                    findNearSearchPositionAndScroll(firstPosition, lastPosition, searchTextPositions);
                                }
                            }
                            if (adapter == null) {
                                if (searchDown != null) {
                                    searchDown.setEnabled(false);
                                }
                                if (searchUp != null) {
                                    searchUp.setEnabled(false);
                                }
                            } else {
                                updateSearchArrows();
                            }
                        } else {
                            // No results: both arrows are disabled and the current match is
                            // cleared.
                            if (searchDown != null) {
                                searchDown.setEnabled(false);
                            }
                            if (searchUp != null) {
                                searchUp.setEnabled(false);
                            }
                            if (adapter != null) {
                                adapter.setCurrentSearchItem(-1);
                            }
                        }
                        if (firstPosition != -1 && lastPosition != -1) {
                            // Redraws only the visible rows so their highlights follow the new
                            // search. For rows 10 to 20, this notifies 11 items starting at 10.
                            adapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Up is enabled unless the first match is current, and down unless the last one is. With 3
     * matches, index 0 enables only down and index 2 enables only up; with a single match, both
     * are off.
     */
    private void updateSearchArrows() {
        int index = adapter.getCurrentSearchItem();
        if (index == -1) {
            if (searchDown != null) {
                searchDown.setEnabled(false);
            }
            if (searchUp != null) {
                searchUp.setEnabled(false);
            }
        } else {
            searchUp.setEnabled(index != 0);
            int size = adapter.getSearchPositions() == null ? 0 : adapter.getSearchPositions().length;
            searchDown.setEnabled(index != size - 1);
        }
    }

    /**
     * Walks the matches in ascending order. low keeps the last match before the visible range and
     * high stops at the first match after it, and the match after is preferred. With rows 10 to 20
     * visible and matches [3, 7, 12, 25, 30], index 3 (row 25) becomes current; with [3, 7] it is
     * row 7. If all matches are visible, nothing changes.
     */
    private void findNearSearchPositionAndScroll(int firstVisiblePosition, int lastVisiblePosition, Integer[] searchTextPositions) {
        if (null == searchTextPositions) {
            if (adapter != null) {
                adapter.setCurrentSearchItem(-1);
            }
            return;
        }
        int firstLowPosition = -1, firstHighPosition = -1, searchPositionLow = -1, searchPositionHigh = -1;
        for (int i = 0; i < searchTextPositions.length; i++) {
            int pos = searchTextPositions[i];
            if (pos < firstVisiblePosition) {
                firstLowPosition = pos;
                searchPositionLow = i;
            } else if (pos > lastVisiblePosition) {
                firstHighPosition = pos;
                searchPositionHigh = i;
                break;
            }
        }
        int scrollPosition = -1;
        if (adapter != null) {
            if (firstHighPosition > -1) {
                adapter.setCurrentSearchItem(searchPositionHigh);
                scrollPosition = firstHighPosition;
            } else if (firstLowPosition > -1) {
                adapter.setCurrentSearchItem(searchPositionLow);
                scrollPosition = firstLowPosition;
            }
        }
        if (scrollPosition > -1) {
            // The chosen row is redrawn and the scroll is posted only while the fragment is
            // visible; the current index is already set either way.
            if (isVisible()) {
                final int scrollPos = scrollPosition;
                adapter.notifyItemChanged(scrollPos);
                if (recyclerView != null) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(scrollPos);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The intent data is read only for RESULT_OK. A missing or non-positive id, or any other
        // result code, shows the canceled message; a valid id is forwarded in onResume.
        if (requestCode == REQUEST_FORWARD) {
            if (resultCode == Activity.RESULT_OK) {
                long id = data.getLongExtra("EXTRA_CONVERSATION_ID", -1);
                if (id < 1) {
                    showSnackBar(R.string.canceled);
                } else {
                    readyForForwardConversationId = id;
                }
            } else {
                showSnackBar(R.string.canceled);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void startImageConversation(Uri resultUri, String caption) {
    }

    @OnClick(R.id.buttonSend)
    public void onClickSend() {
        // sendDisabled is kept up to date by the base class's checkSendEnabled; the text is handed
        // to the presenter before the field is cleared.
        if (!sendDisabled && editTextForSend != null) {
            presenter.send(editTextForSend.getText());
            editTextForSend.setText("");
        }
    }

    @Override
    public void openKeyboard() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editLayout.setVisibility(View.VISIBLE);
                    editTextForSend.requestFocus();
                    ViewHelper.setKeyboardVisibility(editTextForSend, true);
                }
            });
        }
    }

    @Override
    public void setConnectState(final int connectState) {
        // Posted to the UI thread. Values other than 0, 1 and 2 leave the subtitle and flag
        // unchanged but still recheck sending; nothing happens without a toolbar.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(toolbar != null){
                        // 0 - disconnected, 1 - connecting, 2 - connected
                        switch (connectState) {
                            case 2: {
                                toolbar.setSubtitle(R.string.service_open);
                                assistanceConnected = true;
                                break;
                            }
                            case 1: {
                                toolbar.setSubtitle(R.string.connecting);
                                assistanceConnected = false;
                                break;
                            }
                            case 0: {
                                toolbar.setSubtitle(R.string.disconnected);
                                assistanceConnected = false;
                                break;
                            }
                        }
                        checkSendEnabled();
                    }
                }
            });

        }
    }

    @Override
    public void conversationItemUpdated(final ConversationItem conversationItem) {
        this.conversationItem = conversationItem;
        updateMenuItems();
        updateAllRead();
    }

    /**
     * First marks this conversation's messages read for the main user, then counts what is still
     * unread and saves that count on the conversation item. Doing it in this order lets the count
     * reflect the marking; for example, if the count comes back 0, 0 is stored.
     */
    private void updateAllRead() {
        Context context = getActivity();
        if (context != null) {
            UserItem userItem = UserItemRepository.getMainUserItem(context);
            if (userItem != null) {
                MessageItemRepository.updateToMarkedAsRead(context, conversationId, userItem.getId());

                if (conversationItem != null) {
                    int unread = MessageItemRepository.countAllUnreadMessagesForConversationId(context, userItem.getId(), conversationId);
                    conversationItem.setUnreadMessages(unread);
                    ConversationRepository.update(context, conversationItem);
                }
            }
        }
    }

    @Override
    public void conversationUsersUpdated(List<CombinedContact> users) {
        this.usersInConversation = users;
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMenuItems();
                    if (messagesDecorator != null) {
                        messagesDecorator.setUsersInConversation(usersInConversation, UserItemRepository.getMainUserItem(activity));
                    }
                    if (recyclerView != null) {
                        recyclerView.invalidateItemDecorations();
                    }
                    if (usersInConversation.size() > 0) {
                        UserItem userItem = usersInConversation.get(0).getUserItem();
                        // user state 4 marks the assistance user
                        if (userItem != null && Values.equal(userItem.getUserState(), 4)) {
                            if (messagesDecorator != null) {
                                messagesDecorator.setAssistanseUserId(userItem.getId());
                            }
                            // Redraws the decorations again after the decorator learns the
                            // assistance user id, so rows pick up that id.
                            recyclerView.invalidateItemDecorations();
                        }
                        checkSendEnabled();
                    }
                }
            });
        }
    }

    @Override
    public void conversationMessagesUpdated(final SupportPresenter.MessagesObject messagesObject) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.stopScroll();
                    }
                    if (adapter != null && null != messagesObject) {
                        final List<MessageItem> list = messagesObject.getMessageItems();

                        List<Integer> updated = messagesObject.getUpdated();
                        List<Integer> inserted = messagesObject.getInserted();
                        List<Integer> deletedTyping = messagesObject.getDeletedTyping();
                        List<Integer> deleted = messagesObject.getDeleted();

                        if (deletedTyping != null) {
                            for (int i : deletedTyping) {
                                int size = adapter.getItemCount();
                                if (i < size) {
                                    adapter.notifyItemRemoved(i);
                                }
                            }
                        }

                        adapter.setMessages(list);

                        // When inserted, updated and removed-typing lists are all null, the whole
                        // list is refreshed, even if deleted ids are present.
                        if (inserted == null && updated == null && deletedTyping == null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            if (inserted != null) {
                                for (int i : inserted) {
                                    adapter.notifyItemInserted(i);
                                    // Each inserted or updated row schedules a delayed
                                    // scroll-to-end check.
                                    scrollToLastIfNeed(list);
                                }
                            }
                            if (updated != null) {
                                for (int i : updated) {
                                    adapter.notifyItemChanged(i);
                                    scrollToLastIfNeed(list);
                                }
                            }
                            if (deleted != null) {
                                // Deleted rows are notified as changed rather than removed, so the
                                // adapter keeps their positions and redraws them from the new
                                // list.
                                for (int i : deleted) {
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }

                        // A restored position wins once: it is reset to 0 and scrolled to after 10
                        // ms, jumping on the first load. Otherwise, the scroll-to-end check runs.
                        if (position > 0) {
                            final int scrollPosition = position;
                            position = 0;
                            if (!isDetached() && recyclerView != null) {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (recyclerView != null && null != list) {
                                            if (list.size() > 0) {
                                                if (firstLoad) {
                                                    recyclerView.scrollToPosition(scrollPosition);
                                                } else {
                                                    recyclerView.smoothScrollToPosition(scrollPosition);
                                                }
                                            }
                                            firstLoad = false;
                                        }
                                    }
                                }, 10);
                            }
                        } else {
                            scrollToLastIfNeed(list);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(int position) {
        ButtonLogger.info("Clicked : " + position);
        if (actionMode != null && adapter != null) {
            adapter.addSelectedPosition(position);
            actionMode.invalidate();
        }
    }

    @Override
    public void onLongItemClick(int position) {
        ButtonLogger.info("Clicked Long: " + position);
        if (actionMode != null && adapter != null) {
            adapter.addSelectedPosition(position);
            actionMode.invalidate();
        } else {
            if (adapter != null) {
                adapter.addSelectedPosition(position);
            }
            if (actionMode == null && adapter != null && adapter.getItemId(position) != -1) {
                ConversationActionMode actionModeCallback = new ConversationActionMode();
                actionMode = ((BaseActivity) getActivity()).startSupportActionMode(actionModeCallback);
            }
        }
    }

    /**
     * Each text change goes to the presenter for matching and to the adapter for highlighting;
     * matches come back through searchItemsUpdated. Returning false on submit leaves submission to
     * the SearchView's default handling.
     */
    private class SearchViewTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            presenter.searchText(newText);
            if (adapter != null) {
                adapter.setSearchText(newText);
            }
            return true;
        }
    }

    /**
     * Callback for the multi-select mode. Its menu comes from action_mode_chat, and all of its
     * methods read the selection from the adapter's action-mode positions.
     */
    private class ConversationActionMode implements ActionMode.Callback {

        ConversationActionMode() {

        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_mode_chat, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            final ArrayMap<Integer, Long> messagesPositions = adapter.getActionModePositions();

            MenuItem delete = menu.findItem(R.id.delete);
            MenuItem resend = menu.findItem(R.id.resend);
            MenuItem forward = menu.findItem(R.id.forward);
            if (null != messagesPositions) {
                if (messagesPositions.size() > 0) {
                    mode.setTitle("" + messagesPositions.size());
                    delete.setVisible(true);
                    forward.setVisible(true);
                    if (messagesPositions.size() == 1) {
                        Set<Integer> keyset = messagesPositions.keySet();
                        Integer itemKey = keyset.iterator().next();
                        // The map goes from adapter position to message id; with a single entry,
                        // its only key gives that id.
                        long id = messagesPositions.get(itemKey);

                        MessageItem messageItem = MessageItemRepository.getMessageItemWithId(getActivity(), id);
                        // state 3 marks a failed message
                        if (messageItem != null && messageItem.getState() != null && messageItem.getState() == 3) {
                            resend.setVisible(true);
                        } else {
                            resend.setVisible(false);
                        }
                    } else {
                        resend.setVisible(false);
                    }

                } else {
                    mode.setTitle("");
                    delete.setVisible(false);
                    resend.setVisible(false);
                    forward.setVisible(false);
                }
            } else {
                mode.setTitle("");
                delete.setVisible(false);
                resend.setVisible(false);
                forward.setVisible(false);
            }
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result;
            final ArrayMap<Integer, Long> messagesPositions = adapter.getActionModePositions();
            switch (item.getItemId()) {
                case R.id.delete: {
                    if (messagesPositions != null && messagesPositions.size() > 0) {
                        // Deletes the selected messages on the io scheduler. When that completes,
                        // a full list reload is requested through updateMessageList.
                        Observable.create(new Observable.OnSubscribe<Object>() {
                            @Override
                            public void call(Subscriber<? super Object> subscriber) {
                                if (subscriber != null && !subscriber.isUnsubscribed()) {
                                    try {
                                        for (Long id : messagesPositions.values()) {
                                            MessageItemRepository.deleteMessageItemWithId(getActivity(), id);
                                        }
                                    } catch (Throwable t) {
                                        subscriber.onError(t);
                                    }
                                    subscriber.onCompleted();
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                                .subscribe(new SimpleObserver<Object>() {

                                    @Override
                                    public void onCompleted() {
                                        if (adapter != null) {
                                            updateMessageList(null);
                                        }
                                    }
                                });
                    }
                    mode.finish();
                    result = true;
                    break;
                }
                case R.id.resend: {
                    if (messagesPositions != null && messagesPositions.size() > 0) {
                        final Context context = getActivity();
                        if (context != null) {
                            Observable.create(new Observable.OnSubscribe<Object>() {
                                @Override
                                public void call(Subscriber<? super Object> subscriber) {
                                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                                        try {
                                            // Positions are sorted so messages are resent in list
                                            // order; for example, keys 12, 5 and 9 are sent as 5,
                                            // 9 and 12. Each message in state 3 is set to state 1,
                                            // saved, then passed to the presenter.
                                            Collection<Integer> unsorted = messagesPositions.keySet();
                                            ArrayList<Integer> sorted = new ArrayList<>(unsorted);
                                            Collections.sort(sorted);
                                            for (Integer key : sorted) {
                                                long id = messagesPositions.get(key);
                                                MessageItem messageItem = MessageItemRepository.getMessageItemWithId(context, id);
                                                if (messageItem != null && messageItem.getState() == 3) {
                                                    messageItem.setState(1);
                                                    MessageItemRepository.update(getActivity(), messageItem);
                                                    presenter.sendMessage(messageItem);
                                                }
                                            }
                                        } catch (Throwable t) {
                                            subscriber.onError(t);
                                        }
                                        subscriber.onCompleted();
                                    }
                                }
                            }).subscribeOn(Schedulers.computation()).subscribe(EmptyObserver.INSTANCE);
                        }
                    }
                    mode.finish();
                    result = true;
                    break;
                }
                case R.id.forward: {
                    if (messagesPositions != null && messagesPositions.size() > 0) {
                        Observable.create(new Observable.OnSubscribe<ArrayList>() {
                            @Override
                            public void call(Subscriber<? super ArrayList> subscriber) {
                                // Collects the message ids in ascending position order, so
                                // forwarded messages keep their order in the list.
                                Collection<Integer> unsorted = messagesPositions.keySet();
                                ArrayList<Integer> sorted = new ArrayList<>(unsorted);
                                Collections.sort(sorted);
                                ArrayList<Long> result = new ArrayList<>();
                                for (Integer key : sorted) {
                                    result.add(messagesPositions.get(key));
                                }
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.computation()).subscribe(new SimpleObserver<ArrayList>() {
                            @Override
                            public void onNext(ArrayList arrayList) {
                                // The ids are stored in the presenter, then the conversation
                                // picker opens. Its result returns through onActivityResult with
                                // REQUEST_FORWARD, and onResume forwards to the chosen
                                // conversation.
                                presenter.setSelectedMessages(arrayList);

                                Intent intent = new Intent(getActivity(), SelectConversationActivity.class);
                                String share = getString(R.string.forward);
                                intent.putExtra("SHARE_TITLE", share);

                                startActivityForResult(intent, REQUEST_FORWARD);
                            }
                        });
                    }
                    mode.finish();
                    result = true;
                    break;
                }
                default: {
                    result = false;
                    break;
                }
            }
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the adapter's selection state and the field, so the next long press starts a
            // new mode.
            if (adapter != null) {
                adapter.closeActionMode();
            }
            actionMode = null;
        }
    }
}
