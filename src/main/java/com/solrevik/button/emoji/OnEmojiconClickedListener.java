package com.solrevik.button.emoji;

import com.solrevik.button.emoji.emoji.Emojicon;

public interface OnEmojiconClickedListener {
    void onEmojiconClicked(Emojicon emojicon);
}
