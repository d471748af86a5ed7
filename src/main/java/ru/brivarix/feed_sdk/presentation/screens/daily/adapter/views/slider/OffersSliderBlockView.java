/*
 * Hosts a horizontal nested RecyclerView of offers inside a list row. The constructor builds a
 * dedicated ItemAdapter wired to the outer click and attach listeners, and bind passes the row's
 * RecyclerView to setupSlider before pushing the channel's offers into that adapter. setupSlider
 * configures the view only when it does not already hold this adapter, using a RecycledViewPool
 * and scroll listener supplied from outside and snapping items to the start edge. isSameKind also
 * requires equal items, so slider rows for different channels count as different entries.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import java.util.Collection;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.base.ItemAdapter;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.channel.DailyChannelOfferList;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OfferClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public class OffersSliderBlockView extends AdapterItem<BaseItem> {

    /**
     * The pool comes from the caller, so offer views scrolled out of one slider can be reused by
     * any other slider given the same pool.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private ItemAdapter<BaseItem> sliderAdapter;

    private RecyclerView.OnScrollListener scrollListener;

    private final GravitySnapHelper snapHelper;
    private boolean initialized;

    public OffersSliderBlockView(BaseItem model, ClickListener<BaseItem> clickListener,
                           OfferClickListener offerClickListener,
                           ItemCreator<BaseItem> itemCreator,
                           RecyclerView.RecycledViewPool viewPool,
                           RecyclerView.OnScrollListener scrollListener) {
        super(model, clickListener);
        this.sliderAdapter = new ItemAdapter<>(itemCreator);
        sliderAdapter.setClickListener(clickListener);
        sliderAdapter.setAttachListener(offerClickListener);
        this.viewPool = viewPool;
        this.snapHelper = new GravitySnapHelper(Gravity.START);
        this.scrollListener = scrollListener;
    }

    @Override
    public int getViewType() {
        return R.layout.item_daily_block_special_offers_slider_container;
    }

    @Override
    public void bind(View view) {
        RecyclerView sliderView = view.findViewById(R.id.view_slider_items);
        // Throws ClassCastException if the row item is not a DailyChannelOfferList.
        DailyChannelOfferList dailyChannel = (DailyChannelOfferList) getItem();

        setupSlider(sliderView);

        // Items are set on every bind even when setup is skipped, so a recycled row shows the
        // current channel's offers.
        sliderAdapter.setItems((Collection) dailyChannel.getOffers());
    }

    // the slider is configured once per view it is bound to
    private void setupSlider(RecyclerView sliderView) {
        // Setup runs on the first bind and again whenever the RecyclerView passed in does not
        // hold this block's adapter.
        if (!initialized || sliderView.getAdapter() != sliderAdapter) {
            // Keeps up to 15 off-screen offer views attached to this slider before they are handed
            // to the shared pool.
            sliderView.setItemViewCacheSize(15);
            sliderView.setHasFixedSize(true);
            sliderView.setRecycledViewPool(viewPool);
            sliderView.setAdapter(sliderAdapter);
            // Removing the listener first stops it from being registered twice when the same
            // RecyclerView is set up again.
            sliderView.removeOnScrollListener(scrollListener);
            sliderView.addOnScrollListener(scrollListener);
            // Attaching a snap helper to a RecyclerView that already has a fling listener throws
            // IllegalStateException, so attachment is skipped when one is present.
            if (sliderView.getOnFlingListener() == null) snapHelper.attachToRecyclerView(sliderView);
            initialized = true;
        }
    }

    @Override
    public boolean isSameKind(AdapterItem<?> item) {
        // Requires base-class sameness and item equality by equals.
        return super.isSameKind(item) &&
               getItem().equals(item.getItem());
    }
}
