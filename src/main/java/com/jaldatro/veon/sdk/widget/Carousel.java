/*
 * ViewPager that owns its adapter and pages. Child views, whether from XML inflation or addPage,
 * are kept as PageItem entries, and the inner adapter serves them by index. Each instantiated page
 * replaces one scroll-state listener: when a drag ends idle on the first or last page, the pager
 * jumps to the opposite end, so paging wraps around. Callers call refresh after changing the
 * pages. Because getItemPosition returns POSITION_NONE, each refresh rebuilds all page views.
 */
package com.jaldatro.veon.sdk.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solvarel.common.Nullables;

import java.util.ArrayList;
import java.util.List;

public final class Carousel extends ViewPager {

    private final PagerAdapter adapter = new PageAdapter();
    private final List<PageItem> items = new ArrayList<>();

    public Carousel(Context context) {
        super(context);
        super.setAdapter(adapter);
    }

    public Carousel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        super.setAdapter(adapter);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        // Every page gets match-parent params whatever its XML attributes say, so each page fills
        // the pager.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        // XML children go into the page list instead of becoming real children, and their params
        // are dropped. Position is items.size() - 1, so the first child gets -1; container.addView
        // later treats -1 as "append".
        addPage(items.size() - 1, view);
    }

    public void addPage(int position, View view) {
        // Pages are appended in call order. position only sets the child index when the view is
        // attached and does not order the list.
        items.add(new PageItem(view, position));
    }

    public void removePage(View view) {
        // Views are matched with equals and only the first match is removed. Returning right away
        // also keeps the for-each loop from going on over a list it has just changed.
        for (PageItem item : items) {
            if (item.getView().equals(view)) {
                items.remove(item);
                return;
            }
        }
    }

    public void refresh() {
        // Call this after addPage or removePage. The adapter reads items directly, and the pager
        // learns of count changes only through this notification.
        adapter.notifyDataSetChanged();
    }

    private static class PageItem {

        private View view;
        private int position;

        PageItem(View mView, int mPosition) {
            this.view = mView;
            this.position = mPosition;
        }

        public View getView() {
            return this.view;
        }

    }

    private class PageAdapter extends PagerAdapter {

        /**
         * The scroll states live in the adapter rather than in the listener, so they carry over
         * when the listener is replaced.
         */
        private int scrollState;
        private int previousScrollState;
        private ViewPager.OnPageChangeListener loopListener;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so the match is plain view
            // equality.
            return view.equals(o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ViewPager pager = (ViewPager) Nullables.cast(container);
            PageItem item = items.get(position);
            container.addView(item.getView(), item.position);
            if (loopListener != null) {
                pager.removeOnPageChangeListener(loopListener);
            }
            // Only one loop listener is registered at a time. The old one is removed before the
            // new one is added, so instantiating many pages does not stack listeners.
            loopListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // do nothing
                }

                @Override
                public void onPageSelected(int position) {
                    // do nothing
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    int lastPage = getCount() - 1;
                    int currentItem = pager.getCurrentItem();
                    // States are recorded only on an end page. For example, with 4 pages, a drag
                    // on index 3 that goes straight from DRAGGING to IDLE sets the current item to
                    // 0, and the same on index 0 jumps to 3.
                    if (currentItem == lastPage || currentItem == 0) {
                        previousScrollState = scrollState;
                        scrollState = state;
                        if (previousScrollState == ViewPager.SCROLL_STATE_DRAGGING && scrollState == ViewPager.SCROLL_STATE_IDLE) {
                            pager.setCurrentItem(currentItem == 0 ? lastPage : 0); // loop
                        }
                    }
                }

            };
            pager.addOnPageChangeListener(loopListener);

            return item.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; its PageItem stays in items so the page can be
            // instantiated again.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys
            // and re-creates them all.
            return PagerAdapter.POSITION_NONE;
        }

    }

}
