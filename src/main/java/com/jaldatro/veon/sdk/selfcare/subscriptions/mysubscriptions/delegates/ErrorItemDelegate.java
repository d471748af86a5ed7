/*
 * Adapter delegate for ErrorItem rows that also exposes the rows' retry taps as a single stream.
 * Each holder built in onCreateViewHolder has its try-again clicks subscribed into one shared
 * PublishSubject, and getErrors gives callers a read-only view of that subject emitting
 * ErrorItemType values. Callers should subscribe to getErrors before rows are created and clicked,
 * because a PublishSubject does not replay earlier events.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsItemType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.ErrorItem;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.ErrorItemType;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

public final class ErrorItemDelegate
implements AdapterDelegate<Object> {
    /**
     * One subject for all error rows, so a single subscriber receives taps from whichever row is
     * clicked.
     */
    private final PublishSubject<ErrorItemType> errorSubject = PublishSubject.create();

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup viewGroup) {
        ErrorItemViewHolder errorItemViewHolder = new ErrorItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selfcare_subscriptions_mysubscriptions_error_item, viewGroup, false));
        // forward the holder's retry clicks into the delegate's subject
        errorItemViewHolder.observeTryAgainClicks().subscribe((Observer)this.errorSubject);
        return errorItemViewHolder;
    }

    @Override
    public int getViewType() {
        return MySubscriptionsItemType.ERROR.ordinal();
    }

    @Override
    public void onBindViewHolder(List<Object> list, int position, BindingViewHolder<Object> bindingViewHolder) {
        bindingViewHolder.bind(list.get(position));
    }

    @Override
    public boolean isForViewType(List<Object> list, int position) {
        return list.get(position) instanceof ErrorItem;
    }

    public Observable<ErrorItemType> getErrors() {
        // asObservable hides the subject, so callers can listen but cannot push their own events
        // into it.
        return this.errorSubject.asObservable();
    }
}
