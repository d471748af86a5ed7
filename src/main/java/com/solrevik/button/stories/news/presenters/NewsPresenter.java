/*
 * Connects a news view to a reactive list of news items from the repository. attach stores the
 * view and builds the observable from the application context. requestNews subscribes to that
 * observable, running the work on the IO scheduler and delivering results on the Android main
 * thread. detach drops the view, the subscription and the observable, so requestNews does nothing
 * before attach or after detach.
 */
package com.solrevik.button.stories.news.presenters;

import android.content.Context;

import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.repository.NewsItemRepositoryRx;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsPresenter implements NewsPresenterInterface {

	private NewsPresenterView view;
	private Observable<List<NewsItem>> newsObservable;
	private Subscription subscription;
	
	@Override
	public void attach(Context context, NewsPresenterView presenterView) {
		this.view = presenterView;
		newsObservable = NewsItemRepositoryRx.getAllNewsLazyList(context.getApplicationContext());
	}

	@Override
	public void detach() {
		view = null;
		if(subscription != null && !subscription.isUnsubscribed()){
			subscription.unsubscribe();
		}
		subscription = null;
		newsObservable = null;
	}

	@Override
	public void requestNews() {
		if (newsObservable != null){
			// Any earlier subscription is cancelled first, so at most one request delivers results
			// to the view at a time.
			if (subscription != null && !subscription.isUnsubscribed()){
				subscription.unsubscribe();
			}
			subscription = newsObservable
			        .subscribeOn(Schedulers.io())
			        .observeOn(AndroidSchedulers.mainThread())
			        .subscribe(new Observer<List<NewsItem>>() {
				        @Override
				        public void onCompleted() {
				        }

				        @Override
				        public void onError(Throwable e) {
					        // The view is checked again because detach may have cleared it; an
					        // error reaches the view as a null list instead of as an exception.
					        if (view != null) {
						        view.updateScreen(null);
					        }
				        }

				        @Override
				        public void onNext(List<NewsItem> newsItems) {
					        if (view != null) {
						        view.updateScreen(newsItems);
					        }
				        }
			        });
		}
	}
}
