/*
 * Provides the plain phone-line row type for the delegate-driven adapter: it inflates the line
 * layout, creates a LineViewHolder, and binds the item at a given position. Each holder's click
 * stream is subscribed once, when the holder is created, and forwarded into one PublishSubject.
 * onItemSelected therefore emits the LineItem of whichever row was tapped.
 */
package com.jaldatro.veon.sdk.finance.auto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItemType;
import com.jaldatro.veon.sdk.finance.auto.sheet.LineItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class LineAdapterDelegate implements AdapterDelegate<LineItem> {

    /**
     * One subject serves all rows; subscribers see only clicks made after they subscribe.
     */
    private final PublishSubject<LineItem> mItemPublisher = PublishSubject.create();

    @Override
    public BindingViewHolder<LineItem> onCreateViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_selfcare_topup_lines_bottom_sheet_item, parent, false);
        LineViewHolder holder = new LineViewHolder(view);
        holder.itemSelected().subscribe(new Action1<LineItem>() {
            @Override
            public void call(LineItem lineItem) {
                mItemPublisher.onNext(lineItem);
            }
        });
        return holder;
    }

    @Override
    public int getViewType() {
        // The LINE ordinal must be this delegate's map key and differ from AUTO_TOP_UP's, so that
        // getItemViewType can tell the two row kinds apart.
        return AutoTopUpItemType.LINE.ordinal();
    }

    @Override
    public void onBindViewHolder(List<LineItem> dataAdapter, int position, BindingViewHolder<LineItem> holder) {
        // The position indexes the adapter's full list, and the holder's view type has already
        // routed it to this delegate.
        holder.bind(dataAdapter.get(position));
    }

    @Override
    public boolean isForViewType(List<LineItem> dataAdapter, int position) {
        // Claims the position only for LineItem entries.
        return dataAdapter.get(position) != null && dataAdapter.get(position) instanceof LineItem;
    }

    public Observable<LineItem> onItemSelected() {
        // Read-only view of the subject, so callers cannot emit selections themselves.
        return mItemPublisher.asObservable();
    }
}
