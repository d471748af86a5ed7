/*
 * Supplies rows for ordinary consent items, meaning those with neither isVeon nor isAgreeToAll
 * set, using the standard list item layout and a ConsentsViewHolder. It relays checkbox clicks
 * from every holder it creates into one agree stream and one disagree stream, each carrying the
 * consent label.
 */
package com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.ConsentsItemType;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.model.ConsentViewModel;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

public final class ItemDelegate implements AdapterDelegate<Object> {

    /**
     * Hot stream fed by every holder this delegate creates; subscribers that attach late miss
     * earlier clicks.
     */
    private final PublishSubject<String> agreeSubject = PublishSubject.create();

    private final PublishSubject<String> disagreeSubject = PublishSubject.create();

    public Observable<String> agreeEvents() {
        return agreeSubject.asObservable();
    }

    public Observable<String> disagreeEvents() {
        return disagreeSubject.asObservable();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        if (items.get(position) instanceof ConsentViewModel) {
            ConsentViewModel item = (ConsentViewModel) items.get(position);
            // Excluding both flags keeps these rows apart from the items the agree-to-all and Veon
            // delegates claim.
            return !item.isVeon() && !item.isAgreeToAll();
        }
        return false;
    }

    @Override
    public int getViewType() {
        // Each delegate returns the ordinal of a different ConsentsItemType constant. Reordering
        // the enum changes the numbers, but they stay distinct.
        return ConsentsItemType.ITEM.ordinal();
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_consents_list_item, parent, false);
        ConsentsViewHolder viewHolder = new ConsentsViewHolder(view);
        // Subscribed once at creation. Because the holder reads its bound item at click time, a
        // recycled holder needs no new subscription.
        viewHolder.acceptEvents().subscribe((Observer<String>) agreeSubject);
        viewHolder.declineEvents().subscribe((Observer<String>) disagreeSubject);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position,
                                 BindingViewHolder<Object> holder) {
        holder.bind(items.get(position));
    }
}
