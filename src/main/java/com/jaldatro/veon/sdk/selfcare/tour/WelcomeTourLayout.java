/*
 * Shows a horizontally swiped tour of four fixed pages, one page at a time, with a close button
 * and a next button that becomes done on the last page. Construction only inflates the content.
 * setupTour builds the list, adapter, page indicator and button handlers the first time the view
 * is attached to a window. A scroll listener keeps the shared lastPage flag and the button label
 * in step with the visible page, and the next-button handler reads that flag to choose between
 * paging forward and finishing the hosting activity.
 */
package com.jaldatro.veon.sdk.selfcare.tour;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;

import com.jaldatro.common.context.ContextUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.tour.adapter.WelcomeTourAdapter;
import com.jaldatro.veon.sdk.selfcare.tour.indicator.PageIndicatorDecoration;
import com.jaldatro.veon.sdk.selfcare.tour.model.WelcomeTourItem;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeTourLayout extends FrameLayout {

    @BindView(R.id.selfcare_tour_welcome_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.selfcare_tour_welcome_close)
    ImageButton mCloseButton;

    @BindView(R.id.selfcare_tour_welcome_next)
    Button mNextButton;

    private WelcomeTourAdapter adapter;
    private LinearLayoutManager layoutManager;

    private List<WelcomeTourItem> items = new ArrayList<>();
    /**
     * Written only by the scroll listener, and false until a scroll callback reports the last item
     * as visible.
     */
    private boolean lastPage = false;

    public WelcomeTourLayout(Context context) {
        super(context);
        initView();
    }

    public WelcomeTourLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WelcomeTourLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Needs the content inflated and the view fields bound, because it uses mRecyclerView and both
     * buttons directly. Each call appends to items and adds another decoration, listener and click
     * subscription, so a second call would double the pages and handlers.
     */
    void setupTour() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Snaps each drag or fling to a single page, so visible positions line up with pages.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);

        items.add(new WelcomeTourItem(R.drawable.tour_image_01, R.string.selfcare_tour_welcome_item_title_1, R.string.selfcare_tour_welcome_item_subtitle_1));
        items.add(new WelcomeTourItem(R.drawable.tour_image_02, R.string.selfcare_tour_welcome_item_title_2, R.string.selfcare_tour_welcome_item_subtitle_2));
        items.add(new WelcomeTourItem(R.drawable.tour_image_03, R.string.selfcare_tour_welcome_item_title_3, R.string.selfcare_tour_welcome_item_subtitle_3));
        items.add(new WelcomeTourItem(R.drawable.tour_image_04, R.string.selfcare_tour_welcome_item_title_4, R.string.selfcare_tour_welcome_item_subtitle_4));

        adapter = new WelcomeTourAdapter(getContext(), items);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new PageIndicatorDecoration(getContext()));
        // Example with four items: when the last visible position is 3, 3 + 1 equals the count 4
        // and the label becomes done; at position 2 the sum is 3, so the label stays next.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On the last page the next button turns into a "done" button that closes the tour
                if (adapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1) {
                    mNextButton.setText(getContext().getString(R.string.success_done));
                    lastPage = true;
                } else {
                    mNextButton.setText(getContext().getString(R.string.next));
                    lastPage = false;
                }

            }
        });

        // Close finishes the hosting activity instead of only removing this view.
        com.jakewharton.rxbinding.view.RxView.clicks(mCloseButton).subscribe(o -> {
            closeTour();
        });

        com.jakewharton.rxbinding.view.RxView.clicks(mNextButton).subscribe(o -> {
            // On the last page a tap closes the tour. Otherwise it targets the position one past
            // findLastVisibleItemPosition(), the same value the scroll listener compares with the
            // item count.
            if (lastPage) {
                closeTour();
            } else {
                mRecyclerView.getLayoutManager().scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter null check limits setup to the first attach; re-attaching after a detach
        // would otherwise build the tour again on top of the existing one.
        if (!isInEditMode() && adapter == null) {
            setupTour();
        }
    }

    private void initView() {
        // Skipped in the layout editor preview, which leaves the frame empty there and is why
        // setup is skipped too.
        if (!isInEditMode()) {
            LayoutUtils.inflateInto(R.layout.selfcare_tour_welcome_layout, this);
        }
    }

    private void closeTour() {
        // Walks from the view's context to its activity; if no activity is found, the tap does
        // nothing.
        Activity activity = ContextUtils.findActivity(getContext());
        if (activity != null) {
            activity.finish();
        }
    }

}
