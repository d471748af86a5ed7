/*
 * Loads all stored top-up payment items and pushes them to the attached archive view. attach
 * stores the view and starts a load at once. Each load runs the repository query on the
 * computation scheduler and delivers the list on the main thread. detach cancels any running load
 * and drops the view, so results do not reach a detached screen.
 */
package com.solrevik.button.stories.mobileplan.presenters.archive;

import android.content.Context;

import com.solrevik.button.db.model.TopUpPaymentItem;
import com.solrevik.button.db.model.repository.TopUpItemRepository;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopUpArchivePresenter implements TopUpArchivePresenterInterface
{
  private Context applicationContext;
  private Subscription subscription;
  private TopUpArchiveView view;

  @Override
  public void attach(Context applicationContext, TopUpArchiveView view)
  {
    // Only the first context is kept, reduced to its application context so no activity is held;
    // later attach calls leave it as is.
    if (this.applicationContext == null)
    {
      this.applicationContext = applicationContext.getApplicationContext();
    }
    this.view = view;

    requestTopApArchive();
  }

  @Override
  public void detach()
  {
    if (this.subscription != null && !this.subscription.isUnsubscribed())
    {
      this.subscription.unsubscribe();
    }

    this.subscription = null;
    this.view = null;
  }

  @Override
  public void requestTopApArchive()
  {
    // Unsubscribing the previous load first keeps at most one query live, so an older request
    // cannot deliver its list after a newer one.
    if (this.subscription != null && !this.subscription.isUnsubscribed())
    {
      this.subscription.unsubscribe();
    }

    subscription = TopUpItemRepository.getAllTopUpItems(applicationContext)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<TopUpPaymentItem>>()
            {
              @Override
              public void onCompleted()
              {

              }

              // Errors are swallowed, so a failed query leaves the view showing whatever it had
              // before.
              @Override
              public void onError(Throwable e)
              {

              }

              @Override
              public void onNext(List<TopUpPaymentItem> items)
              {
                if (view != null)
                {
                  view.updateScreen(items);
                }
              }
            });
  }
}
