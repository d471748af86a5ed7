/*
 * Emits null each time the user triggers a SwipeRefreshLayout refresh, for as long as the
 * subscriber stays subscribed. Each subscription sets the layout's single refresh listener on the
 * main thread and clears it to null on unsubscribe.
 */
package com.jaldatro.veon.sdk.widget.bindings;

import android.support.v4.widget.SwipeRefreshLayout;

import com.solvarel.common.Preconditions;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class SwipeRefreshOnSubscribe implements Observable.OnSubscribe<Void> {
	private final SwipeRefreshLayout refreshLayout;

	SwipeRefreshOnSubscribe(SwipeRefreshLayout layout) {
		refreshLayout = Preconditions.checkNotBlank(layout, "refreshLayout");
	}


	@Override
	public void call(final Subscriber<? super Void> subscriber) {
		MainThreadSubscription.verifyMainThread();

		SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!subscriber.isUnsubscribed()) {
					subscriber.onNext(null);
				}
			}
		};

		subscriber.add(new MainThreadSubscription() {
			@Override
			protected void onUnsubscribe() {
				refreshLayout.setOnRefreshListener(null);
			}
		});

		// The layout keeps only one refresh listener, so a second subscription replaces this one.
		refreshLayout.setOnRefreshListener(listener);

	}
}
