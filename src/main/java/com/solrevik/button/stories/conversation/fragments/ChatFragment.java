package com.solrevik.button.stories.conversation.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindBool;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.MainActivity;
import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CallHistoryHelper;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.emoji.EmojiconsKeyboard;
import com.solrevik.button.events.conversation.Cancel;
import com.solrevik.button.events.chat.OfferSelectedEvent;
import com.solrevik.button.events.conversation.Offset;
import com.solrevik.button.events.conversation.Pending;
import com.solrevik.button.events.conversation.Spare;
import com.solrevik.button.events.Signal;
import com.solrevik.button.events.message.settings.Threshold;
import com.solrevik.button.events.user.Nothing;
import com.solrevik.button.events.user.Username;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.requests.ItemIdRequest;
import com.solrevik.button.requests.KeyRequest;
import com.solrevik.button.requests.MessageInsertedEvent;
import com.solrevik.button.requests.MessageUpdatedEvent;
import com.solrevik.button.requests.RangeValue;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.call.dialogs.CallDialogFragment;
import com.solrevik.button.stories.call.dialogs.ConfirmationDialogFragment;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.common.SmsSyncManager;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.stories.common.dialogs.MessageDialog;
import com.solrevik.button.stories.common.recyclerview.RecyclerItemClickListener;
import com.solrevik.button.stories.common.widget.ItemSelectListener;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.CurrentConversation;
import com.solrevik.button.stories.conversation.activities.ChatActivity;
import com.solrevik.button.stories.conversation.activities.CropVideoActivity;
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.stories.conversation.adapters.GifAdapter;
import com.solrevik.button.stories.conversation.adapters.MediaItemsKeyboardAdapter;
import com.solrevik.button.stories.conversation.audio.AudioPlaybackManager;
import com.solrevik.button.stories.conversation.audio.AudioRecorderController;
import com.solrevik.button.stories.conversation.audio.AudioRecorderViewLayout;
import com.solrevik.button.stories.conversation.gif.CachedGif;
import com.solrevik.button.stories.conversation.presenters.conversation.ConversationPresenterImpl;
import com.solrevik.button.stories.conversation.presenters.conversation.ConversationRouter;
import com.solrevik.button.stories.conversation.presenters.conversation.ConversationView;
import com.solrevik.button.stories.conversation.queue.ConversationIdQueue;
import com.solrevik.button.stories.conversation.utils.MessageStatusUpdater;
import com.solrevik.button.stories.conversation.widgets.AspectRatioGifImageView;
import com.solrevik.button.stories.conversation.widgets.GifKeyboard;
import com.solrevik.button.stories.conversation.widgets.StickersKeyboard;
import com.solrevik.button.stories.conversation.widgets.decoration.BottomPaddingDecoration;
import com.solrevik.button.stories.conversation.widgets.decoration.BottomSpacingDecoration;
import com.solrevik.button.stories.conversation.widgets.decoration.SectionHeaderDecoration;
import com.solrevik.button.stories.friends.activities.AddUsersActivity;
import com.solrevik.button.stories.friends.fragments.HintDialogFragment;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.stories.media.TrimVideoActivity;
import com.solrevik.button.stories.share.SelectConversationActivity;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.MessageUpdateScheduler;
import com.solrevik.button.utils.MuteTimeOptions;
import com.solrevik.button.utils.PermissionUtils;
import com.solrevik.button.utils.SimpleTextWatcher;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.ViewAnimationUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solrevik.button.utils.VisibilityCheck;
import com.solrevik.button.websocket.WebsocketManager;
import com.solvarel.chat.details.adapter.renderers.AudioProgressRenderer;
import com.solvarel.common.Nullables;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Created through newInstance, which stores the conversation id, search text and message id as
 * arguments that onCreate reads back. The fragment is its own listener for dialogs, list rows, the
 * audio recorder, the GIF keyboard and presenter routing, so most interface methods below are
 * callbacks rather than public entry points.
 */
