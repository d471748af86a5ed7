/*
 * Forwards the list observable's next, error and completion events to a listener that it holds
 * only weakly. If the listener has been garbage collected, each event is dropped without any
 * error, so this subscriber never keeps the listener alive.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.annotation.Nullable;

import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.BaseModel;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscriber;

/**
 * It has responsibility subscribe to Observable<List<BaseModel>>
 * In case of any event (next/complete/error) it processes List<HistoryItem> with connected with it View
 */
class TopUpHistorySubscriber extends Subscriber<List<BaseModel>> {

  /**
   * Weak so that a pending request does not keep the listener from being collected.
   */
  private final WeakReference<TopUpHistoryListSubscriberListener> mListenerWeakReference;

  TopUpHistorySubscriber(TopUpHistoryListSubscriberListener listener) {
    mListenerWeakReference = new WeakReference<>(listener);
  }

  @Override
  public void onCompleted() {
    TopUpHistoryListSubscriberListener listener = mListenerWeakReference.get();
    if (listener != null) {
      listener.doOnTopUpHistoryListComplete();
    }
  }

  @Override
  public void onError(Throwable throwable) {
    TopUpHistoryListSubscriberListener listener = mListenerWeakReference.get();
    if (listener != null) {
      listener.doOnTopUpHistoryListError(throwable);
    }
  }

  @Override
  public void onNext(@Nullable List<BaseModel> dataset) {
    TopUpHistoryListSubscriberListener listener = mListenerWeakReference.get();
    if (listener != null) {
      listener.doOnTopUpHistoryListNext(dataset);
    }
  }

  /**
   * Callbacks receive exactly the values the observable delivered, with no added processing.
   */
  interface TopUpHistoryListSubscriberListener {

    void doOnTopUpHistoryListComplete();

    void doOnTopUpHistoryListError(@Nullable Throwable throwable);

    void doOnTopUpHistoryListNext(@Nullable List<BaseModel> dataset);
  }
}
