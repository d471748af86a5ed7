package com.solrevik.button.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.jaldatro.veon.R;
import com.solrevik.button.emoji.emoji.Emojicon;
import com.solrevik.button.eventbus.emoji.BEEmojiPressed;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of the emoji keyboard: a grid of one emoji table. A click records the emoji as recent
 * and reports it to the keyboard's listener and on the bus.
 */
class EmojiconGridView {
    final View rootView;
    final EmojiconsKeyboard mEmojiconKeyboard;
    final String title;
    EmojiconRecents mRecents;

    EmojiconGridView(Context context, String title, Emojicon[] emojicons, EmojiconRecents recents, EmojiconsKeyboard emojiconsKeyboard) {
        this.title = title;
        this.mEmojiconKeyboard = emojiconsKeyboard;
        this.mRecents = recents;
        rootView = LayoutInflater.from(context).inflate(R.layout.emojicon_grid, null);
        if (emojicons != null) {
            EmojiAdapter adapter = new EmojiAdapter(context, emojicons);
            adapter.setEmojiClickListener(emojicon -> {
                if (mRecents != null) {
                    mRecents.addRecentEmoji(rootView.getContext(), emojicon);
                }
                if (mEmojiconKeyboard.onEmojiconClickedListener != null) {
                    mEmojiconKeyboard.onEmojiconClickedListener.onEmojiconClicked(emojicon);
                }
                EventBus.getDefault().post(new BEEmojiPressed(emojicon.getEmoji()));
            });
            GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
            gridView.setAdapter(adapter);
        }
    }
}
