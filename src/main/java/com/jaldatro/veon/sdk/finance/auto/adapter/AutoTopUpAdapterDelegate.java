/*
 * Supplies the auto top-up row type for a delegate-driven RecyclerView adapter: it inflates the
 * row layout, binds the item at a position, and claims positions holding an AutoTopUpItem. Each
 * holder it creates has its click stream subscribed once, at creation, and every click is
 * forwarded into one shared PublishSubject. Callers therefore observe selections from every row
 * through onItemSelected, whichever holder the row was recycled into.
 */
package com.jaldatro.veon.sdk.finance.auto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItemType;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class AutoTopUpAdapterDelegate implements AdapterDelegate<AutoTopUpItem> {

    /**
     * Shared by all holders this delegate creates; as a PublishSubject it delivers only clicks
     * made after a subscriber attaches.
     */
    private final PublishSubject<AutoTopUpItem> mItemPublisher = PublishSubject.create();

    @Override
    public BindingViewHolder<AutoTopUpItem> onCreateViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selfcare_topup_auto_bottom_sheet_auto_item, parent, false);
        AutoTopUpViewHolder holder = new AutoTopUpViewHolder(view);
        // Subscribed once per holder here rather than in onBindViewHolder, so rebinding a recycled
        // holder adds no extra subscriptions.
        holder.itemSelected().subscribe(new Action1<AutoTopUpItem>() {
            @Override
            public void call(AutoTopUpItem autoTopUpItem) {
                mItemPublisher.onNext(autoTopUpItem);
            }
        });
        return holder;
    }

    @Override
    public int getViewType() {
        // The enum ordinal is the view type, so it must equal the key this delegate is stored
        // under in the adapter's delegate map.
        return AutoTopUpItemType.AUTO_TOP_UP.ordinal();
    }

    @Override
    public void onBindViewHolder(List<AutoTopUpItem> dataAdapter, int position, BindingViewHolder<AutoTopUpItem> holder) {
        holder.bind(dataAdapter.get(position));
    }

    @Override
    public boolean isForViewType(List<AutoTopUpItem> dataAdapter, int position) {
        // Claims the position only when the item there is an AutoTopUpItem; other item types fall
        // through to the remaining delegates.
        return dataAdapter.get(position) != null && dataAdapter.get(position) instanceof AutoTopUpItem;
    }

    public Observable<AutoTopUpItem> onItemSelected() {
        // asObservable hides the subject, so callers can subscribe but cannot push items into it.
        return mItemPublisher.asObservable();
    }
}
