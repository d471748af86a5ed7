/*
 * Shared base for chat screens. It keeps the send button's visibility in step with the input
 * state, caps typed messages at 4000 characters through an input filter and a confirm dialog, and
 * paints the chat background from saved preferences. When an edit would pass the limit, the length
 * filter stores the text from before that edit in savedText and shows the dialog. The Note and
 * Ping bus events then either trim the input to 4000 characters or restore savedText, both through
 * setTextKeepSelection, which clears savedText again. Bus events arrive only between onStart and
 * onStop, and the background is reloaded on every onResume.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.solrevik.button.VeonOutFragment;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.emoji.EmojiconEditText;
import com.solrevik.button.events.Note;
import com.solrevik.button.events.Ping;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.dialogs.AcceptDialog;
import com.solrevik.button.stories.common.widget.ItemSelectListener;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.utils.EventBusHelper;
import com.jaldatro.veon.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Common superclass for chat fragments.
 */
public abstract class BaseChatFragment extends VeonOutFragment {

    @BindView(R.id.background)
    ImageView backgroundImage;
    @BindView(R.id.inputText)
    EmojiconEditText editTextForSend;
    @BindView(R.id.root)
    View rootView;
    @BindView(R.id.send)
    ImageView sendView;
    @BindView(R.id.messages_list)
    public RecyclerView recyclerView;
    protected long lastTypingTime;
    protected ConversationItem conversation;
    protected List<CombinedContact> contacts;
    /**
     * When true, the send button stays hidden whatever the input holds.
     */
    protected boolean readOnly;
    protected ConversationAdapter adapter;
    protected LinearLayoutManager layoutManager;
    /**
     * When true, the send button stays hidden, just as with readOnly.
     */
    protected boolean inputDisabled;

    /**
     * Input text captured just before an edit that would pass 4000 characters. Null means no
     * overflow is pending, which lets the length filter raise the dialog again.
     */
    private String savedText;

