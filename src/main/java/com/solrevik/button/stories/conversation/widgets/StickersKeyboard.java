/*
 * Shows sticker packs as pages of a ViewPager with a TabLayout indicator, on a white background.
 * init inflates the layout and attaches StickerPagerAdapter. addPack then appends one
 * StickersAdapter per call to stickerAdapters and notifies the pager, which builds each page as a
 * three-column grid bound to the adapter at the same position. getStickerName maps a grid position
 * back to a name, and the static loadStickerDrawable opens the matching GIF from assets.
 */
package com.solrevik.button.stories.conversation.widgets;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.adapters.StickersAdapter;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class StickersKeyboard extends FrameLayout {
    public enum StickerType {
        STICKER,
        VMOJI
    }

    /**
     * Each entry is both the asset file's base name and, by array position, the index that
     * getStickerName resolves.
     */
    private static final String[] STICKER_NAMES = {
            "finger", "sun", "fly", "kiss", "go", "hug", "flower", "food", "run", "wind",
            "girl", "date", "window", "5min", "hand", "eye_1", "eye_2", "heart", "heart_2"
    };

    private static final String[] VMOJI_NAMES = {
            "vmoji_heart", "vmoji_kiss", "vmoji_wink", "vmoji_yum", "vmoji_happy", "vmoji_laughter",
            "vmoji_flower", "vmoji_love", "vmoji_angel", "vmoji_ugh", "vmoji_shocked",
            "vmoji_sad", "vmoji_crying", "vmoji_cupcake", "vmoji_bird", "vmoji_cat",
            "vmoji_bee", "vmoji_bicycle", "vmoji_house", "vmoji_lightbulb", "vmoji_kaboom",
            "vmoji_rocket", "vmoji_sunshine", "vmoji_rain"
    };

    @BindView(R.id.chat_stickers_pager)
    ViewPager mViewPager;
    @BindView(R.id.chat_stickers_indicator)
    TabLayout mIndicator;

    private final List<StickersAdapter> stickerAdapters = new ArrayList<>();

    public StickersKeyboard(Context context) {
        this(context, null);
    }

    public StickersKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickersKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both pack types read from the same "stickers" asset folder. Calling it twice with the same
     * type adds a second page, since nothing checks for duplicates.
     */
    public void addPack(StickerType type, ValueChangeListener listener) {
        switch (type) {
            case STICKER:
                stickerAdapters.add(new StickersAdapter("stickers", Arrays.asList(STICKER_NAMES), listener));
                mViewPager.getAdapter().notifyDataSetChanged();
                break;
            case VMOJI:
                stickerAdapters.add(new StickersAdapter("stickers", Arrays.asList(VMOJI_NAMES), listener));
                mViewPager.getAdapter().notifyDataSetChanged();
                break;
        }

        // The indicator appears only when there are at least two pages to switch between.
        mIndicator.setVisibility(stickerAdapters.size() > 1 ? VISIBLE : GONE);
    }

    /**
     * pos must be a valid index into that pack's name array; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getStickerName(StickerType type, int pos) {
        switch (type) {
            case STICKER:
                return STICKER_NAMES[pos];
            case VMOJI:
                return VMOJI_NAMES[pos];
        }

        throw new RuntimeException("Invalid Vmoji type");
    }

    //**********************************************************************************************
    // Helpers

    /**
     * Helper method that tries to load a drawable for the provided sticker name and returns it.
     */
    public static GifDrawable loadStickerDrawable(Context context, String name) {
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull((Object) name, "sticker");

        Logger.debug("Retrieving sticker drawable for '%s'", name);

        final AssetManager assetManager = context.getAssets();
        GifDrawable gif = null;
        // Opens "stickers/<name>.gif" from assets, and try-with-resources closes the descriptor
        // afterwards. The GIF is started before being returned. On IOException the error is only
        // logged and null is returned, so callers must handle null.
        try (AssetFileDescriptor afd = assetManager.openFd("stickers" + File.separator + name + ".gif")) {
            gif = new GifDrawable(afd);

            gif.start();
        } catch (IOException e) {
            Logger.debug(e);
        }

        return gif;
    }

    // Helpers
    //**********************************************************************************************

    //**********************************************************************************************
    // private

    private void init() {
        // The layout must be inflated first so that mViewPager and mIndicator exist before
        // setupPager uses them.
        LayoutUtils.inflateInto(R.layout.stickers_keyboard, this);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veon_white));

        setupPager();
    }

    private void setupPager() {
        mViewPager.setAdapter(new StickerPagerAdapter(mViewPager.getContext()));
        // Keeps one page on each side of the current page alive while swiping.
        mViewPager.setOffscreenPageLimit(1);
        // setupWithViewPager builds one tab per page from the adapter, so the tab count follows
        // getCount.
        mIndicator.setupWithViewPager(mViewPager);
    }

    // private
    //**********************************************************************************************

    //**********************************************************************************************
    // Inner classes

    class StickerPagerAdapter extends PagerAdapter {

        /**
         * Pages are created with the application context, not the activity context passed to the
         * constructor.
         */
        private final Context appContext;

        StickerPagerAdapter(Context context) {
            appContext = context.getApplicationContext();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(appContext);
            recyclerView.setLayoutManager(new GridLayoutManager(appContext, 3, GridLayoutManager.VERTICAL, false));
            recyclerView.setHasFixedSize(true);

            // The pager asks only for positions below getCount, which equals the list size; the
            // check guards against a call that arrives out of step with the list.
            if (position >= stickerAdapters.size()) throw new RuntimeException("Invalid sticker pack");
            recyclerView.setAdapter(stickerAdapters.get(position));

            container.addView(recyclerView);

            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return stickerAdapters.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles leave the indicator tabs without text.
            return "";
        }
    }

    // Inner classes
    //**********************************************************************************************

}
