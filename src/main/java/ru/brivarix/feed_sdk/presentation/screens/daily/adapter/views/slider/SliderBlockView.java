/*
 * Horizontal slider block in the daily list. It owns a nested ItemAdapter, built in the
 * constructor from the item creator and both click listeners, and each bind feeds that adapter the
 * offers of its DailyChannelOfferList item. The RecyclerView is set up once per block with the
 * shared view pool, the scroll listener, overscroll and a start-gravity snap helper; later binds
 * to the same list only swap the items. Because rows are recycled, a list can arrive still wired
 * to another block, and setupRecyclerView unwires it first.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.Gravity;
import android.view.View;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import java.util.Collection;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.base.ItemAdapter;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel.DailyChannelOfferList;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OfferClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public class SliderBlockView extends AdapterItem<BaseItem> {

  /**
   * The pool comes from outside, so item views can be reused across slider blocks that are given
   * the same pool.
   */
  private RecyclerView.RecycledViewPool recycledViewPool;
  private ItemAdapter<BaseItem> adapter;
  private SnapHelper snapHelper;
  private RecyclerView.OnScrollListener scrollListener;
  /**
   * Set after the first setup. Together with the adapter check, it keeps repeated binds from
   * adding the scroll listener or snap helper a second time.
   */
  private boolean initialized;

  public SliderBlockView(BaseItem item, ClickListener<BaseItem> clickListener, OfferClickListener offerClickListener,
                         ItemCreator<BaseItem> itemCreator, RecyclerView.RecycledViewPool recycledViewPool,
                         RecyclerView.OnScrollListener scrollListener) {
    super(item, clickListener);
    adapter = new ItemAdapter<>(itemCreator);
    adapter.setClickListener(clickListener);
    adapter.setAttachListener(offerClickListener);
    this.recycledViewPool = recycledViewPool;
    snapHelper = new GravitySnapHelper(Gravity.START);
    this.scrollListener = scrollListener;
  }

  @Override
  public int getViewType() {
    return R.layout.item_daily_block_slider;
  }

  @Override
  public void bind(View view) {
    View recyclerView = view.findViewById(R.id.view_slider_items);
    // bind requires the item to be a DailyChannelOfferList; the raw Collection cast lets its
    // offers fill an ItemAdapter of BaseItem.
    DailyChannelOfferList channel = (DailyChannelOfferList)this.item;

    setupRecyclerView((RecyclerView) recyclerView);
    adapter.setItems((Collection) channel.getOffers());
  }

  // The list is configured when it doesn't already show this block's adapter; other binds just replace the items
  private void setupRecyclerView(RecyclerView recyclerView) {
    if (!initialized || recyclerView.getAdapter() != adapter) {
      if (recyclerView.getAdapter() != null) {
        // RecyclerView holds only one fling listener, and SnapHelper.attachToRecyclerView throws
        // IllegalStateException if one is already set. The previous block's helper is therefore
        // detached before this block's helper attaches.
        RecyclerView.OnFlingListener previousFling = recyclerView.getOnFlingListener();
        if (previousFling instanceof SnapHelper) {
          ((SnapHelper) previousFling).attachToRecyclerView(null);
        }
        // This drops the other block's scroll listener, along with any other scroll listeners on
        // this list.
        recyclerView.clearOnScrollListeners();
      }
      recyclerView.setItemViewCacheSize(15);
      recyclerView.setHasFixedSize(true);
      recyclerView.setRecycledViewPool(recycledViewPool);
      recyclerView.setAdapter(adapter);
      recyclerView.addOnScrollListener(scrollListener);
      OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 1);
      snapHelper.attachToRecyclerView(recyclerView);
      initialized = true;
    }
  }

  @Override
  public boolean isSameKind(AdapterItem<?> target) {
    // Two slider blocks are the same kind only when their items are also equal.
    return super.isSameKind(target) && getItem().equals(target.getItem());
  }
}