    /**
     * Can be called from any thread: the check runs through runOnUiThread. It does nothing if the
     * fragment has no activity, or if the views are unbound, since sendView is null after unbind.
     */
    protected void updateSendVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (sendView != null) {
                    boolean hideSend = shouldHideSend(editTextForSend.getText());
                    sendView.setVisibility(hideSend ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    /**
     * Hides the button if any blocking condition holds. TextUtils.isGraphic is false for empty or
     * whitespace-only text, so "   " hides the button unless allowsGraphicOnly returns true. A
     * read-only or disabled input hides it even when there is text.
     */
    private boolean shouldHideSend(CharSequence text) {
        boolean hasText = TextUtils.isGraphic(text);
        boolean inputReady = hasText || allowsGraphicOnly();
        return inputDisabled || readOnly || !inputReady || !canSend() || !isSendAllowed();
    }

    /**
     * Subclasses override this to let the button show with no typed text; the base requires
     * printable text.
     */
    protected boolean allowsGraphicOnly() {
        return false;
    }

    /**
     * Extra subclass gate checked alongside isSendAllowed; the base never blocks.
     */
    protected boolean canSend() {
        return true;
    }

    protected abstract boolean isSendAllowed();

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so the Note and Ping handlers receive events only
        // while the fragment is started.
        EventBusHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume, so a background chosen while the fragment was paused shows on
        // return.
        updateBackground();
    }

    @Override
    public void onStop() {
        EventBusHelper.unregister(this);

        super.onStop();
    }

    /**
     * Must run before the adapter is set on a RecyclerView, because setHasStableIds throws once
     * the adapter has observers.
     */
    protected void initAdapter(ValueChangeListener requestChangeListener, ItemSelectListener itemSelectListener) {
        adapter = new ConversationAdapter(getActivity(), requestChangeListener, itemSelectListener, null);
        adapter.setMode(1);
        adapter.setHasStableIds(true);
    }

    /**
     * Requires recyclerView to be bound. stackFromEnd lays items out from the bottom, so the last
     * message sits at the bottom edge. The given count is returned as the manager's extra layout
     * space beyond the visible area.
     */
    protected void setupLayoutManager(int numberOfColumns) {
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return numberOfColumns;
            }
        };
        layoutManager.setStackFromEnd(true);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Appends the length filter after any filters already on the field instead of replacing them.
     * A null or empty filter array yields a one-element array holding only the new filter.
     */
    protected void installLengthFilter() {
        InputFilter[] filters = editTextForSend.getFilters();
        int filtersLength = (filters == null || filters.length == 0) ? 0 : filters.length;

        InputFilter[] newFilters = new InputFilter[filtersLength + 1];
        if (filters != null && filters.length > 0) {
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
        }

        // accepts every input, but remembers the old text and asks the user once it passes 4000 chars
        InputFilter lengthFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned destination, int destinationStart, int destinationEnd) {
                // keep is how many characters still fit once the replaced range is removed.
                // Example: with 3998 chars, no selection and 5 typed, keep = 4000 - 3998 = 2 < 5,
                // so the overflow path runs. Replacing a 10-char selection in a full 4000-char
                // text with 3 chars gives keep = 10, so there is no overflow.
                int keep = 4000 - (destination.length() - (destinationEnd - destinationStart));

                // The savedText null check raises the dialog once per overflow. It re-arms only
                // when setTextKeepSelection clears savedText.
                if (keep < sourceEnd - sourceStart && savedText == null) {
                    savedText = destination.toString();
                    // Posted so the dialog opens after the current edit completes, not from inside
                    // the filter callback.
                    editTextForSend.post(BaseChatFragment.this::showMessageTooLongDialog);
                }

                // Returning null accepts the source unchanged, so the overflowing text stays in
                // the field until it is trimmed or restored.
                return null;
            }
        };
        newFilters[newFilters.length - 1] = lengthFilter;
        editTextForSend.setFilters(newFilters);
    }

    /**
     * Offers crop or cancel, shown through the child fragment manager under the tag MAX_LENGTH.
     * getContext must be non-null here for the color lookups.
     */
    private void showMessageTooLongDialog() {
        final Context context = getContext();

        AcceptDialog.Args args = new AcceptDialog.Args();
        args.title = getString(R.string.message_too_long);
        args.text = getString(R.string.will_be_cropped);
        args.positiveButtonText = getString(R.string.crop);
        args.positiveButtonTextColor = ContextCompat.getColor(context, R.color.orange);
        args.titleColor = ContextCompat.getColor(context, R.color.black_solid);
        args.negativeButtonText = getString(R.string.cancel);
        args.negativeButtonTextColor = ContextCompat.getColor(context, R.color.light_gray_2);
        args.descriptionColor = args.titleColor;

        AcceptDialog dialog = AcceptDialog.newInstance(args);
        dialog.show(getChildFragmentManager(), "MAX_LENGTH");
    }

    abstract protected void onReady();

    /**
     * Keeps the first 4000 characters of the current input, with the selection clamped to the new
     * length.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Note requested) {
        setTextKeepSelection(editTextForSend.getText().subSequence(0, 4000));
    }

    /**
     * Puts back the text saved just before the overflowing edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Ping ping) {
        setTextKeepSelection(savedText);
    }

    /**
     * Restores the old selection after setText, clamped to the new length: a cursor at 4100 in
     * text cut to 4000 ends at 4000. Clearing savedText re-arms the overflow dialog.
     */
    private void setTextKeepSelection(CharSequence message) {
        final int start = editTextForSend.getSelectionStart();
        final int end = editTextForSend.getSelectionEnd();
        editTextForSend.setText(message);
        final int L = editTextForSend.getText().length();
        editTextForSend.setSelection(Math.min(start, L), Math.min(end, L));
        savedText = null;
    }

    /**
     * A BACKGROUND_TYPE of 1 with a stored URI loads that picture. Every other case uses
     * CHAT_BACKGROUND_RESOURCE as an index into the background_ids array. Both paths show
     * default_background_1 while loading and on error.
     */
    private void updateBackground() {
        SharedPreferences preferences = PrefUtils.getPreferences(getContext());
        int type = preferences.getInt("BACKGROUND_TYPE", 0);
        int backgroundId = preferences.getInt("CHAT_BACKGROUND_RESOURCE", 0);
        String backgroundUri = preferences.getString("CHAT_BACKGROUND_URI", null);

        if (type == 1 && backgroundUri != null) {
            // picture given by uri
            Glide.with(this)
                    .load(Uri.parse(backgroundUri))
                    .centerCrop()
                    .placeholder(R.drawable.default_background_1)
                    .error(R.drawable.default_background_1)
                    .into(backgroundImage);
        } else {
            // built-in background picked by index
            TypedArray resources = getResources().obtainTypedArray(R.array.background_ids);
            // Falls back to default_background_1 when the index holds no resource. The TypedArray
            // must be recycled after the lookup.
            int resource = resources.getResourceId(backgroundId, R.drawable.default_background_1);
            resources.recycle();

            Glide.with(this)
                    .load(resource)
                    .centerCrop()
                    .placeholder(R.drawable.default_background_1)
                    .error(R.drawable.default_background_1)
                    .into(backgroundImage);
        }
    }
}
