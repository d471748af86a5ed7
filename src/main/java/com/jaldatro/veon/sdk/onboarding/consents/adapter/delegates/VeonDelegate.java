/*
 * Supplies rows for consent items whose isVeon is true, using the Veon layout and a
 * DefaultConsentsViewHolder, which has no checkbox. No click is involved: each new holder's first
 * description text, set by its first bind, is pushed into the agree stream. Showing such a row
 * therefore emits on agreeEvents.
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
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class VeonDelegate implements AdapterDelegate<Object> {

    /**
     * Fed only from holder description changes, not from user clicks.
     */
    private final PublishSubject<String> agreeSubject = PublishSubject.create();

    private final PublishSubject<String> extraSubject = PublishSubject.create();

    public Observable<String> agreeEvents() {
        return agreeSubject.asObservable();
    }

    public Observable<String> extraEvents() {
        return extraSubject.asObservable();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        // Only ConsentViewModel items are inspected; any other item is not handled here.
        return items.get(position) instanceof ConsentViewModel ? ((ConsentViewModel) items.get(
                position)).isVeon() : false;
    }

    @Override
    public int getViewType() {
        return ConsentsItemType.VEON.ordinal();
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_consents_veon_list_item, parent, false);
        DefaultConsentsViewHolder viewHolder = new DefaultConsentsViewHolder(view);
        // descriptionChanges yields at most one value, so each holder emits once, on its first
        // bind. Rebinding a recycled holder to another item emits nothing more.
        viewHolder.descriptionChanges().subscribe(new Action1<String>() {
            @Override
            public void call(String description) {
                // Emits the description text, whereas the checkbox delegates emit the item label.
                agreeSubject.onNext(description);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position,
                                 BindingViewHolder<Object> holder) {
        holder.bind(items.get(position));
    }
}
