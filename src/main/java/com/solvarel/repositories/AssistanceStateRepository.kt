/*
 * Turns the assistance chat manager's state callbacks into a BehaviorSubject of integer states.
 * The subject keeps the latest state for new observers and for one-shot reads.
 */
package com.solvarel.repositories

import com.solrevik.button.stories.assistance.AssistanceChatManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Callable

/**
 * Exposes assistance chat state changes as a [CounterSource].
 */
class AssistanceStateRepository(
  assistanceManager: Single<AssistanceChatManager>
) : CounterSource {

  private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.create()
  private val assistanceListener = object : AssistanceChatManager.StateListener {
    override fun onStateChanged(state: Int) {
      stateSubject.onNext(state)
    }
  }

  init {
    // Once the manager resolves, this registers the listener, and setListener's return value
    // becomes the first state in the subject.
    assistanceManager.subscribe { manager ->
      val initialState = manager.setListener(assistanceListener)
      stateSubject.onNext(initialState)
    }
  }

  /**
   * distinctUntilChanged drops repeated states. For example, an initial state of 3 followed by a
   * callback with 3 reaches observers only once.
   */
  override fun observeCount(): Observable<Int> = stateSubject.distinctUntilChanged()

  /**
   * Reads the subject's value when the Single is subscribed. Before any state has arrived that
   * value is null, so fromCallable ends with an error instead of a value.
   */
  override fun fetchCount(): Single<Int> = Single.fromCallable(Callable { stateSubject.value })
}
