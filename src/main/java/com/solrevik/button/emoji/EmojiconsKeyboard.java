package com.solrevik.button.emoji;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaldatro.veon.R;
import com.solrevik.button.emoji.emoji.Button;
import com.solrevik.button.emoji.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Emoji keyboard shown in place of the soft keyboard: pages of the emoji tables (recents first),
 * their tabs and a delete key.
 */
public class EmojiconsKeyboard extends FrameLayout {
    ViewPager pager;
    TabLayout tabLayout;
    ImageView deleteView;

    OnEmojiconClickedListener onEmojiconClickedListener;

    private final Unbinder unbinder;

    public EmojiconsKeyboard(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.emojicons_keyboard, this, true);
        unbinder = ButterKnife.bind(this, root);

        final List<EmojiconGridView> pages = new ArrayList<>();
        EmojiconRecentsGridView recents = new EmojiconRecentsGridView(context, "\u23F1", null, null, this);
        pages.add(recents);
        addPage(pages, context, "\uD83D\uDE00", Button.PEOPLE, recents);
        addPage(pages, context, "\uD83C\uDF3C", Button.NATURE, recents);
        addPage(pages, context, "\uD83C\uDF54", Button.FOOD, recents);
        addPage(pages, context, "\u26BD", Button.ACTIVITY, recents);
        addPage(pages, context, "\uD83D\uDE97", Button.TRAVEL, recents);
        addPage(pages, context, "\uD83D\uDCA1", Button.OBJECTS, recents);
        addPage(pages, context, "\u2764", Button.SYMBOLS, recents);
        addPage(pages, context, "\uD83C\uDFC1", Button.FLAGS, recents);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = pages.get(position).rootView;
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).title;
            }
        });
        tabLayout.setupWithViewPager(pager);
        // recents stay on their own page; start on the first table when there are none yet
        if (EmojiconRecentsManager.getInstance(context).isEmpty()) {
            pager.setCurrentItem(1, false);
        }
    }

    private void addPage(List<EmojiconGridView> pages, Context context, String title, Emojicon[] emojicons, EmojiconRecents recents) {
        pages.add(new EmojiconGridView(context, title, emojicons, recents, this));
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.onEmojiconClickedListener = listener;
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    public void release() {
        onEmojiconClickedListener = null;
        deleteView.setOnClickListener(null);
        pager.setAdapter(null);
        unbinder.unbind();
    }
}
