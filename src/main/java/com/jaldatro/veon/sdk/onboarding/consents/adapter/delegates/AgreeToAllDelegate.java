/*
 * Supplies list rows for consent items whose isAgreeToAll is true, inflating the agree-to-all
 * layout and binding it with a ConsentsViewHolder. Checkbox clicks from every holder it creates
 * are funnelled into two subjects. A caller therefore subscribes once to agreeEvents or
 * disagreeEvents and receives the label of whichever row was ticked or unticked.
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

public class AgreeToAllDelegate implements AdapterDelegate<Object> {

    /**
     * Hot stream shared by all holders from this delegate; a subscriber sees only clicks made
     * after it subscribes.
     */
    private final PublishSubject<String> agreeSubject = PublishSubject.create();

    private final PublishSubject<String> disagreeSubject = PublishSubject.create();

    /**
     * Returned through asObservable so callers can listen but cannot push events into the subject.
     */
    public Observable<String> agreeEvents() {
        return agreeSubject.asObservable();
    }

    public Observable<String> disagreeEvents() {
        return disagreeSubject.asObservable();
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        // Items that are not ConsentViewModel are rejected before any cast.
        return items.get(position) instanceof ConsentViewModel ? ((ConsentViewModel) items.get(position)).isAgreeToAll() : false;
    }

    @Override
    public int getViewType() {
        return ConsentsItemType.AGREE_TO_ALL.ordinal();
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_consents_agree_to_all_list_item, parent, false);
        ConsentsViewHolder viewHolder = new ConsentsViewHolder(view);
        // Wired once per holder at creation, not on each bind. The label is read from the holder's
        // current item when the click happens, so a recycled row reports the consent it now shows.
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
