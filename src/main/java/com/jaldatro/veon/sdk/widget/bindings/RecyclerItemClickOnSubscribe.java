/*
 * Emits the adapter position of each clicked RecyclerView child. Instead of setting listeners on
 * views directly, it watches children attach and detach from the window. Attached children get one
 * shared click listener and detached children lose it. Unsubscribing removes only the attach
 * listener.
 */
package com.jaldatro.veon.sdk.widget.bindings;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnChildAttachStateChangeListener;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.View.OnClickListener;

import com.solvarel.common.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * On-subscribe for {@link RecyclerViewBindings#clicks(RecyclerView)} observable.
 */
final class RecyclerItemClickOnSubscribe implements Observable.OnSubscribe<Integer> {
	private final RecyclerView recyclerView;

	RecyclerItemClickOnSubscribe(RecyclerView recyclerView) {
		this.recyclerView = Preconditions.checkNotBlank(recyclerView, "recyclerView");
	}

	@Override
	public void call(final Subscriber<? super Integer> subscriber) {
		MainThreadSubscription.verifyMainThread();

		final OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Children that are still attached keep this click listener after unsubscribing,
				// because cleanup removes only the attach listener. This check is what stops their
				// emissions.
				if (!subscriber.isUnsubscribed()) {
					// The position is read at click time from the view's holder, so it follows the
					// current adapter data. getAdapterPosition can return NO_POSITION (-1) while
					// an update is pending.
					ViewHolder holder = recyclerView.getChildViewHolder(view);
					subscriber.onNext(holder.getAdapterPosition());
				}
			}
		};

		final OnChildAttachStateChangeListener attachListener = new OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(listener);
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				view.setOnClickListener(null);
			}
		};

		subscriber.add(new MainThreadSubscription() {
			@Override
			protected void onUnsubscribe() {
				recyclerView.removeOnChildAttachStateChangeListener(attachListener);
			}
		});
		recyclerView.addOnChildAttachStateChangeListener(attachListener);
	}
}
