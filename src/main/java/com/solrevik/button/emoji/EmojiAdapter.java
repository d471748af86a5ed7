package com.solrevik.button.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrevik.button.emoji.emoji.Emojicon;

import java.util.List;

/**
 * Grid cells of one emoji page: the emoji drawn through EmojiSpanHelper, a click reports it.
 */
class EmojiAdapter extends ArrayAdapter<Emojicon> {
    private final int emojiSize;
    private OnEmojiconClickedListener emojiClickListener;

    EmojiAdapter(Context context, List<Emojicon> data) {
        super(context, 0, data);
        emojiSize = (int) (32 * context.getResources().getDisplayMetrics().density);
    }

    EmojiAdapter(Context context, Emojicon[] data) {
        this(context, java.util.Arrays.asList(data));
    }

    void setEmojiClickListener(OnEmojiconClickedListener listener) {
        this.emojiClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(getContext());
            view.setGravity(android.view.Gravity.CENTER);
            view.setMinHeight(emojiSize);
        }
        final Emojicon emojicon = getItem(position);
        SpannableString text = new SpannableString(emojicon.getEmoji());
        EmojiSpanHelper.applyEmojis(getContext(), text, emojiSize);
        view.setText(text);
        view.setOnClickListener(v -> {
            if (emojiClickListener != null) {
                emojiClickListener.onEmojiconClicked(emojicon);
            }
        });
        return view;
    }
}