public class ChatFragment extends BaseChatFragment implements ConfirmationDialogFragment.ConfirmationListener, ValueChangeListener,
        ItemSelectListener, AudioRecorderViewLayout.StateListener, ConversationContentListener, ConversationRouter, VisibilityCheck {

    /**
     * One minute expressed in milliseconds (60000); on(KeyRequest) accepts at most one event per
     * interval of this length.
     */
    private static final long MIN_NOTIFY_INTERVAL = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);
    private GifKeyboard gifKeyboard;
    private StickersKeyboard stickersKeyboard;
    private EmojiconsKeyboard emojiKeyboard;

    /**
     * Time of the last KeyRequest that passed the throttle; -1 means none has passed yet, which
     * lets the first event through unconditionally.
     */
    private volatile long lastRefreshMillis = -1;

    /**
     * -1 means no conversation; set from the arguments, openConversation, onConversationChanged,
     * or, when still -1, from the presenter when the audio panel opens.
     */
    private long conversationId = -1;
    /**
     * Starts as the EMPTY view so calls made before onCreate have a target; onCreate replaces it
     * with the provider's conversation presenter.
     */
    protected ConversationView presenter = ConversationView.EMPTY;
    /**
     * True until the first automatic scroll; the first scroll jumps to its target, later ones
     * animate, and both scroll paths clear it.
     */
    private boolean initialScroll = true;
    /**
     * Guards the argument-supplied search so presenter.sendMessageWithId runs once per onCreate,
     * the first time applyMessageChanges sees data.
     */
    protected boolean searchTextHandled;

    protected String searchText;
    /**
     * Message id passed with the search text; -1 when the arguments did not carry one, because
     * putArguments writes it only together with non-empty search text.
     */
    private long openMessageId;
    protected boolean searchOpened;
    protected SearchView searchView;
    /**
     * Conversation picked as a forward target (request 13); -1 when none. The next attach callback
     * hands it to the presenter once and resets it.
     */
    private long pendingConversationId = -1L;
    private SharedPreferences preferences;
    /**
     * Characters still available for an SMS-out message; Integer.MAX_VALUE until the first count
     * arrives, so canSend allows sending before any count has been computed.
     */
    private int charsRemaining = Integer.MAX_VALUE;

    @BindView(R.id.sms_out_add)
    TextView smsOutAddView;
    @BindView(R.id.counter)
    TextView counterView;
    @BindView(R.id.error_view)
    TextView errorView;
    @BindView(R.id.root)
    ViewGroup root;
    /**
     * Boolean resource read by isCallAllowed; when false the call-state check is skipped entirely.
     */
    @BindBool(R.bool.call_available)
    boolean callAvailable;
    @BindView(R.id.fake_keyboard_placeholder)
    public FrameLayout fakeKeyboard;

    /**
     * Non-null while multi-select mode is active; taps and long presses toggle row selection
     * instead of opening items until onDestroyActionMode clears it.
     */
    private ActionMode actionMode;

    /**
     * Cached connection flag, read again from the websocket holder on each attach and on each
     * Threshold event.
     */
    private boolean networkConnected;

    @BindColor(R.color.black_solid)
    int colorBlack;
    @BindColor(R.color.red)
    int colorRed;
    @BindColor(R.color.light_gray_5)
    int titleBgColor;

    @BindView(R.id.gif_layout)
    View gifLayout;
    @BindView(R.id.gif_preview)
    AspectRatioGifImageView gifPreview;
    @BindView(R.id.edit_layout)
    LinearLayout editLayout;
    @BindView(R.id.bottom)
    View bottomView;
    @BindView(R.id.loading_view)
    VeonOverlayLoader loadingView;
    @BindView(R.id.root_bottom_sheet)
    ViewGroup rootBottomSheet;
    @BindView(R.id.bottom_sheet_list)
    ViewGroup bottomSheetList;
    @BindView(R.id.bottom_sheet_cancel)
    TextView bottomSheetCancel;
    @BindView(R.id.bottom_sheet_title)
    TextView bottomSheetTitle;
    @BindView(R.id.bottom_sheet_button)
    View bottomSheetButton;
    @BindView(R.id.more_keyboard)
    ImageView moreKeyboardIcon;
    @BindView(R.id.audio_keyboard)
    ImageView audioKeyboardIcon;
    @BindView(R.id.camera_keyboard)
    ImageView cameraKeyboardIcon;

    /**
     * A null conversation id is stored as -1. The search text and message id are written only when
     * the text is non-empty, so for an empty search onCreate reads the message id default of -1.
     */
    protected void putArguments(Long conversationId, boolean openSearch, String searchText, long messageId, boolean showCreatedNotification) {
        Bundle args = new Bundle();
        args.putLong("EXTRA_CONVERSATION_ID", conversationId != null ? conversationId : -1);
        args.putBoolean("EXTRA_OPEN_SEARCH", openSearch);
        if (!TextUtils.isEmpty(searchText)) {
            args.putString("EXTRA_SEARCH_TEXT", searchText);
            args.putLong("EXTRA_OPEN_MESSAGE_ID", messageId);
        }
        args.putBoolean("EXTRA_SHOW_CREATED_NOTIFICATION", showCreatedNotification);
        setArguments(args);
    }

    /**
     * Counts the SMS characters left for the given text on the computation scheduler and delivers
     * the count on the main thread. Any earlier count still in flight is unsubscribed first, so
     * fast typing only ever applies the newest text's count. The text in the editor itself is not
     * changed here.
     */
    private void setTextKeepSelection(final CharSequence text) {
        if (textLimitSubscription != null && !textLimitSubscription.isUnsubscribed()) {
            textLimitSubscription.unsubscribe();
        }
        textLimitSubscription = Observable.fromCallable((Callable<Integer>) () -> SmsSyncManager.getSmsCharsLeft(text))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Integer>() {
                    @Override
                    public void onNext(Integer count) {
                        updateCounter(count);
                    }

                    // Stores the count for canSend, then updates the counter view and the send
                    // button.
                    public void updateCounter(Integer count) {
                        charsRemaining = count;

                        Logger.debug("checkTextLimit: %d -> %d", text.length(), charsRemaining);

                        // The count arrives asynchronously, so the bound view can already be gone
                        // after onDestroyView; in that case only charsRemaining is updated.
                        if (counterView != null) {
                            // The counter stays hidden while more than 918 characters remain. For
                            // example 50 left shows a black "50", and -3 left shows a red "-3",
                            // which also makes canSend false.
                            if (charsRemaining > 918) {
                                counterView.setVisibility(View.GONE);
                            } else {
                                counterView.setVisibility(View.VISIBLE);
                                counterView.setTextColor(charsRemaining <= 0 ? colorRed : colorBlack);
                                counterView.setText(String.valueOf(charsRemaining));
                            }
                            updateSendVisibility();
                        }
                    }
                });
    }

    @Override
    protected void onReady() {
        Context cxt = getContext();
        long id = conversation.getId();
        NetworkServiceController.sendTyping(cxt, id);
    }

    /**
     * Convenience factory that does not open search; the created notification is never requested
     * through either factory.
     */
    public static ChatFragment newInstance(Long conversationId, String srchText, long msgId) {
        return newInstance(conversationId, false, srchText, msgId);
    }

    public static ChatFragment newInstance(Long conversationId, boolean openSearch, String srchText, long msgId) {
        // Writes arguments before the fragment is attached, which is when setArguments must be
        // called.
        ChatFragment fragment = new ChatFragment();
        fragment.putArguments(conversationId, openSearch, srchText, msgId, false);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Passing the larger screen dimension gives the same value in portrait and landscape, so a
        // rotation does not change the layout manager setup.
        setupLayoutManager(Math.max(dm.widthPixels, dm.heightPixels));

        // Item changes are announced by precise notify calls in applyMessageChanges; with no
        // animator those updates apply without an animation.
        recyclerView.setItemAnimator(null);
        // the message rows call the adapter's value listener on a tap and its select listener on a long press
        initAdapter(this::onItemSelected, this::onValueChanged);
        recyclerView.setAdapter(adapter);
        // Any finger-down on the message list first collapses open panels through onEditFocus;
        // returning false leaves scrolling and row clicks to the list.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    onEditFocus();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        //noinspection ConstantConditions
        editTextForSend.addTextChangedListener(messageTextWatcher);
        // Gaining focus in the editor calls presenter.setUnreadCount(0) unless the presenter's
        // message limit is 0 or 3; losing focus does nothing.
        editTextForSend.setOnFocusChangeListener((editorView, hasFocus) -> {
            int limit = presenter.getMessageLimit();
            if (hasFocus && limit != 0 && limit != 3) {
                presenter.setUnreadCount(0);
            }
        });
        installLengthFilter();

        // In message-limit state 3 the editor consumes its own touches, so the EditText's default
        // touch handling does not run. Only gestures whose first pointer sits at index 0 are
        // handled, and a finger-down places the cursor under the finger when there is text.
        editTextForSend.setOnTouchListener((v, event) -> {
            boolean handled = false;
            if (presenter.getMessageLimit() == 3) {
                // Resolves the index of the gesture's first pointer id; only index 0 is processed,
                // so other pointer layouts fall through unhandled and return false.
                int pointerIndex = MotionEventCompat.findPointerIndex(event, MotionEventCompat.getPointerId(event, 0));
                if (pointerIndex == 0) {
                    float x = MotionEventCompat.getX(event, pointerIndex);
                    float y = MotionEventCompat.getY(event, pointerIndex);
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: {
                            CharSequence text = editTextForSend.getText();
                            if (text != null && text.length() > 0) {
                                int pos = editTextForSend.getOffsetForPosition(x, y);
                                editTextForSend.setSelection(pos);
                            }
                            break;
                        }
                    }
                    handled = true;
                }
            }
            return handled;
        });


        // Runs after the adapter and listeners are in place, so the data the presenter pushes back
        // has a list to land in.
        presenter.refresh();

        bottomSheetTitle.setBackgroundColor(titleBgColor);
    }

    @Override
    protected boolean allowsGraphicOnly() {
        // Lets the base class send with no text while a GIF is selected.
        return selectedGif != null;
    }

    @Override
    public void onScreenStarted() {
        // Hides the soft keyboard over the editor; hideProgress also calls this after closing the
        // panels.
        ViewUtils.setKeyboardVisible(editTextForSend, false);
    }

    @Override
    protected void initAdapter(ValueChangeListener listener, ItemSelectListener itemSelectListener) {
        super.initAdapter(listener, itemSelectListener);

        // The playback manager is a shared singleton: it is initialised only the first time, but
        // each adapter setup cancels any stop it has scheduled.
        AudioPlaybackManager playbackManager = AudioPlaybackManager.getInstance();
        if (!playbackManager.isInitialized()) {
            playbackManager.init(getActivity());
        }
        playbackManager.cancelStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Offset offset) {
        if (conversation != null) {
            int position = offset.getOffset();
            MuteTimeOptions muteTimeOptions = MuteTimeOptions.getInstance(getContext());
            int mute = muteTimeOptions.getIntValues()[position];
            presenter.showStatus(true, mute, conversation);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Pending r) {
        int bottomState = presenter.getMessageLimit();
        if (bottomState == 4) {
            setFakeKeyboardVisible(false);
            showAudioKeyboardPlaceholder(false, false);
            showMediaKeyboardPanel(false, false);
            setEmojiKeyboardVisible(false);
            showGifKeyboardPanel(false);
            showStickersKeyboardPanel(false);
        }
    }

    @Override
    public void onDestroyView() {
        if (loadingView != null) {
            loadingView.stop();
        }

        if (editTextForSend != null) {
            editTextForSend.removeTextChangedListener(messageTextWatcher);
            editTextForSend.setOnFocusChangeListener(null);
        }

        if (adapter != null) {
            ConversationAdapter.stopAudio();
        }

        // Cleared so onDialogShown adds the item decorations again to the next view's RecyclerView
        // instead of skipping them.
        conversationViewInitialized = false;

        if (actionMode != null) {
            // Finishing the action mode runs onDestroyActionMode, which clears the adapter
            // selection and nulls actionMode.
            actionMode.finish();
        }

        super.onDestroyView();
    }

    /**
     * Passes the GIF control's id to presenter.setTypingIndicator and records analytics; no panel
     * is built in this method.
     */
    public void showGifKeyboard() {
        presenter.setTypingIndicator(R.id.gif_keyboard);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_578, AnalyticsContract.ContentType.GIFFS);
    }

    @SuppressWarnings("unused")
    @OnClick
    public void onClickDeleteGif() {
        // Removes the selected GIF preview and recomputes the send button, which hides again
        // unless the text has letters or digits.
        presenter.setUnreadCount(0);
        clearGifSelection();
        updateSendVisibility();
    }

    @OnClick
    public void onClickAudioKeyboard() {
        // The audio control is only activated and its icon widened to the keyboard item width
        // while isCallAllowed is true; the analytics click is recorded either way.
        if (isCallAllowed()) {
            presenter.setTypingIndicator(R.id.audio_button);
            ViewAnimationUtils.expandHorizontal(audioKeyboardIcon, getResources().getDimensionPixelSize(R.dimen.keyboard_item_width));
        }
        // A missing conversation is counted as one-to-one when choosing between the chat and group
        // analytics ids; the same rule is used in each analytics choice below.
        AnalyticsContract.ID id = (conversation == null || Nullables.isTrue(conversation.isOneToOne()))
                ? AnalyticsContract.ID.CLICK_10 : AnalyticsContract.ID.CLICK_29;
        AnalyticsEvents.trackClick(id, AnalyticsContract.ContentType.RECORD);
    }

    @SuppressWarnings("unused")
    @OnClick
    public void onClickCameraKeyboard() {
        presenter.setTypingIndicator(R.id.camera_keyboard);
        // Only sends the camera id to the presenter and logs which screen (chat or group chat) the
        // camera was opened from.
        boolean one2One = conversation == null || Nullables.isTrue(conversation.isOneToOne());
        if (one2One) {
            AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_4, AnalyticsContract.Category.CHAT,
                    AnalyticsContract.ContentType.CHAT_CAMERA);
        } else {
            AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_12, AnalyticsContract.Category.GROUP_CHAT,
                    AnalyticsContract.ContentType.GROUP_CHAT_CAMERA);
        }
    }

    public void showStickerKeyboard() {
        presenter.setTypingIndicator(R.id.sticker_keyboard);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1200, AnalyticsContract.ContentType.STICKERS);
    }

    public void showMediaKeyboard() {
        // Passes the media control id to the presenter; the grid itself is shown by
        // showMediaKeyboardPanel.
        presenter.setTypingIndicator(R.id.media_keyboard);
        AnalyticsContract.ID id = (conversation == null || Nullables.isTrue(conversation.isOneToOne()))
                ? AnalyticsContract.ID.CLICK_9 : AnalyticsContract.ID.CLICK_28;
        AnalyticsEvents.trackClick(id, AnalyticsContract.ContentType.CHAT_PHOTO_LIBRARY);
    }

    public void showShareContact() {
        presenter.setTypingIndicator(R.id.share_contact);
        AnalyticsContract.ID id = (conversation == null || Nullables.isTrue(conversation.isOneToOne()))
                ? AnalyticsContract.ID.CLICK_12 : AnalyticsContract.ID.CLICK_31;
        AnalyticsEvents.trackClick(id, AnalyticsContract.ContentType.ATTACH);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read on every creation, including after recreation, so searchTextHandled
        // is reset and the search runs again on the new instance.
        final Bundle extras = getArguments();
        if (extras != null) {
            conversationId = extras.getLong("EXTRA_CONVERSATION_ID", -1);
            searchText = extras.getString("EXTRA_SEARCH_TEXT");
            openMessageId = extras.getLong("EXTRA_OPEN_MESSAGE_ID", -1);
            searchTextHandled = false;
        }

        // The saved position is restored once by applyMessageChanges and then reset to 0.
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt("POSITION");
        }

        if (savedInstanceState != null) {
            // Restores the crop file name and an unconsumed share bundle so a crop or share that
            // was in progress during recreation can continue.
            captureImageName = savedInstanceState.getString("CAPTURE_IMAGE_FOR_CROP_NAME");
            shareBundle = savedInstanceState.getBundle("SHARE");
        }

        // Replaces the EMPTY placeholder; the presenter is attached later in onResume, not here.
        presenter = PresenterProvider.get().getConversationPresenter();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (layoutManager != null) {
            // Saves the last fully visible row; -1 is saved when no row is fully visible, and
            // applyMessageChanges only restores positions above 0.
            outState.putInt("POSITION", layoutManager.findLastCompletelyVisibleItemPosition());
        }

        if (!TextUtils.isEmpty(captureImageName)) {
            outState.putString("CAPTURE_IMAGE_FOR_CROP_NAME", captureImageName);
        }

        int bottomBarState = presenter.getMessageLimit();
        // The presenter's message-limit state is written under BOTTOM_BAR_STATE alongside the
        // other values.
        outState.putInt("BOTTOM_BAR_STATE", bottomBarState);

        if (shareBundle != null) {
            outState.putBundle("SHARE", shareBundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching on every resume pairs with releasePresenters in onPause, so the presenter is
        // only attached while the fragment is in the foreground.
        loadConversation();
    }

    private void loadConversation() {
        final Activity activity = getActivity();

        // Marks this conversation as the current one before attaching; releasePresenters clears it
        // again.
        CurrentConversation.getInstance().setConversation(activity, conversationId);

        // The callback runs once the presenter has the conversation loaded; everything that
        // depends on loaded data, such as share handling and queued media, waits for it.
        presenter.attach(activity, this, conversationId, () -> {
            networkConnected = WebsocketConnectionHolder.getInstance().isConnected();

            updateSendVisibility();

            updateBottomView();

            presenter.hideKeyboard();

            presenter.refresh();

            // Copies the forward target and resets it to -1 before handing it over, so a later
            // attach does not select it again.
            if (pendingConversationId > 0) {
                long id = pendingConversationId;
                pendingConversationId = -1;
                presenter.setSelectedMessageId(id);
            }

            // Hands the list adapter to the presenter through setAdapter.
            onScreenStopped();

            // Removes any scheduled message update for this conversation now that it is on screen.
            MessageUpdateScheduler.getInstance().removeMessage(activity, conversationId);

            // A share that arrived while the fragment was not resumed is processed here, after
            // attach, so the presenter is ready to send it.
            if (shareBundle != null) {

                handleShareIntent();
            }

            MessageStatusUpdater.getInstance(activity).setCurrentConversationId(conversationId);

            // Takes at most one id from the media queue per attach; onActivityResult runs before
            // onResume, so a gallery selection stored there is picked up by this call.
            handleSelectedMedia();

            if (conversation != null) {
                if (Nullables.isTrue(conversation.isOneToOne())) {
                    AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_2, AnalyticsContract.Category.CHAT,
                            AnalyticsContract.ContentType.CHAT_DETAIL);
                } else {
                    AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_10, AnalyticsContract.Category.GROUP_CHAT,
                            AnalyticsContract.ContentType.GROUP_CHAT_DETAIL);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // The created notification shows only on first creation, and the flag is removed from
            // the arguments so a later recreation does not show it again.
            if (savedInstanceState == null && extras.getBoolean("EXTRA_SHOW_CREATED_NOTIFICATION")) {
                onPositionSelected(R.string.chat_created);
                extras.remove("EXTRA_SHOW_CREATED_NOTIFICATION");
            }
        }

        // Clears the presenter's text 100 ms after activity creation.
        recyclerView.postDelayed(() -> presenter.clearText(), 100);
    }

    @Override
    public void onDestroy() {
        // onPause normally releases and nulls the recorder; this covers the case where it is still
        // held when the fragment is destroyed.
        if (audioRecorder != null) {
            audioRecorder.release();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(final Threshold r) {
        Logger.tag("Conversation").logInfo("Connection Changed %s",
                WebsocketManager.WebSocketManagerState.getConnectionTypeString(r.getLimit()));

        networkConnected = WebsocketConnectionHolder.getInstance().isConnected();
        updateSendVisibility();
        updateBottomView();

        if (networkConnected) {
            presenter.refresh();
        }
    }

    @Override
    protected boolean isSendAllowed() {
        // Sending is not restricted by this class; canSend carries the SMS length rule.
        return true;
    }

    @Override
    protected boolean canSend() {
        // Zero remaining characters still allows sending; for example -1 (one character over)
        // blocks it.
        return charsRemaining >= 0;
    }

    @Override
    public void onPositionSelected(int positionRes) {
        if (recyclerView != null) {
            Snackbar.make(recyclerView, getString(positionRes), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onScreenStopped() {
        presenter.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (editTextForSend != null && editTextForSend.getText() != null) {
            presenter.setTitle(editTextForSend.getText().toString());
        }

        if (audioRecorderView != null) {
            fakeKeyboard.removeAllViews();
            audioRecorderView = null;
        }

        if (mediaKeyboardView != null) {
            fakeKeyboard.removeAllViews();
            mediaKeyboardView = null;
        }

        if (moreOptionsView != null) {
            fakeKeyboard.removeAllViews();
            moreOptionsView = null;
        }

        if (audioRecorder != null) {
            audioRecorder.release();
            audioRecorder = null;
        }

        if (emojiKeyboard != null) {
            fakeKeyboard.removeAllViews();
            emojiKeyboard.release();
            emojiKeyboard = null;
        }

        if (gifKeyboard != null) {
            fakeKeyboard.removeAllViews();
            gifKeyboard = null;
        }

        if (mediaQuerySubscription != null && !mediaQuerySubscription.isUnsubscribed()) {
            mediaQuerySubscription.unsubscribe();
        }
        mediaQuerySubscription = null;

        releasePresenters();
    }

    /**
     * Clears the current-conversation marker, re-initialises the presenter and sets the status
     * updater to -1, so the conversation stops being treated as the open one while paused or
     * switching.
     */
    private void releasePresenters() {
        CurrentConversation.getInstance().clear();
        presenter.initialize(getActivity());
        MessageStatusUpdater.getInstance(getActivity()).setCurrentConversationId(-1);
    }

    @SuppressWarnings("ConstantConditions")
    protected void updateBottomView() {
        // The bottom bar is hidden when input is disabled, the chat is read-only, or the chat is
        // neither SMS-out nor has any entries in contacts.
        if (isEditDisabled()) {
            Logger.debug("Edit disabled: %b, %b, %s", inputDisabled, readOnly, contacts);
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            // For SMS-out chats the send button moves to the bottom centre and the more, camera
            // and audio controls are hidden; this method never sets them back for other
            // conversation types.
            final boolean isSmsOut = isSmsOutConversation();
            editTextForSend.setVisibility(View.VISIBLE);

            if (isSmsOut) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sendView.getLayoutParams();
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                sendView.setLayoutParams(lp);

                moreKeyboardIcon.setVisibility(View.GONE);
                cameraKeyboardIcon.setVisibility(View.GONE);
                audioKeyboardIcon.setVisibility(View.GONE);
            }
        }
    }

    protected boolean isSmsOutConversation() {
        // A conversation is SMS-out when its type equals 10; a missing conversation or a null type
        // gives false.
        return conversation != null && Nullables.isIntEqualTo(conversation.getType(), 10);
    }

    protected boolean isEditDisabled() {
        // Any one of the three conditions hides the whole bottom bar in updateBottomView.
        return inputDisabled || readOnly || !canSendMessage();
    }

    private boolean canSendMessage() {
        // A null or empty contact list blocks sending unless the chat is SMS-out.
        return isSmsOutConversation() || contacts != null && !contacts.isEmpty();
    }

    /**
     * Scrolls recycler view to bottom of list if user is close to bottom.
     */
    private void scrollToBottom(final List<MessageItem> items) {
        if (recyclerView != null && !isDetached()) {
            recyclerView.postDelayed(() -> {
                if (recyclerView != null && items != null) {
                    final int itemCount = items.size();
                    final LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                    final int position = layout.findLastVisibleItemPosition();
                    if (initialScroll || position > (itemCount - 4)) {
                        if (itemCount > 0) {
                            if (initialScroll) {
                                recyclerView.scrollToPosition(itemCount);
                            } else {
                                recyclerView.smoothScrollToPosition(itemCount);
                            }
                        }
                        initialScroll = false;
                    }
                }
            }, 50);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Spare r) {
        // Only acts while the fragment is attached and visible: stops any fling, then calls
        // setMessageSelection with all four id arrays null. The delete flow calls this with a null
        // event.
        if (adapter != null && getActivity() != null && isVisible()) {
            if (recyclerView != null) {
                recyclerView.stopScroll();
            }
            presenter.setMessageSelection(adapter, null, null, null, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final MessageUpdatedEvent e) {
        if (conversationId == e.getConversationId()) {
            final Activity activity = getActivity();
            if (activity != null) {
                // The event id is re-read from the store and checked against this conversation,
                // since the event's conversation id alone is not trusted to match the stored row.
                final MessageItem item = MessageItemStore.getMessageItemById(activity, e.getMessageId());
                if (item != null && Nullables.isLongEqualTo(item.getConversationId(), conversationId)) {
                    presenter.setMessageSelection(adapter, null, new long[]{item.getId()}, null, null);
                    // Preferences are loaded lazily the first time any handler needs READ_RECEIPT,
                    // which defaults to true when unset.
                    if (preferences == null) {
                        preferences = PrefUtils.getPreferences(activity);
                    }
                    // An updated message in status 5 is moved to 6 and a read status is sent,
                    // only when READ_RECEIPT is on.
                    if (conversation != null && Nullables.isIntEqualTo(item.getState(), 5)
                            && preferences.getBoolean("READ_RECEIPT", true)) {
                        item.setState(6);
                        MessageItemStore.updateMessageItem(activity, item);
                        MessageStatusUpdater.getInstance(activity).updateReadStatusForMessage(activity, conversation);
                    }
                }

                // Runs for every event of this conversation, even when the message was not found;
                // handleMessageNotification ignores a null item.
                handleMessageNotification(item);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final MessageInsertedEvent e) {
        if (conversationId == e.getConversationId()) {
            final Activity activity = getActivity();
            if (activity != null) {
                final MessageItem item = MessageItemStore.getMessageItemById(activity, e.getMessageId());
                if (item != null && Nullables.isLongEqualTo(item.getConversationId(), conversationId) &&
                        Nullables.isIntNotEqualTo(item.getState(), 0)) {
                    presenter.setMessageSelection(adapter, new long[]{item.getId()}, null, null, null);
                }
                if (conversation != null && item != null && Nullables.isIntEqualTo(item.getState(), 5)
                        && Nullables.isLongEqualTo(item.getConversationId(), conversationId)) {
                    if (preferences == null) {
                        preferences = PrefUtils.getPreferences(activity);
                    }
                    final boolean read = preferences.getBoolean("READ_RECEIPT", true);
                    // Send read status back if readReceipt preference is on
                    if (read) {
                        item.setState(6);
                        MessageItemStore.updateMessageItem(activity, item);
                        MessageStatusUpdater.getInstance(activity).updateReadStatusForMessage(activity, conversation);
                    }
                    else {
                        item.setState(9);
                        MessageItemStore.updateMessageItem(activity, item);
                        MessageStatusUpdater.getInstance(activity).updateDelivered(activity, item.getId());
                    }
                }

                handleMessageNotification(item);
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final RangeValue r) {
        // The event's end value is compared with this conversation and its start value is the
        // message id; starts of 0 or less are ignored. A count of 9 fills the third id slot of
        // setMessageSelection, any other count the fourth.
        if (conversationId == r.getEnd() && r.getStart() > 0) {
            if (r.getCount() == 9) {
                presenter.setMessageSelection(adapter, null, null, new long[]{r.getStart()}, null);
            } else {
                presenter.setMessageSelection(adapter, null, null, null, new long[]{r.getStart()});
            }
        }

    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(final ItemIdRequest r) {
        // Hides the keyboard through the presenter when the request's item id equals this
        // conversation id.
        if (Nullables.isLongEqualTo(r.getItemId(), conversationId)) {
            presenter.hideKeyboard();
        }
    }

    private void handleMessageNotification(MessageItem item) {
        // A null message or one without a type is ignored; only type 9 with an expiry time
        // schedules an update for its sender in this conversation.
        if (item != null && item.getType() != null) {
            // Type 9 messages with an expiry get their sender's type 9 messages removed from this
            // conversation.
            if (item.getType() == 9 && item.getExpiresAt() != null) {
                MessageUpdateScheduler.getInstance().scheduleUpdate(getContext(), item.getSenderId(), conversationId);
            }
        }
    }

    @Override
    public void openMessage(final MessageItem msg) {
        editTextForSend.post(() -> {
            if (editTextForSend != null && msg != null && !TextUtils.isEmpty(msg.getText())) {
                editTextForSend.setText(msg.getText());
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick
    public void onMoreClicked() {
        // Sends the more control's id to the presenter; the panel itself comes from
        // setFakeKeyboardVisibleWithEditor.
        presenter.setTypingIndicator(R.id.more_keyboard);
    }

    @Override
    public void onVeonOutLoaded(ConversationPresenterImpl.ConversationData data) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            onPositionSelected(R.string.canceled);
            if (finishOnCancel) {
                getActivity().finish();
            }
            return;
        }
        finishOnCancel = false;
        switch (requestCode) {
            // Result of the video crop screen: the returned uri and caption go to
            // presenter.sendFile.
            case 12:
                String cacheFilename = data.getStringExtra("EXTRA_OUTPUT_CAPTION");
                Uri uri = data.getData();
                sendMediaWithCaption(uri, cacheFilename);
                break;
            case 13:
                long conversation = data.getLongExtra("EXTRA_CONVERSATION_ID", -1);
                // Ids below 1 count as a cancel; a valid id is kept until the next attach callback
                // selects it.
                if (conversation < 1) {
                    onPositionSelected(R.string.canceled);
                } else {
                    pendingConversationId = conversation;
                }
                break;
            case 14:
                // A missing size defaults to Long.MAX_VALUE, which sends the video down the trim
                // path in processVideo.
                long size = data.getLongExtra("EXTRA_SIZE", Long.MAX_VALUE);
                uri = data.getData();
                processVideo(uri, size);
                break;
            case 1001:
                if (data == null) {
                    onPositionSelected(R.string.pick_image_error);
                    return;
                }
                Bundle dataExtras = data.getExtras();
                if (dataExtras == null) {
                    onPositionSelected(R.string.pick_image_error);
                    return;
                }
                String[] uris = dataExtras.getStringArray("EXTRA_MEDIA_URIS");
                if (uris == null) {
                    onPositionSelected(R.string.pick_image_error);
                    return;
                }
                // Only the first picked uri is used. sendMediaFromUri returns true on its failure
                // paths (no context, or no cache folder with an error shown), and the method ends
                // either way.
                if (uris.length > 0 && sendMediaFromUri(Uri.parse(uris[0]))) {
                    return;
                }
                break;
            case 1002:
                if (data == null) {
                    onPositionSelected(R.string.pick_media_error);
                    return;
                }
                // EXTRA_FROM_GALLERY marks a gallery selection coming back through the capture
                // screen; without it the data uri is a captured photo or video.
                if (data.hasExtra("EXTRA_FROM_GALLERY")) {
                    handleGalleryResult(data);
                } else {
                    uri = data.getData();
                    if (uri == null) {
                        onPositionSelected(R.string.pick_media_error);
                        return;
                    }
                    String type = data.getType();
                    // A captured image goes to UCrop into the upload cache under a fresh random
                    // name capped at 2000x2000 pixels, and the crop reports back as request 1009;
                    // captureImageName is saved with the instance state in case the activity is
                    // recreated meanwhile.
                    if (type.startsWith(MIME_IMAGE)) {
                        String cropCacheDir = CacheUtils.getMediaUploadDir(getActivity());
                        if (TextUtils.isEmpty(cropCacheDir)) {
                            onPositionSelected(R.string.error);
                            return;
                        }
                        captureImageName = UUID.randomUUID().toString();
                        final Uri cropUri = Uri.fromFile(new File(cropCacheDir + File.separator + captureImageName));
                        UCrop.Options options = ImageUtils.createCropOptions(getContext(), false, R.drawable.ic_send_white_24dp);

                        UCrop.of(uri, cropUri)
                                .withMaxResultSize(2000, 2000)
                                .withOptions(options)
                                .start(getActivity(), this, 1009);
                    } else if (type.startsWith(MIME_VIDEO)) {
                        // A captured video's size is taken from the file at the uri's path, then
                        // processVideo picks crop or trim.
                        File targetFile = new File(uri.getPath());
                        long fileSize = targetFile.length();
                        processVideo(Uri.fromFile(targetFile), fileSize);
                    }
                }
                break;
            case 1003:
                if (data == null) {
                    onPositionSelected(R.string.pick_video_error);
                    return;
                }
                dataExtras = data.getExtras();
                if (dataExtras == null) {
                    onPositionSelected(R.string.pick_video_error);
                    return;
                }
                uris = dataExtras.getStringArray("EXTRA_MEDIA_URIS");
                if (uris == null) {
                    onPositionSelected(R.string.pick_video_error);
                    return;
                }
                // startCropVideo returns true only when it failed and has already shown an error;
                // otherwise, or with no uris, the presenter gets setUnreadCount(0).
                if (uris.length > 0 && startCropVideo(Uri.parse(uris[0]), 0)) {
                    return;
                }
                presenter.setUnreadCount(0);
                break;
            case 1009: {
                // UCrop's output uri is sent as an image with an empty caption; a missing output
                // is ignored silently.
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    sendFileFromUri(resultUri, "");
                }
                break;
            }
            case 1015:
                handleGalleryResult(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The selected ids are collected into a set, so duplicates collapse, and replace the queue's
     * content. The queue is drained one id per handleSelectedMedia call, starting with the attach
     * that follows this result.
     */
    private void handleGalleryResult(Intent data) {
        if (data == null) {
            onPositionSelected(R.string.pick_media_error);
        } else {
            Bundle dataExtras = data.getExtras();
            if(dataExtras == null) {
                onPositionSelected(R.string.pick_media_error);
            } else {
                long[] selected = dataExtras.getLongArray("EXTRA_SELECTED");
                if(selected == null || selected.length == 0) {
                    onPositionSelected(R.string.canceled);
                } else {
                    if (mediaSelection == null) {
                        mediaSelection = new ConversationIdQueue();
                    }
                    HashSet<Long> ids = new HashSet<>();
                    for (long id: selected) {
                        ids.add(id);
                    }
                    mediaSelection.setIds(ids);
                    presenter.setUnreadCount(0);
                }
            }
        }
    }

    /**
     * Files under 20480000 bytes go straight to the crop screen (request 12); larger ones go to
     * the trim screen with duration 0 (request 14). For example 10,000,000 bytes crops and
     * 30,000,000 bytes trims.
     */
    private void processVideo(Uri uri, long size) {
        Logger.debug("processVideo: %s, %d", uri, size);
        if (size < 20480000L) {
            startCropVideoActivity(uri);
        } else {
            startVideoTrim(uri, 0);
        }
    }

    // Returns true only if the video could not be processed
    private boolean startCropVideo(Uri uri, int duration) {
        // For content uris the size comes from OpenableColumns.SIZE; above the limit the file path
        // and, when the column exists, the duration are read and a trim length is computed. For
        // file uris an existing file above the limit is trimmed with the caller's duration.
        // Anything else, including an empty cursor, falls through to the crop screen. The cursor
        // is closed in finally even on the early returns.
        Cursor cursor = null;
        boolean failed = true;
        Logger.debug("startCropVideo: %s, %d", uri, duration);
        try {
            String scheme = uri.getScheme();
            if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (cursor.moveToFirst()) {
                        long size = cursor.getLong(sizeIndex);
                        Logger.debug("startCropVideo: %s, %d", uri, size);
                        if (size > 20480000L) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                            // Missing duration columns give 0, and calcMaxVideoDuration then
                            // returns -1.
                            long videoDuration = durationIndex >= 0 ? cursor.getLong(durationIndex) : 0;
                            Uri crop = Uri.fromFile(new File(path));
                            failed = !startVideoTrim(crop, calcMaxVideoDuration(size, videoDuration));
                            return failed;
                        }
                    }
                }
            } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                File file = new File(uri.getPath());
                Logger.debug("startCropVideo file: %s, %d", uri, file.length());
                if (file.exists() && file.length() > 20480000L) {
                    if (startVideoTrim(uri, duration)) {
                        failed = false;
                    }
                    return failed;
                }
            }
        } catch (Throwable e) {
            // Any exception, including one from a uri without a scheme, shows the generic error
            // and reports failure to the caller.
            onPositionSelected(R.string.error);
            return failed;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        startCropVideoActivity(uri);
        return false;
    }

    public static int calcMaxVideoDuration(final long fileSize, final long videoDuration) {
        // Scales the duration in ms by the ratio of the size limit to the file size, in seconds,
        // then leaves a margin: above 10 seconds keeps 90 percent, otherwise subtracts one. For
        // example 40,960,000 bytes and 60,000 ms gives 30, then 27; 204,800,000 bytes and 60,000
        // ms gives 6, then 5. Its only caller passes sizes above the limit, so fileSize is never
        // zero there.
        int duration = (int) (20480000L * videoDuration / fileSize / 1000);
        Logger.debug("calcMaxVideoDuration: %d, %d -> %d sec", fileSize, videoDuration, duration);
        if (duration > 10) {
            duration = duration * 9 / 10;
        } else {
            duration--;
        }
        return duration;
    }

    private void startCropVideoActivity(Uri uri) {
        // The crop result comes back as request 12 and is sent by sendMediaWithCaption.
        Intent intent = new Intent(getActivity(), CropVideoActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 12);
    }

    /**
     * Returns true unconditionally once the intent is started. The trim result (request 14)
     * returns with its new size to processVideo, which trims again with duration 0 if the file is
     * still at or above the limit.
     */
    private boolean startVideoTrim(Uri uri, int duration) {
        Logger.debug("startVideoTrim: %s, %d", uri, duration);
        Intent intent = new Intent(getActivity(), TrimVideoActivity.class);
        intent.setData(uri);
        intent.putExtra("EXTRA_DURATION", duration);
        startActivityForResult(intent, 14);
        return true;
    }

    private void sendMediaWithCaption(Uri uri, String caption) {
        presenter.sendFile(uri, caption);
    }

    private void sendFileFromUri(Uri uri, String caption) {
        presenter.sendImage(uri, caption);
    }

    @SuppressWarnings("unused")
    @OnClick
    public void onClickSend() {
        // Nothing is sent while input is disabled or the view is gone.
        if (inputDisabled || editTextForSend == null) {
            Logger.debug("onClickSend: %b, %b", inputDisabled, editTextForSend == null);
            return;
        }
        if (isSmsOutConversation()) {
            sendSms();
        } else {
            // When the dialog for kind 3 is enabled, the text waits for the dialog's positive
            // click (tag CHAT_DIALOG), which calls sendText; otherwise it is sent immediately.
            if (CallDialogFragment.isDialogEnabled(getContext(), 3)) {
                CallDialogFragment callDialog = CallDialogFragment.newInstance(3, "", "");
                callDialog.setTargetFragment(this, 0);
                callDialog.show(getFragmentManager(), "CHAT_DIALOG");
            } else {
                sendText();
            }

            AnalyticsContract.ID id = (conversation == null || Nullables.isTrue(conversation.isOneToOne()))
                    ? AnalyticsContract.ID.CLICK_13 : AnalyticsContract.ID.CLICK_32;
            AnalyticsEvents.trackClick(id, AnalyticsContract.ContentType.SEND);
        }
    }

    private void sendSms() {
        //noinspection ConstantConditions
        presenter.updateDraft(editTextForSend.getText(), smsOutAddView.getVisibility() == View.VISIBLE);
        editTextForSend.setText("");
        showSmsPermissionDialog(false);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.SMS_OUT_SEND, AnalyticsContract.ContentType.SMS_OUT_SEND);
    }

    /**
     * The dialog appears only when READ_SMS is not granted, and either the call is explicit (the
     * Cancel event) or it has never been shown. Showing it sets SMS_PERM_ASKED, so the implicit
     * path shows it at most once; the positive click requests READ_SMS as request 2001.
     */
    private void showSmsPermissionDialog(boolean explicit) {
        if (preferences == null) {
            preferences = PrefUtils.getPreferences(getContext());
        }
        boolean permRequested = preferences.getBoolean("SMS_PERM_ASKED", false);
        boolean hasPerm = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
        if (!hasPerm && (explicit || !permRequested)) {
            ConfirmationDialogFragment dialogFragment = ConfirmationDialogFragment.newInstance(getString(R.string.sms_replies),
                    getString(R.string.sms_replies_desc), -1);
            dialogFragment.setTargetFragment(this, 0);
            ViewUtils.showDialogInManager(dialogFragment, getActivity(), getFragmentManager(), "SMS_OUT_PERM");
            preferences.edit().putBoolean("SMS_PERM_ASKED", true).apply();
            AnalyticsEvents.trackScreen(AnalyticsContract.ID.SMS_OUT_REPLIES_POPUP, AnalyticsContract.Category.GSM_OUT_CATEGORY,
                    AnalyticsContract.ContentType.SMS_OUT_REPLIES_POPUP);
        }
    }

    private void sendText() {
        // With a GIF selected the text becomes its caption and the selection is cleared; otherwise
        // the text is handed over and the list jumps to the last row. The editor is cleared
        // afterwards, which makes the text watcher hide the send button again.
        if (selectedGif != null) {
            presenter.setGifDraft(editTextForSend.getText(), selectedGif);
            clearGifSelection();
        } else {
            presenter.setDraftText(editTextForSend.getText());
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

        editTextForSend.setText("");
    }

    @Override
    public void showProgress() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (editTextForSend == null || isEditDisabled()) {
                    return;
                }
                if (!editTextForSend.hasFocus() &&
                        (searchView == null || !searchView.hasFocus())) {
                    editTextForSend.requestFocus();
                }
                setEmojiKeyboardVisible(false);
                showMediaKeyboardPanel(false, false);
                showAudioKeyboardPlaceholder(false, false);
                setFakeKeyboardVisibleWithEditor(false);
                showGifKeyboardPanel(false);
                showStickersKeyboardPanel(false);
                ViewUtils.setKeyboardVisible(editTextForSend, true);
                moreKeyboardIcon.setImageResource(R.drawable.ic_chat_more);
            });
        }
    }

    @Override
    public void hideProgress() {
        setFakeKeyboardVisible(false);
        showMediaKeyboardPanel(false, false);
        setEmojiKeyboardVisible(false);
        showGifKeyboardPanel(false);
        showStickersKeyboardPanel(false);
        onScreenStarted();
        moreKeyboardIcon.setImageResource(R.drawable.ic_chat_more);
    }

    @Override
    public void onNoContacts() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (editLayout != null) {
                    setEmojiKeyboardVisible(false);
                    showAudioKeyboardPlaceholder(false, false);
                    showMediaKeyboardPanel(false, false);
                    showStickersKeyboardPanel(false);
                    showGifKeyboardPanel(!inputDisabled && true);
                }
            });
        }
    }

    @Override
    public void onSyncStarted() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (editLayout != null) {
                    showMediaKeyboardPanel(false, false);
                    showAudioKeyboardPlaceholder(false, false);
                    showStickersKeyboardPanel(false);
                    showGifKeyboardPanel(false);
                    setEmojiKeyboardVisible(!inputDisabled && true);
                }
            });
        }
    }

    @Override
    public void onSyncFinished() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (editLayout != null) {
                    editTextForSend.clearFocus();
                    showMediaKeyboardPanel(false, false);
                    showAudioKeyboardPlaceholder(false, false);
                    setEmojiKeyboardVisible(false);
                    showGifKeyboardPanel(false);
                    showStickersKeyboardPanel(false);
                    setFakeKeyboardVisibleWithEditor(true);
                }
            });
        }
    }

    @Override
    public void onDeliveryToggled(boolean request) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (editLayout != null) {
                    setEmojiKeyboardVisible(false);
                    showAudioKeyboardPlaceholder(false, false);
                    showGifKeyboardPanel(false);
                    showStickersKeyboardPanel(false);
                    showMediaKeyboardPanel(!inputDisabled && true, request);
                }
            });
        }
    }

    @Override
    public void onPermissionNeeded() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (editLayout != null) {
                    setEmojiKeyboardVisible(false);
                    showAudioKeyboardPlaceholder(false, false);
                    showGifKeyboardPanel(false);
                    showMediaKeyboardPanel(false, false);
                    showStickersKeyboardPanel(!inputDisabled && true);
                }
            });
        }
    }

    @Override
    public void setSendEnabled(boolean request) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (editLayout != null) {
                    setEmojiKeyboardVisible(false);
                    showMediaKeyboardPanel(false, false);
                    showGifKeyboardPanel(false);
                    showStickersKeyboardPanel(false);
                    showAudioKeyboardPlaceholder(!inputDisabled && true, request);
                }
            });
        }
    }

    @Override
    public void setLoading(boolean request) {
        Activity activity = getActivity();
        if (activity != null) {
            List<String> missingPermissions = PermissionUtils.getMissingPermissions(activity);
            if (missingPermissions.isEmpty()) {
                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_200, AnalyticsContract.ContentType.PHOTO);
                openCameraPicker();
                AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_5, AnalyticsContract.Category.CHAT,
                        AnalyticsContract.ContentType.CHAT_IMAGE_PREVIEW);
                presenter.setUnreadCount(1);
            } else if (request) {
                requestCameraPermission(activity, missingPermissions);
            }
        }
    }

    private void requestCameraPermission(Activity activity, List<String> missingPermissions) {
        final String[] permissions = missingPermissions.toArray(new String[missingPermissions.size()]);
        // If some of the permissions are already granted, an indefinite Snackbar explains the
        // request and its OK button asks; otherwise the system prompt is shown directly. Both use
        // request code 7.
        if (PermissionUtils.hasAnyPermission(activity, missingPermissions)) {
            Snackbar.make(root, R.string.permission_camera, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, view -> requestPermissionsChecked(permissions, 7))
                    .show();
        } else {
            requestPermissions(permissions, 7);
        }
    }

    private void openCameraPicker() {
        final Activity activity = getActivity();
        // Without an upload cache folder nothing starts and no message is shown.
        String cacheDir = CacheUtils.getMediaUploadDir(activity);
        if (!TextUtils.isEmpty(cacheDir)) {
            ImageUtils.startVideoCapture(activity, this, cacheDir, 1002);
        }
    }

    /**
     * Starts the image crop into a freshly named cache file with result 1009 and returns false.
     * Returns true without starting when there is no context, or when the cache folder is missing,
     * in which case an error is shown.
     */
    private boolean sendMediaFromUri(Uri uri) {
        boolean started = false;
        final Context context = getContext();
        if (context == null) {
            started = true;
        } else {
            String cropCacheDir = CacheUtils.getMediaUploadDir(context);
            if (TextUtils.isEmpty(cropCacheDir)) {
                onPositionSelected(R.string.error);
                started = true;
            } else {
                captureImageName = UUID.randomUUID().toString();
                final Uri cropUri = Uri.fromFile(new File(cropCacheDir + File.separator + captureImageName));
                ImageUtils.startCropImage(context, this, uri, cropUri, 0, 1009, false, R.string.send);
            }
        }
        return started;
    }

    @Override
    public void onFirstLoad() {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_177, AnalyticsContract.ContentType.CHAT_CONTACT_CARD_SEND);
        if (HintDialogFragment.shouldShow(getContext(), "SHARE_CONTACT_DESCRIPTION")) {
            HintDialogFragment dialog = HintDialogFragment.newInstance(getString(R.string.share_contact_desc), "SHARE_CONTACT_DESCRIPTION");
            dialog.setTargetFragment(this, 0);
            ViewUtils.showDialogInManager(dialog, getActivity(), getFragmentManager(), "SELECT_CONTACT");
        } else {
            openAddUsers();
        }
    }

    @Override
    public void openConversation(long conversationId) {
        Logger.warn("messageSent: %d", conversationId);
        this.conversationId = conversationId;
        if (root != null) {
            root.post(() -> ((ChatActivity) getActivity()).showConversation(conversationId));
        } else {
            Logger.warn("messageSent: no view");
        }
    }

    @Override
    public void onConversationRemoved(long conversationId) {
        openConversation(conversationId);

        // Update sms limit
        getSmsLimitObservable().subscribe(ok -> { }, e -> Logger.debug("getSmsLimit: %s", e));
    }

    /**
     * Nothing happens until someone subscribes. The limit request runs on the io scheduler; on the
     * main thread a synced count of 0 hides the editor and shows the limit-reached message, any
     * other count recounts the editor text. The stream then emits whether the count is above 0.
     * View work is skipped once the bottom sheet is detached.
     */
    protected Observable<Boolean> getSmsLimitObservable() {
        return SmsSyncManager.getInstance().requestSmsLimit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Action1<Pair<Integer, Integer>>) pair -> {
                    if (!ViewUtils.isAttached(rootBottomSheet)) {
                        Logger.debug("getSmsLimit: not attached");
                        return;
                    }
                    Logger.debug("getSmsLimit: %s", pair);
                    int syncedCount = pair.first;
                    if (syncedCount == 0) {
                        editLayout.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(R.string.sms_out_limit_reached);
                    } else {
                        setTextKeepSelection(editTextForSend.getText());
                    }

                })
                .map(pair -> pair.first > 0);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onMediaSaved() {
        final Activity activity = getActivity();
        Logger.debug("mediaSaved: %b", root != null);
        if (root != null && activity != null) {
            activity.runOnUiThread(() -> {
                if (loadingView != null) {
                    loadingView.stop();
                    showMediaSavedDialog();
                }
            });
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClose() {
        final Activity activity = getActivity();
        if (root != null && activity != null) {
            activity.runOnUiThread(() -> {
                if (loadingView != null) {
                    loadingView.stop();
                    MessageDialog.newInstance("", getString(R.string.video_not_ready)).show(getFragmentManager(), "VIDEO_NOT_READY");
                }
            });
        }
    }

    private void showMediaSavedDialog() {
        if (root != null) {
            ConfirmationDialogFragment dialogFragment = ConfirmationDialogFragment.newInstance(getString(R.string.download_complete),
                    getString(R.string.files_saved_to_downloads), -1);
            // Overrides the dialog's button settings: NEGATIVE_BUTTON is set to -1 and the
            // positive label to ok_continue; the positive click (tag MEDIA_SAVED) does nothing in
            // onPositiveClick.
            Bundle args = dialogFragment.getArguments();
            args.putInt("NEGATIVE_BUTTON", -1);
            args.putInt("POSITIVE_BUTTON", R.string.ok_continue);
            dialogFragment.setArguments(args);
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "MEDIA_SAVED");
        }
    }

    @Override
    public void onDialogShown(final ConversationItem conversationItem) {
        // Stores the conversation and marks it read-only when its type is 3, before posting the
        // view work that depends on both values.
        conversation = conversationItem;
        if (conversationItem != null) {
            readOnly = conversationItem.getType() == 3;
            Logger.debug("conversationItemUpdated, left = %b", readOnly);
        }
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (editLayout != null) {
                    updateBottomView();
                    if (conversationItem != null) {
                        // Decorations are added once per view. A conversation whose isOneToOne is
                        // false or null counts as a group: bottom padding plus adapter mode 1.
                        // Otherwise bottom spacing plus mode 0, and section headers are added in
                        // both cases.
                        if (!conversationViewInitialized) {
                            conversationViewInitialized = true;
                            if (Nullables.isFalseOrNull(conversationItem.isOneToOne())) {
                                headerView = new BottomPaddingDecoration(getActivity());
                                recyclerView.addItemDecoration(headerView);
                                adapter.setMode(1);
                            } else {
                                recyclerView.addItemDecoration(new BottomSpacingDecoration(getContext()));
                                adapter.setMode(0);
                            }
                            recyclerView.addItemDecoration(new SectionHeaderDecoration(activity));
                            recyclerView.invalidateItemDecorations();
                        }
                        // Read status is updated on every callback with a conversation, not only
                        // on the first.
                        MessageStatusUpdater.getInstance(getActivity()).updateReadStatusForMessage(getContext(), conversationItem);
                    }
                }
            });
        }
    }

    @Override
    public void onContactsUpdated(List<CombinedContact> items) {
        contacts = items;
        final Activity activity = getActivity();
        // contacts is stored even when null, but the view update needs a non-null list.
        if (activity != null && !activity.isFinishing() && contacts != null) {
            activity.runOnUiThread(() -> {
                if (editLayout != null) {
                    updateSendState();
                }
            });
        }
    }

    /**
     * Callers guarantee a non-null list. With contacts, a one-to-one chat follows the partner: an
     * active user disables input only when their state is 1, an inactive one disables input and
     * makes the chat read-only unless it is SMS-out; group chats enable input. An empty list only
     * refreshes the bottom bar, which stays hidden unless the chat is SMS-out.
     */
    private void updateSendState() {
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }

        if (contacts.size() > 0) {
            if (conversation != null && Nullables.isTrue(conversation.isOneToOne())) {
                final UserItem item = conversation.getUser();
                if (ContactUtils.isActiveUser(item)) {
                    inputDisabled = Nullables.isIntEqualTo(item.getState(), 1);
                    Logger.debug("sendDisabled: %b", inputDisabled);
                } else if (!isSmsOutConversation()) {
                    Logger.debug("sendDisabled: %s", item);
                    inputDisabled = true;
                    readOnly = true;
                }
            } else {
                inputDisabled = false;
            }
            updateSendVisibility();
        }
        updateBottomView();
    }



    @Override
    public void onVeonOutError(final ConversationPresenterImpl.ConversationData data) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                if (editLayout != null) {
                    applyMessageChanges(data);
                }
            });
        }
    }

    private void applyMessageChanges(final ConversationPresenterImpl.ConversationData data) {
        // Order matters: scrolling stops, removals are announced against the old item count, then
        // the new items are set, then insertions and changes are announced. For example deleted
        // positions 5 and 30 with 20 old items notify only position 5.
        if (recyclerView != null) {
            recyclerView.stopScroll();
            if (adapter != null && data != null) {
                final List<MessageItem> items = data.getMessages();
                final List<Integer> changed = data.getPinnedIndices();
                final List<Integer> inserted = data.getMarkedIndices();
                final List<Integer> deleted = data.getHighlightedIndices();
                final List<Integer> newRead = data.getListIndices();
                if (deleted != null) {
                    for (Integer pos : deleted) {
                        if (pos < adapter.getItemCount()) {
                            adapter.notifyItemRemoved(pos);
                        }
                    }
                }

                adapter.setItems(items, data.getDateHeaders(), data.getDateHeaderPositions());
                // When the inserted, changed and deleted lists are all null the whole list is
                // redrawn, and the read-position list is not processed separately.
                if (inserted != null || changed != null || deleted != null) {
                    if (inserted != null) {
                        for (Integer pos : inserted) {
                            adapter.notifyItemInserted(pos);
                            // Each inserted or changed row schedules its own posted scroll check;
                            // they run independently 50 ms later.
                            scrollToBottom(items);
                        }
                    }
                    if (changed != null) {
                        for (Integer pos : changed) {
                            adapter.notifyItemChanged(pos);
                            scrollToBottom(items);
                        }
                    }
                    if (newRead != null) {
                        for (Integer pos : newRead) {
                            adapter.notifyItemChanged(pos);
                        }
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }

                // A restored position is used once and reset to 0, so 0 doubles as "nothing to
                // restore". The jump is posted 50 ms later, like scrollToBottom, and is skipped if
                // the fragment has detached meanwhile.
                if (scrollPosition > 0) {
                    final int position = scrollPosition;
                    scrollPosition = 0;
                    if (isDetached()) {
                        return;
                    }
                    if (recyclerView != null) {
                        recyclerView.postDelayed(() -> {
                            if (recyclerView != null && items != null) {
                                final int size = items.size();
                                if (size > 0) {
                                    if (initialScroll) {
                                        recyclerView.scrollToPosition(position);
                                    } else {
                                        recyclerView.smoothScrollToPosition(position);
                                    }
                                }
                                initialScroll = false;
                            }
                        }, 50);
                    }
                } else {
                    scrollToBottom(items);
                }
            }

            // The search from the arguments runs only once per creation, even if the data arrives
            // without a view.
            if (!searchTextHandled && !TextUtils.isEmpty(searchText)) {
                searchTextHandled = true;
                presenter.sendMessageWithId(searchText, openMessageId);
            }
        }
    }


    /**
     * The more-options view is inflated once and reused until onPause; showing it swaps the more
     * icon to a keyboard icon, hiding it just empties and hides the placeholder.
     */
    private void setFakeKeyboardVisibleWithEditor(boolean visible) {
        MainActivity activity = (MainActivity) getActivity();
        if (visible && activity != null && getView() != null) {
            setFakeKeyboardVisible(true);
            fakeKeyboard.removeAllViews();

            inflateMoreKeyboard();
            fakeKeyboard.addView(moreOptionsView);

            moreKeyboardIcon.setImageResource(R.drawable.chat_keyboard);
        } else {
            setFakeKeyboardVisible(false);
            fakeKeyboard.removeAllViews();
        }
    }

    /**
     * Each option calls the same handler as the matching control in the compose bar, so both entry
     * points share the presenter ids and analytics.
     */
    private void inflateMoreKeyboard() {
        if (moreOptionsView == null) {
            moreOptionsView = (ViewGroup) LayoutInflater.from(getActivity())
                    .inflate(R.layout.more_keyboard_options, fakeKeyboard, false);
            ButterKnife.findById(moreOptionsView, R.id.gif_keyboard).setOnClickListener(view -> showGifKeyboard());
            ButterKnife.findById(moreOptionsView, R.id.sticker_keyboard).setOnClickListener(view -> showStickerKeyboard());
            ButterKnife.findById(moreOptionsView, R.id.camera).setOnClickListener(view -> onClickCameraKeyboard());
            ButterKnife.findById(moreOptionsView, R.id.media_keyboard).setOnClickListener(view -> showMediaKeyboard());
            ButterKnife.findById(moreOptionsView, R.id.audio_button).setOnClickListener(view -> onClickAudioKeyboard());
            ButterKnife.findById(moreOptionsView, R.id.share_contact).setOnClickListener(view -> showShareContact());
        }
    }

    /**
     * Calls setUnreadCount(1) and opens the user picker in share mode; it is started without a
     * result code.
     */
    private void openAddUsers() {
        final Activity activity = getActivity();
        if (activity != null) {
            presenter.setUnreadCount(1);
            startActivity(new Intent(activity, AddUsersActivity.class)
                    .putExtra(Intent.EXTRA_TITLE, getString(R.string.contacts_tab))
                    .putExtra("EXTRA_DONE_BUTTON_TITLE", getString(R.string.done))
                    .putExtra("EXTRA_SHARE_USERS", true));
        }
    }

    /**
     * Built by inflateMoreKeyboard and kept until onPause nulls it.
     */
    private ViewGroup moreOptionsView;

    /**
     * Without storage permission the panel stays closed; request decides whether to ask (code 6,
     * whose grant reopens it). Each show builds a new grid panel: three columns, a plus button
     * that opens the multi-select media picker (result 1015), and a send button that queues the
     * selected ids.
     */
    private void showMediaKeyboardPanel(boolean visible, boolean request) {
        if (visible && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (request) {
                requestStoragePermission();
            }
            return;
        }

        MainActivity activity = (MainActivity) getActivity();
        if (visible && activity != null && getView() != null) {
            setFakeKeyboardVisible(true);
            fakeKeyboard.removeAllViews();
            mediaKeyboardView = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(R.layout.media_items_keyboard, fakeKeyboard, false);
            RecyclerView list = (RecyclerView) mediaKeyboardView.findViewById(R.id.media_list);
            View fabPlus = mediaKeyboardView.findViewById(R.id.fab_plus);

            fabPlus.setOnClickListener(v -> {
                Intent intent = new Intent(activity, SelectMediaActivity.class);
                intent.putExtra("EXTRA_IS_MULTISELECT", true);
                intent.putExtra("EXTRA_GET_MEDIA_TYPE", 3);
                startActivityForResult(intent, 1015);
                presenter.setUnreadCount(1);
            });

            // This local adapter shadows the fragment's list adapter; every lambda in this method
            // refers to the media grid adapter.
            MediaItemsKeyboardAdapter adapter = new MediaItemsKeyboardAdapter(activity, null);
            //noinspection ConstantConditions
            Button sendMedia = (Button) mediaKeyboardView.findViewById(R.id.send_media);
            // Replaces the queue content with the grid selection and processes the first id at
            // once; the remaining ids wait for later handleSelectedMedia calls.
            sendMedia.setOnClickListener(view2 -> {
                Set<Long> selected = adapter.getSelectedIds();
                if(selected != null) {
                    if (mediaSelection == null) {
                        mediaSelection = new ConversationIdQueue();
                    }
                    mediaSelection.setIds(selected);
                    handleSelectedMedia();
                }
            });

            // With at least one item selected the send button replaces the plus button; with none,
            // the plus button returns.
            adapter.setSelectionListener(count -> {
                sendMedia.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                fabPlus.setVisibility(count <= 0 ? View.VISIBLE : View.GONE);
            });

            list.setAdapter(adapter);
            list.setHasFixedSize(true);

            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, 1, false);
            layoutManager.setItemPrefetchEnabled(true);
            list.setLayoutManager(layoutManager);

            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            itemAnimator.setAddDuration(1000);
            itemAnimator.setChangeDuration(1000);
            list.setItemAnimator(itemAnimator);

            list.addOnItemTouchListener(new RecyclerItemClickListener(activity, list, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Logger.info("Clicked: %d", position);
                    // -1 means the touch did not land on an item, so nothing is toggled.
                    if (position != -1) {
                        adapter.toggleSelection(position);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    Logger.info("Clicked Long: %d", position);
                }
            }));

            fakeKeyboard.addView(mediaKeyboardView);

            // Any earlier query is cancelled so a stale cursor cannot replace the grid's newer
            // one.
            if (mediaQuerySubscription != null && !mediaQuerySubscription.isUnsubscribed()) {
                mediaQuerySubscription.unsubscribe();
            }
            mediaQuerySubscription = Observable.fromCallable((Callable<Cursor>) () -> {
                final String[] projection = new String[]{
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.DATE_ADDED,
                        MediaStore.Files.FileColumns.MEDIA_TYPE,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.TITLE
                };
                Uri fileUri = MediaStore.Files.getContentUri("external");
                // Selects external images and videos only, newest first; the query runs on io and
                // the cursor is handed to the grid on the main thread.
                String selection = "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                        " OR media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                return activity.getContentResolver().query(fileUri, projection, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Cursor>() {
                        @Override
                        public void onNext(Cursor cursor) {
                            updateMediaCursor(cursor);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure the grid is emptied by swapping in a null cursor.
                            adapter.swapCursor(null);
                        }

                        public void updateMediaCursor(Cursor cursor) {
                            adapter.swapCursor(cursor);
                        }
                    });
        } else {
            setFakeKeyboardVisible(false);
            fakeKeyboard.removeAllViews();
        }
    }

    /**
     * Takes one id from the queue, looks up its media type on io through a content uri with the id
     * appended, and on the main thread sends videos to startCropVideo and images to
     * sendMediaFromUri. Nothing is emitted when the row is missing, and the stream completes
     * without a value once the fragment has no activity.
     */
    private void handleSelectedMedia() {
        if (mediaSelection != null) {
            Long id = mediaSelection.poll();
            if (id != null) {
                Observable.create(new Observable.OnSubscribe<Pair<Integer, Uri>>() {
                    @Override
                    public void call(Subscriber<? super Pair<Integer, Uri>> subscriber) {
                        Activity activity = getActivity();
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            if (activity == null) {
                                subscriber.onCompleted();
                            } else {
                                try {
                                    final String[] projection = new String[]{
                                            MediaStore.Files.FileColumns._ID,
                                            MediaStore.Files.FileColumns.DATA,
                                            MediaStore.Files.FileColumns.DATE_ADDED,
                                            MediaStore.Files.FileColumns.MEDIA_TYPE,
                                            MediaStore.Files.FileColumns.MIME_TYPE,
                                            MediaStore.Files.FileColumns.TITLE
                                    };
                                    Uri baseUri = MediaStore.Files.getContentUri("external");
                                    Uri fileUri = ContentUris.withAppendedId(baseUri, id);
                                    Cursor cursor = activity.getContentResolver().query(fileUri, projection,
                                            null, null,
                                            MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
                                    try {
                                        if (cursor != null && cursor.moveToFirst()) {
                                            int type = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
                                            subscriber.onNext(new Pair<>(type, fileUri));
                                        }
                                    } finally {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                } catch (Throwable e) {
                                    subscriber.onError(e);
                                }
                            }

                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultObserver<Pair<Integer, Uri>>() {
                            @Override
                            public void onNext(Pair<Integer, Uri> pair) {
                                handlePickedMedia(pair);
                            }

                            public void handlePickedMedia(Pair<Integer, Uri> pair) {
                                if (pair != null && pair.first != null && pair.second != null) {
                                    if (pair.first == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                        startCropVideo(Uri.parse(pair.second.toString()), 0);
                                    } else if (pair.first == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                        sendMediaFromUri(pair.second);
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * The GIF keyboard is created once and kept until onPause nulls it; it reports full-screen
     * toggles through onContentChanged and shows the trending list on every open. Closing it while
     * full screen first toggles back, so the editor and list are visible again.
     */
    private void showGifKeyboardPanel(boolean visible) {
        Context context = getContext();
        if (visible && context != null && getView() != null) {
            setFakeKeyboardVisible(true);
            fakeKeyboard.removeAllViews();

            if (gifKeyboard == null) {
                gifKeyboard = new GifKeyboard(context);
                gifKeyboard.setKeyboardResizable(this);
                gifKeyboard.setOnClickListener((GifAdapter.OnGifClickListener) this::applyGif);
            }

            fakeKeyboard.addView(gifKeyboard);
            gifKeyboard.showTrending();
        } else {
            // Leaving full screen first restores the editor and list that onContentChanged
            // hid.
            if (fullScreenKeyboard) {
                onContentChanged();
            }
            setFakeKeyboardVisible(false);
            fakeKeyboard.removeAllViews();
        }
    }

    /**
     * The stickers keyboard is created once and kept for the fragment's lifetime, as onPause does
     * not null it. The STICKER pack is added only when the identity's formatted country prefix is
     * "+380"; the VMOJI pack is always added. The placeholder is emptied only after creation, then
     * the keyboard is added.
     */
    private void showStickersKeyboardPanel(boolean visible) {
        Context context = getContext();
        if (visible && context != null && getView() != null) {
            setFakeKeyboardVisible(true);

            if (stickersKeyboard == null) {
                stickersKeyboard = new StickersKeyboard(context);
                AppComponent appComponent = VeonDagger.getInstance(getActivity()).get(AppComponent.class);
                String phoneCode = String.valueOf(appComponent.identityManager().getIdentity().getFormattedCountryPrefix());
                if ("+380".equals(phoneCode)) {
                    Logger.debug("Adding stickers pack for Ukraine");
                    stickersKeyboard.addPack(StickersKeyboard.StickerType.STICKER, position -> sendSticker(StickersKeyboard.StickerType.STICKER, position));
                }

                stickersKeyboard.addPack(StickersKeyboard.StickerType.VMOJI, position -> sendSticker(StickersKeyboard.StickerType.VMOJI, position));
            }

            fakeKeyboard.removeAllViews();
            fakeKeyboard.addView(stickersKeyboard);
        } else {
            setFakeKeyboardVisible(false);
            fakeKeyboard.removeAllViews();
        }
    }

    @Override
    public void onContentChanged() {
        fullScreenKeyboard = !fullScreenKeyboard;
        ViewGroup.LayoutParams params = fakeKeyboard.getLayoutParams();
        params.height = fullScreenKeyboard ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) getResources().getDimension(R.dimen.keyboard_placeholder_height);
        fakeKeyboard.setLayoutParams(params);
        editLayout.setVisibility(fullScreenKeyboard ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(!fullScreenKeyboard ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasPendingContent() {
        return fullScreenKeyboard;
    }

    /**
     * Stores the GIF and shows its first frame, stopped, at the GIF's aspect ratio in the preview.
     * A key listener then lets Delete at cursor position 0 remove the GIF; it returns false so the
     * key still reaches the editor.
     */
    private void applyGif(final CachedGif gif) {
        if (gif != null) {
            AnalyticsEvents.trackEvent(AnalyticsContract.ID.CLICK_850.getId(), gif.getMedia().getId());
        }
        presenter.setUnreadCount(0);
        selectedGif = gif;
        setGifPreviewVisible(true);
        GifDrawable drawable = gif.getDrawable();
        drawable.stop();
        drawable.seekTo(0);
        gifPreview.setImageDrawable(drawable);
        gifPreview.setAspectRatio(gif.getScale());

        updateSendVisibility();

        //noinspection ConstantConditions
        editTextForSend.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && editTextForSend.getSelectionStart() == 0) {
                onClickDeleteGif();
            }

            return false;
        });
    }

    /**
     * Undoes applyGif: clears the preview and the selection, and removes the Delete key listener.
     */
    private void clearGifSelection() {
        gifPreview.setImageDrawable(null);
        selectedGif = null;
        setGifPreviewVisible(false);
        editTextForSend.setOnKeyListener(null);
    }

    /**
     * The camera and audio controls are hidden while a GIF preview shows and reappear when it goes
     * away.
     */
    private void setGifPreviewVisible(boolean show) {
        gifLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        cameraKeyboardIcon.setVisibility(show ? View.GONE : View.VISIBLE);
        audioKeyboardIcon.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Request code 6; granting reopens the media grid without asking again.
     */
    private void requestStoragePermission() {
        PermissionUtils.requestPermissionWithSnackbar(root, this, Manifest.permission.READ_EXTERNAL_STORAGE,
                6, R.string.permission_media_rationale);
    }

    /**
     * The request id is passed through; the audio panel uses 9, whose grant reopens the recorder
     * without asking again.
     */
    private void requestMicPermission(int requestId) {
        PermissionUtils.requestPermissionWithSnackbar(root, this, Manifest.permission.RECORD_AUDIO,
                requestId, R.string.permission_mic_rationale);
    }

    /**
     * Request code 14; granting replays the stored share bundle through setShareBundle.
     */
    private void requestMediaPermission() {
        PermissionUtils.requestPermissionWithSnackbar(root, this, Manifest.permission.READ_EXTERNAL_STORAGE,
                14, R.string.permission_media_rationale);
    }

    /**
     * Controller for the recorder inside the audio panel; recreated on each show and released on
     * pause and destroy.
     */
    private AudioRecorderController audioRecorder;
    private AudioRecorderViewLayout audioRecorderView;

    /**
     * Does nothing without a context. Without microphone permission the panel stays closed and
     * permission is asked for only when request is true. A new recorder bound to the current
     * conversation id reports its state back to onStateChanged.
     */
    private void showAudioKeyboardPlaceholder(boolean visible, boolean request) {
        Context context = getContext();
        if (context != null) {
            if (visible && ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (request) {
                    requestMicPermission(9);
                }
            } else if (visible && getView() != null) {
                if (conversationId == -1) {
                    conversationId = presenter.getSelectedCount();
                }
                setFakeKeyboardVisible(true);

                // A new view and recorder are created on every show; the previous recorder is
                // released first, and onPause releases the current one.
                if (audioRecorder != null) {
                    audioRecorder.release();
                }
                audioRecorderView = (AudioRecorderViewLayout) LayoutInflater.from(context)
                        .inflate(R.layout.audio_keyboard, fakeKeyboard, false);
                fakeKeyboard.addView(audioRecorderView);
                audioRecorder = new AudioRecorderController(context);
                audioRecorder.setConversationId(conversationId);
                audioRecorder.bindViews(audioRecorderView);
                audioRecorder.setStateListener(this);
            } else {
                fakeKeyboard.removeAllViews();
                setFakeKeyboardVisible(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (PermissionUtils.allGranted(grantResults)) {
                    onDeliveryToggled(false);
                } else {
                    presenter.setUnreadCount(1);
                    PermissionUtils.showPermissionDialog(this, R.string.permission_media_rationale);
                }
                break;
            case 7:
                if (PermissionUtils.allGranted(grantResults)) {
                    setLoading(false);
                } else {
                    presenter.setUnreadCount(1);
                    PermissionUtils.showPermissionDialog(this, R.string.permission_camera);
                }
                break;
            case 9:
                if (PermissionUtils.allGranted(grantResults)) {
                    setSendEnabled(false);
                } else {
                    presenter.setUnreadCount(1);
                    PermissionUtils.showPermissionDialog(this, R.string.permission_mic_rationale);
                }
                break;
            case 14:
                if (PermissionUtils.allGranted(grantResults)) {
                    // The bundle is taken out before replaying, so handleSendImage or
                    // handleSendVideo can store it again if permission is still missing.
                    Bundle bundle = shareBundle;
                    shareBundle = null;
                    setShareBundle(bundle);
                } else {
                    PermissionUtils.showPermissionDialog(this, R.string.permission_media_rationale);
                }
                break;
            case 2001:
                if (PermissionUtils.allGranted(grantResults)) {
                    // Once READ_SMS is granted, SMS are synced and the list is redrawn.
                    SmsSyncManager.getInstance().syncSms();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2002:
                // The save waits here when storage permission was missing; the pending ids are
                // cleared after both grant and denial.
                if (PermissionUtils.allGranted(grantResults)) {
                    loadingView.start();
                    presenter.markRead(pendingSaveMessageIds);
                } else {
                    Logger.debug("No STORAGE_PERMISSIONS");
                }
                pendingSaveMessageIds = null;
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each show creates a new emoji keyboard whose delete key sends a Delete key press to the
     * editor, and the editor takes focus again after 1000 ms. Hiding releases the current keyboard
     * and empties the placeholder.
     */
    private void setEmojiKeyboardVisible(boolean visible) {
        MainActivity activity = (MainActivity) getActivity();
        if (visible && activity != null && editTextForSend != null) {
            setFakeKeyboardVisible(true);

            emojiKeyboard = new EmojiconsKeyboard(activity);
            emojiKeyboard.setOnDeleteClickListener(view -> {
                if (editTextForSend != null) {
                    editTextForSend.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

                }
            });
            fakeKeyboard.addView(emojiKeyboard);
            editTextForSend.postDelayed(() -> {
                if (editTextForSend != null) {
                    editTextForSend.requestFocus();
                }
            }, 1000);
        } else {
            if (emojiKeyboard != null) {
                emojiKeyboard.release();
            }
            setFakeKeyboardVisible(false);
            fakeKeyboard.removeAllViews();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Signal signal) {
        resetBottomBar();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Cancel signal) {
        showSmsPermissionDialog(true);
    }

    protected void resetBottomBar() {
        // States 2, 3, 4, 5, 7 and 8 close all panels; state 0 calls setUnreadCount(1); any other
        // state, such as 1, leaves everything as is.
        int bottomBarState = presenter.getMessageLimit();
        if (Nullables.isIntIn(bottomBarState, 3, 4, 5, 8, 7, 2)) {
            hideProgress();
        } else if (bottomBarState == 0) {
            presenter.setUnreadCount(1);
        }
    }
    
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(final KeyRequest r) {
        // Accepts the first event and then at most one per minute: after one at t=0 an event at
        // 30,000 ms is ignored and one at 61,000 ms passes. A passing event that belongs to a
        // friend in the adapter also redraws the whole list.
        final long newTime = System.currentTimeMillis();
        final long delta = lastRefreshMillis == -1 ? 0 : newTime - lastRefreshMillis;
        if (lastRefreshMillis == -1 || delta >= MIN_NOTIFY_INTERVAL) {
            lastRefreshMillis = newTime;

            // Update online status
            presenter.scrollToBottom();

            if (adapter != null && adapter.isFriend(r.getKey())) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(final Username r) {
        // Inserts the name at the cursor, replacing any selection; min and max handle a selection
        // made backwards. For example "hello world" with characters 6 to 11 selected becomes
        // "hello " plus the name. With no cursor at all the name is appended.
        if (editTextForSend != null && r.getName() != null) {
            int start = editTextForSend.getSelectionStart();
            int end = editTextForSend.getSelectionEnd();
            if (start < 0) {
                editTextForSend.append(r.getName());
            } else {
                //noinspection ConstantConditions
                editTextForSend.getText().replace(Math.min(start, end), Math.max(start, end), r.getName(), 0, r.getName().length());
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(final Nothing r) {
        // In states 3 and 5 the presenter gets setUnreadCount(1); other states ignore the event.
        if (Nullables.isIntIn(presenter.getMessageLimit(), 3, 5)) {
            presenter.setUnreadCount(1);
        }
    }

    /**
     * The media grid panel; rebuilt on each show and nulled in onPause.
     */
    private ViewGroup mediaKeyboardView;

    /**
     * FIFO of media ids waiting to be sent; filled from the grid's send button or a gallery result
     * and drained one id per handleSelectedMedia call.
     */
    private ConversationIdQueue mediaSelection;
    /**
     * Pending media store query; cancelled when a new grid opens and in onPause.
     */
    private Subscription mediaQuerySubscription;

    /**
     * Set when a share starts; a cancelled result from any picker or crop screen then closes the
     * activity. Any OK result clears it.
     */
    private boolean finishOnCancel;

    /**
     * Handled immediately only while resumed; otherwise the next attach callback in
     * loadConversation processes it.
     */
    public void setShareBundle(Bundle bundle) {
        this.shareBundle = bundle;
        if (isResumed()) {
            handleShareIntent();
        }
    }

    /**
     * Takes the bundle and clears the field, so each share runs once, then dispatches on action
     * and MIME type. Single text, image and video shares, multiple-image shares, shared contacts
     * and offers each go to their own handler; any other combination is dropped after the bundle
     * is cleared.
     */
    private void handleShareIntent() {
        if (shareBundle == null) {
            Logger.debug("handleSendIntent: null");
            return;
        }

        Bundle shareBundle = this.shareBundle;
        this.shareBundle = null;
        finishOnCancel = true;
        String action = shareBundle.getString("EXTRA_SHARE_INFO_ACTION");
        String type = shareBundle.getString("EXTRA_SHARE_INFO_TYPE");

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (MIME_TEXT_PLAIN.equals(type)) {
                handleSendText(shareBundle);
            } else if (type.startsWith(MIME_IMAGE)) {
                handleSendImage(shareBundle);
            } else if (type.startsWith(MIME_VIDEO)) {
                handleSendVideo(shareBundle);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith(MIME_IMAGE)) {
                handleSendMultiple(shareBundle);
            }
        } else if ("SEND_BUTTON_CONTACT".equals(action)) {
            handleShareContact(shareBundle);
        } else if ("SEND_OFFER".equals(action)) {
            handleShareOffer(shareBundle);
        }
    }

    /**
     * A share without offerid is ignored; otherwise the id and subtype go to presenter.showDialog.
     */
    void handleShareOffer(Bundle shareBundle) {
        String value = shareBundle.getString("offerid");
        String type = shareBundle.getString("OFFER_SUBTYPE");
        Logger.debug("handleShareOffer: %s %s", value, type);
        if (value != null) {
            presenter.showDialog(value, type);
        }
    }

    /**
     * While the hint is still shown the contact is held in shareContactUser until the dialog's
     * positive click (tag SHARE_CONTACT); otherwise it goes straight to presenter.copyText.
     */
    void handleShareContact(Bundle shareBundle) {
        String value = shareBundle.getString("EXTRA_BUTTON_USER");
        Logger.debug("handleShareContact: %s", value);
        if (value != null) {
            if (HintDialogFragment.shouldShow(getContext(), "SHARE_CONTACT_DESCRIPTION")) {
                shareContactUser = value;
                HintDialogFragment dialog = HintDialogFragment.newInstance(
                        getString(R.string.share_contact_desc), "SHARE_CONTACT_DESCRIPTION");
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), "SHARE_CONTACT");
            } else {
                presenter.copyText(value);
            }
        }
    }

    /**
     * Pre-fills and focuses the editor; the text watcher then updates the send button.
     */
    void handleSendText(Bundle shareBundle) {
        String text = shareBundle.getString(Intent.EXTRA_TEXT);
        if (text != null) {
            //noinspection ConstantConditions
            editTextForSend.setText(text);
            editTextForSend.requestFocus();
        }
    }

    /**
     * Without storage permission the bundle is stored back and permission asked (code 14); the
     * grant replays it. With permission, the stream uri goes to the image crop.
     */
    void handleSendImage(Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.shareBundle = bundle;
            requestMediaPermission();
            return;
        }
        Uri uri = bundle.getParcelable(Intent.EXTRA_STREAM);
        if (uri != null) {
            sendMediaFromUri(uri);
        }
    }

    /**
     * Same permission gate as images; the stream uri and the optional duration, default 0, go to
     * startCropVideo.
     */
    void handleSendVideo(Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.shareBundle = bundle;
            requestMediaPermission();
            return;
        }
        Uri uri = bundle.getParcelable(Intent.EXTRA_STREAM);
        if (uri != null) {
            startCropVideo(uri, bundle.getInt("EXTRA_DURATION", 0));
        }
    }

    void handleSendMultiple(Bundle bundle) {
        ArrayList<Uri> uris = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
        if (uris != null) {
        }
    }

    private BottomPaddingDecoration headerView;

    private static final String MIME_TEXT_PLAIN = "text/plain";
    private static final String MIME_IMAGE = "image/";
    private static final String MIME_VIDEO = "video/";
    /**
     * Restored scroll position; 0 means nothing to restore.
     */
    private int scrollPosition;
    /**
     * Share waiting for an attach or for storage permission; also saved with the instance state.
     */
    private Bundle shareBundle;

    @Override
    public void onPositiveClick(String tag) {
        switch (tag) {
            case "CHAT_DIALOG":
                sendText();
                break;
            case "SHARE_CONTACT":
                if (shareContactUser != null) {
                    presenter.copyText(shareContactUser);
                    shareContactUser = null;
                }
                break;
            case "SELECT_CONTACT":
                openAddUsers();
                break;
            case "SMS_OUT_PERM":
                requestPermissions(new String[]{Manifest.permission.READ_SMS}, 2001);
                AnalyticsEvents.trackClick(AnalyticsContract.ID.SMS_OUT_REPLIES_OK, AnalyticsContract.ContentType.SMS_OUT_REPLIES_OK);
                break;
            case "MEDIA_SAVED":
            default:
                break;
        }
    }

    /**
     * Contact held while the share-contact hint is open; cleared after use.
     */
    private String shareContactUser;
    /**
     * Random file name for the crop output; saved with the instance state.
     */
    private String captureImageName;
    /**
     * Pending SMS character count; replaced on each edit in an SMS-out chat.
     */
    private Subscription textLimitSubscription;
    /**
     * Messages waiting for storage permission before saving; cleared by the 2002 result.
     */
    private Collection<Long> pendingSaveMessageIds;
    /**
     * Records an analytics click before every change and, after it, sends throttled typing notices
     * and recomputes the send controls: the SMS counter for SMS-out chats, otherwise the send
     * button versus the camera and audio controls.
     */
    private final TextWatcher messageTextWatcher = new SimpleTextWatcher() {
        int previousLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            AnalyticsContract.ID id = (conversation == null || Nullables.isTrue(conversation.isOneToOne()))
                    ? AnalyticsContract.ID.CLICK_5 : AnalyticsContract.ID.CLICK_24;
            AnalyticsEvents.trackClick(id, AnalyticsContract.ContentType.WRITE_MESSAGE);
            previousLength = s.length();
        }

        @Override
        public void afterTextChanged(final Editable s) {
            final long newTime = System.currentTimeMillis();
            // lastTypingTime is set to the current time each time onReady() is called from here. A
            // typing notice therefore goes out at most once every 3000 ms, only for non-empty
            // text, and only while input is enabled and a conversation is loaded.
            if (!inputDisabled && newTime - lastTypingTime > 3000 && conversation != null) {
                if (s != null && s.length() > 0) {
                    lastTypingTime = newTime;
                    onReady();
                }
            }

            if (isSmsOutConversation()) {
                setTextKeepSelection(s);
            } else {
                // The send button shows only while input is enabled and the text has a letter or
                // digit, or a GIF is selected; for example "   " keeps it hidden. The camera and
                // audio controls always take the opposite visibility.
                sendView.setVisibility(!inputDisabled && (TextHelper.containsLetterOrDigit(s) || selectedGif != null) ? View.VISIBLE : View.GONE);
                cameraKeyboardIcon.setVisibility(sendView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                audioKeyboardIcon.setVisibility(sendView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    };
    /**
     * Per-view flag guarding the one-time decoration setup in onDialogShown; reset in
     * onDestroyView.
     */
    private boolean conversationViewInitialized;
    private CachedGif selectedGif;

    /**
     * True while the GIF keyboard fills the screen; flipped only by onContentChanged.
     */
    private boolean fullScreenKeyboard;

    /**
     * Bound-view accessor; returns 0 before the first layout pass.
     */
    public int getBottomViewHeight() {
        return bottomView.getHeight();
    }

    protected boolean isCallAllowed() {
        // True when the call resource flag is off, or when the call manager reports state 0.
        return !callAvailable ||
                CallManager.getInstance(getActivity()).getCurrentCallState() == 0;
    }

    /**
     * Changes visibility only; callers remove or add panel views themselves.
     */
    private void setFakeKeyboardVisible(boolean visible) {
        fakeKeyboard.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNegativeClick(String tag) {

    }

    @Override
    public void onStateChanged(final AudioRecorderViewLayout.State state) {
        if (state == AudioRecorderViewLayout.State.SENT) {
            openConversation(conversationId);
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1001, AnalyticsContract.ContentType.SEND_VOICE);
        }
    }

    private void sendSticker(StickersKeyboard.StickerType type, int position) {
        // Looks up the sticker name by pack type and position, hands it to presenter.showError and
        // logs an analytics event with the name appended.
        String name = stickersKeyboard.getStickerName(type, position);
        Logger.debug("sendSticker: %d, %s", position, name);
        presenter.showError(name);
        AnalyticsEvents.trackEvent(AnalyticsContract.ID.CLICK_1201.getId(), AnalyticsContract.ContentType.STICKERS_ + name);
    }

    @Override
    public void onItemSelected(final int position) {
        Logger.info("Clicked: %d", position);
        if (recyclerView == null) {
            return;
        }
        if (position >= 0 && adapter != null) {
            if (actionMode != null) {
                adapter.toggleSelection(position);
                actionMode.invalidate();
            } else {
                long id = adapter.getItemId(position);
                if (id != -1) {
                    MessageItem item = adapter.getMessageItem(position);

                    Integer itemType = item != null ? item.getType() : null;
                    if (item == null || itemType == null) {
                        Logger.warn("onItemClick: bad message: %s", item);
                        return;
                    }
                    if (Nullables.isIntEqualTo(item.getState(), 3)) {
                        presenter.showMessage(item);
                        adapter.notifyItemChanged(position);
                    } else if (itemType == 5 || itemType == 14) {
                        handlePendingLink();
                    } else if (itemType == 3) {
                        // The tapped row is on screen, so its view exists and serves as the audio
                        // progress renderer.
                        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);

                        AudioProgressRenderer progressRenderer = (AudioProgressRenderer) recyclerView.getChildViewHolder(itemView).itemView;

                        Long mediaItemId = item.getMediaId();
                        if (mediaItemId != null && mediaItemId > -1) {
                            MediaContentItem musicContent = MediaContentHelper.findById(getActivity(), mediaItemId);

                            if (musicContent != null) {
                                try {
                                    AudioPlaybackManager.getInstance().playMessage(musicContent, progressRenderer);
                                } catch (Exception e) {
                                    Logger.log(e);
                                }
                                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_56, AnalyticsContract.ContentType.PLAY_MESSAGE);
                            }
                        }
                    } else if (itemType == 16) {
                        String extId = item.getExternalId();
                        Pair pair = adapter.getCachedOffer(extId);
                        if (pair != null && pair.first != null) {
                            EventBus.getDefault().post(new OfferSelectedEvent(((ContentOfferItem) pair.first).getId()));
                        }
                    } else {
                        presenter.openContactDetails(getActivity(), id);
                    }
                }
            }
        }
    }

    @Override
    public void onValueChanged(final int position) {
        Logger.info("Clicked Long: %d", position);
        if (adapter != null) {
            if (actionMode != null) {
                adapter.toggleSelection(position);
                actionMode.invalidate();
            } else {
                adapter.toggleSelection(position);
                long id = adapter.getItemId(position);
                if (id != -1) {
                    ActionModeCallback actionModeCallback = new ActionModeCallback();
                    final MainActivity activity = (MainActivity) getActivity();
                    actionMode = activity.startSupportActionMode(actionModeCallback);
                }
            }
        }
    }

    /**
     * @return true if the keyboards were hidden
     */
    private boolean onEditFocus() {
        // In any message-limit state other than 1 it closes the panels and calls
        // setUnreadCount(1).
        int limit = presenter.getMessageLimit();
        final boolean focus = limit != 1;
        if (focus) {
            hideProgress();
            presenter.setUnreadCount(1);
        }
        return focus;
    }

    @Override
    public boolean onBackPressed() {
        boolean consumed = false;
        // Hide bottom sheet
        if (rootBottomSheet != null && rootBottomSheet.getVisibility() == View.VISIBLE) {
            rootBottomSheet.setVisibility(View.GONE);
            consumed = true;
        }
        // Hide fake keyboard
        else if ((presenter.getMessageLimit() != 1
                && fakeKeyboard.getVisibility() != View.GONE)
                || searchOpened) {
            resetBottomBar();
            consumed = true;
        }

        return consumed;
    }

    public void onConversationChanged(Long conversationId) {
        // The old conversation is released before conversationId changes. A null id attaches with
        // -1 and clears every view.
        releasePresenters();
        if (conversationId == null) {
            this.conversationId = -1;
            resetConversation();
        } else {
            this.conversationId = conversationId;
            loadConversation();
        }
    }

    /**
     * Attaches with the current id and, once ready, empties the list and runs each callback with
     * null: no conversation, no data and null contacts, which skips the contacts view update.
     */
    private void resetConversation() {
        presenter.attach(getActivity(), this, conversationId, () -> {
            adapter.setItems(null, null, null);
            onDialogShown(null);
            onVeonOutError(null);
            onContactsUpdated(null);
        });
    }

    /**
     * Acts only for exactly one contact whose user is active; otherwise the tap does nothing.
     */
    private void handlePendingLink() {
        if (contacts != null && contacts.size() == 1) {
            UserItem user = contacts.get(0).getContact();
            if (ContactUtils.isActiveUser(user)) {
                openOffers();
            }
        }
    }

    /**
     * Runs on io from the resend action; only messages still in state 3 are handed to
     * presenter.showMessage, and ids missing from the store are skipped.
     */
    private void sendMessagesIfAllowed(final Context context, List<Long> messageIds) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(messageIds, "messagesIds");

        MessageItem item;
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = messageIds.size(); i < size; i++) {
            item = MessageItemStore.getMessageItemById(context, messageIds.get(i));
            if (item != null && Nullables.isIntEqualTo(item.getState(), 3)) {
                presenter.showMessage(item);
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick
    public void onClickRootBottomSheet() {
        rootBottomSheet.setVisibility(View.GONE);
    }

    @SuppressWarnings("unused")
    @OnClick
    public void onClickBottomSheetCancel() {
        rootBottomSheet.setVisibility(View.GONE);
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_115, AnalyticsContract.ContentType.CANCEL);
    }

    /**
     * Callers ensure contacts holds at least one entry; the first contact's user goes to
     * presenter.showRecipient.
     */
    protected void openOffers() {
        presenter.showRecipient(contacts.get(0).getContact());
    }

    @Override
    public void onUserSelected(final List<Pair<String, String>> numbers, CombinedContact contact) {
        final Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainActivity) {
                activity.runOnUiThread(() -> ViewUtils.setKeyboardVisible(editTextForSend, false));
            }
            UserItem user = contact.getContact();
            String username = (user != null && Nullables.isIntEqualTo(user.getState(), 1))
                    ? user.getUsername() : null;
            veonOutLayout.showCallOptions(numbers, contact.getId(), contact.getDisplayName(), username, this,
                    VeonOutManager.getInstance().isVeonOutEnabled(), -1L);
            showCoachMark();

            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_4, AnalyticsContract.ContentType.MAKE_CALL);
        }
    }

    /**
     * Collects each contact's username for presenter.showNumbers, then treats the list as the
     * conversation's contacts so the send state is recomputed.
     */
    public void forwardMessages(final List<CombinedContact> contacts) {
        final List<String> ids = new ArrayList<>(contacts.size());
        for (CombinedContact contact : contacts) {
            ids.add(contact.getContact().getUsername());
        }

        presenter.showNumbers(ids);
        onContactsUpdated(contacts);
    }

    /**
     * Drives multi-select: the menu is inflated on create, refreshed on each toggle through
     * invalidate, and the selection is cleared when the mode ends.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_mode_chat, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
            List<Long> ids = adapter.getSelectedIds();
            final Activity activity = getActivity();
            if (activity != null) {
                int count = ids.size();
                if (count > 0) {
                    mode.setTitle(getString(R.string.selected, count));
                    MenuItem resendItem = menu.findItem(R.id.resend);
                    MenuItem forwardItem = menu.findItem(R.id.forward);
                    MenuItem saveItem = menu.findItem(R.id.save);

                    boolean forward = true;
                    boolean canResend = true;
                    boolean canSave = true;
                    Context appContext = getContext();
                    for (int i = 0; i < count; i++) {
                        MessageItem item = MessageItemStore.getMessageItemById(appContext, ids.get(i));
                        if (item != null) {
                            Integer type = item.getType();
                            if (type != null && (type == 5 || type == 14 || type == 21)) {
                                forward = false;
                                canResend = false;
                                canSave = false;
                                break;
                            } else if (type == null || type != 1 && type != 2) {
                                canSave = false;
                            }
                        }
                        if (item == null || item.getState() != 3) {
                            canResend = false;
                        }
                    }
                    resendItem.setVisible(canResend);
                    forwardItem.setVisible(forward);
                    saveItem.setVisible(canSave);

                } else {
                    mode.finish();
                }
            } else {
                mode.finish();
            }
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
            boolean consumed = true;
            final Activity activity = getActivity();
            if (activity != null) {
                final Context appContext = activity.getApplicationContext();
                final List<Long> ids = adapter.getSelectedIds();
                switch (item.getItemId()) {
                    case R.id.delete:
                        deleteMessages(appContext, ids);
                        mode.finish();
                        break;
                    case R.id.resend:
                        resendMessagesFromMenu(appContext, ids);
                        mode.finish();
                        break;
                    case R.id.forward:
                        forwardMessagesFromMenu(ids);
                        mode.finish();
                        break;
                    case R.id.save:
                        saveMessages(ids);
                        mode.finish();
                        break;
                    default:
                        consumed = false;
                }
            }
            return consumed;
        }

        /**
         * With write permission the loader starts and the ids go to presenter.markRead; otherwise
         * the ids wait in pendingSaveMessageIds for result 2002.
         */
        private void saveMessages(List<Long> ids) {
            Preconditions.checkNotBlank(ids, "messagesIds");
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadingView.start();
                presenter.markRead(ids);
            } else {
                pendingSaveMessageIds = ids;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2002);
            }
        }

        /**
         * On io: marks the selected messages of this conversation with status 11, deletes queued
         * messages and call history rows with the same ids, updates the conversation row and
         * notifies the network service. Afterwards the Spare handler runs with a null event.
         */
        private void deleteMessages(final Context context, List<Long> messageIds) {
            Preconditions.checkNotBlank(context, "context");
            Preconditions.checkNotBlank(messageIds, "messagesIds");
            if (!messageIds.isEmpty()) {
                Observable.fromCallable((Callable<Void>) () -> {
                    // Delete messages
                    MessageItemStore.setMessagesStatus(context, conversationId, messageIds, 11);
                    MessageItemStore.deleteQueuedMessages(context);
                    // Delete call items
                    CallHistoryHelper.deleteByIds(context, messageIds);
                    ConversationStore.updateConversation(context, conversation);
                    NetworkServiceController.deleteMessages(context);
                    return null;
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DefaultObserver<Void>() {
                            @Override
                            public void onNext(Void aVoid) {
                                onDeleted(aVoid);
                            }

                            public void onDeleted(final Void o) {
                                if (adapter != null) {
                                    on((Spare) null);
                                }
                            }
                        });
            }
        }

        /**
         * Resending runs off the main thread; EmptyObserver discards the result.
         */
        private void resendMessagesFromMenu(final Context context, List<Long> messageIds) {
            Preconditions.checkNotBlank(context, "context");
            Preconditions.checkNotBlank(messageIds, "messagesIds");
            if (!messageIds.isEmpty()) {
                Observable.fromCallable((Callable<Void>) () -> {
                    sendMessagesIfAllowed(context, messageIds);
                    return null;
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe(EmptyObserver.INSTANCE);
            }
        }

        /**
         * Copies the ids, then hands them to presenter.deleteMessages and opens the conversation
         * picker; result 13 stores the chosen conversation for the next attach.
         */
        private void forwardMessagesFromMenu(List<Long> messageIds) {
            Preconditions.checkNotBlank(messageIds, "messagesIds");
            if (!messageIds.isEmpty()) {
                final ArrayList<Long> ids = new ArrayList<>(messageIds);
                Observable.just((Object) ids)
                        .subscribeOn(Schedulers.computation())
                        .subscribe(new DefaultObserver<Object>() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onNext(Object ids) {
                                forward((ArrayList<Long>) ids);
                            }

                            public void forward(final ArrayList<Long> ids) {
                                AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_8, AnalyticsContract.Category.CHAT,
                                        AnalyticsContract.ContentType.CHAT_MESSAGE_FORWARD);
                                presenter.deleteMessages(ids);
                                Intent intent = new Intent(getActivity(), SelectConversationActivity.class);
                                intent.putExtra("SHARE_TITLE", getString(R.string.forward));
                                startActivityForResult(intent, 13);
                            }
                        });
            }
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode) {
            if (adapter != null) {
                adapter.clearSelection();
            }
            actionMode = null;
        }
    }
}
