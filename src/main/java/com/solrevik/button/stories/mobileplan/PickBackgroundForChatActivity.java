/*
 * Shows a two-column grid of chat background drawables, lets the user mark one, and returns the
 * chosen position to the caller as the activity result. The selection lives in selectedBackground.
 * The adapter reads it when binding to decide which cell shows the check mark. The holder's click
 * listener updates it through a ValueChangeListener, which also redraws the whole list. A value of
 * -1 means nothing is chosen and keeps Done disabled. Done logs an analytics event, sets RESULT_OK
 * with the position under EXTRA_SELECTED, and finishes.
 */
package com.solrevik.button.stories.mobileplan;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrevik.button.MainActivity;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.recyclerview.GridSpacingItemDecoration;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import rx.Subscription;

public class PickBackgroundForChatActivity extends MainActivity implements AnalyticsEvent2 {

    /**
     * Result extra key holding the chosen position in the background array, or the preference
     * value when the user confirms without tapping.
     */
    public static final String EXTRA_SELECTED = "EXTRA_SELECTED";
    /**
     * Bundle key that keeps the current mark across activity recreation.
     */
    private static final String SELECTED = "SELECTED";
    @BindView(R.id.veon_toolbar)
    VeonSimpleToolbar veonToolbar;
    @BindView(R.id.colors_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.done_button)
    Button doneButton;

    private Subscription subscription;

    private BackgroundsAdapter adapter;

    /**
     * Position in the background array of the marked cell, or -1 for none; onBindViewHolder
     * compares every position against it.
     */
    private int selectedBackground = -1;

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_50, AnalyticsContract.Category.SETTINGS,
                AnalyticsContract.ContentType.SETTINGS_CHAT_BACKGROUND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_background_for_chat);
        ButterKnife.bind(this);
        subscription = ViewUtils.subscribeBackNavigation(veonToolbar);
        adapter = new BackgroundsAdapter(this, new ValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                setDoneEnabled(true);
                selectedBackground = value;
                // Rebinds every cell, so the previous check mark hides and the new one shows in
                // the same pass.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        // A saved bundle takes precedence over the preference, so an unconfirmed pick survives
        // rotation. For example, if the user taps position 3 and rotates, 3 stays marked even when
        // the preference still holds 1.
        if (savedInstanceState != null) {
            selectedBackground = savedInstanceState.getInt(SELECTED);
            setDoneEnabled(selectedBackground != -1);
        } else {
            selectedBackground = PrefUtils.getPreferences(PickBackgroundForChatActivity.this).getInt("CHAT_BACKGROUND_RESOURCE", -1);
            setDoneEnabled(selectedBackground != -1);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Passes the layout manager's column count of 2 to the spacing decoration as well.
        int spanCount = 2;

        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_xxx_small);
        boolean includeEdge = false;
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        // Add and change animations are shortened to 150 ms.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(150L);
        animator.setChangeDuration(150L);
        recyclerView.setItemAnimator(animator);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the back-navigation subscription and recycles the adapter's TypedArray, which must
        // not be read after this.
        RxUtils.unsubscribe(subscription);
        adapter.backgroundIds.recycle();
    }

    @OnClick(R.id.done_button)
    void onClickDone() {
        // The label is bg_ plus the position, e.g. bg_2; Done stays disabled while the position is
        // -1.
        AnalyticsEvents.trackEvent(AnalyticsContract.ID.CLICK_595.getId(), "bg_" + selectedBackground);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED, selectedBackground);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED, selectedBackground);

    }

    public void setDoneEnabled(boolean enable) {
        doneButton.setEnabled(enable);
    }

    class BackgroundsAdapter extends RecyclerView.Adapter<BackgroundsAdapter.BackgroundHolder> {

        private final LayoutInflater inflater;

        /**
         * Drawable references from R.array.background_ids; its length is the item count and it is
         * recycled in onDestroy.
         */
        private TypedArray backgroundIds;

        private final ValueChangeListener listener;

        BackgroundsAdapter(Context context, ValueChangeListener listener) {
            super();
            backgroundIds = context.getResources().obtainTypedArray(R.array.background_ids);
            inflater = LayoutInflater.from(context);
            this.listener = listener;
        }

        @Override
        public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.color_item, parent, false);
            return new BackgroundHolder(view);
        }

        @Override
        public void onBindViewHolder(BackgroundHolder holder, int position) {
            // An entry that is not a resource reference yields 0, which leaves the cell with no
            // background.
            holder.itemView.setBackgroundResource(backgroundIds.getResourceId(position, 0));
            // The check mark is visible only on the cell whose position equals the activity's
            // current selection.
            holder.checkBox.setVisibility(position == selectedBackground ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return backgroundIds.length();
        }

        /**
         * Holds one grid cell and turns a tap on the whole cell into a selection callback carrying
         * its position.
         */
        class BackgroundHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.image)
            ImageView imageView;

            @BindView(R.id.sign)
            ImageView checkBox;

            BackgroundHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION is returned while the item is being removed or the adapter
                        // is mid-update; such taps are ignored.
                        int index = getAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            listener.onValueChanged(index);
                        }
                    }
                });
            }
        }

    }


}
