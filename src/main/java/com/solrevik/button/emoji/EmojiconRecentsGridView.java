/*
 * Grid page that shows recently used emojis and lets the user pick one of them. The constructor
 * builds an adapter from the shared EmojiconRecentsManager and sends each tap to the keyboard's
 * listener. It also posts the tapped emoji string on the default EventBus, then attaches the
 * adapter to the grid found in the inherited root view. addRecentEmoji pushes into the same
 * manager and then refreshes the adapter, so the grid shows the new entry.
 */
package com.solrevik.button.emoji;

import android.content.Context;
import android.widget.GridView;

import com.jaldatro.veon.R;
import com.solrevik.button.emoji.emoji.Emojicon;
import com.solrevik.button.eventbus.emoji.BEEmojiPressed;

import org.greenrobot.eventbus.EventBus;

class EmojiconRecentsGridView extends EmojiconGridView implements EmojiconRecents {

    private EmojiAdapter mAdapter;

    EmojiconRecentsGridView(Context context, String title, Emojicon[] emojicons, EmojiconRecents recents, EmojiconsKeyboard emojiconsKeyboard) {
        super(context, title, emojicons, recents, emojiconsKeyboard);
        EmojiconRecentsManager recentsManager = EmojiconRecentsManager.getInstance(rootView.getContext());

        mAdapter = new EmojiAdapter(rootView.getContext(), recentsManager);
        mAdapter.setEmojiClickListener(new OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                // The keyboard listener is optional; the bus post below runs either way.
                if (mEmojiconKeyboard.onEmojiconClickedListener != null) {
                    mEmojiconKeyboard.onEmojiconClickedListener.onEmojiconClicked(emojicon);
                }

                EventBus.getDefault().post(new BEEmojiPressed(emojicon.getEmoji()));
            }
        });

        GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
        gridView.setAdapter(mAdapter);
    }

    @Override
    public void addRecentEmoji(Context context, Emojicon emojicon) {
        EmojiconRecentsManager.getInstance(context).push(emojicon);
        if (this.mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
