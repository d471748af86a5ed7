package com.solvarel.common.mvi

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * Model-View-Intention presenter: intentions are mapped to actions, the processor turns actions into results,
 * and the reducer folds each result into the next state.
 *
 * Only the intentions bound by the view are processed; [refresh] sends the initial intention again. A state is
 * emitted after each reduced result (the initial state is never emitted by itself), also when it equals the last
 * one; the last state is replayed to each new observer.
 */
abstract class MviPresenter<Intention : Any, Action : Any, Result : Any, State : Any>(
        private val processor: Processor<Action, Result>
) : MviViewModel<Intention, State> {

    private val intentions = PublishSubject.create<Intention>()

    private val bindings = CompositeDisposable()

    private val statesObservable: Observable<State> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val mapper = getIntentionMapper()
        val reducer = getReducer()
        intentions
                .map { mapper(it) }
                .compose(processor.transformer())
                .scan(getInitialState()) { state, result -> reducer(state, result) }
                .skip(1)
                .replay(1)
                .autoConnect()
    }

    abstract fun getInitialState(): State

    abstract fun getInitialIntention(): Intention

    abstract fun getIntentionMapper(): (Intention) -> Action

    abstract fun getReducer(): (State, Result) -> State

    override fun states(): Observable<State> = statesObservable

    override fun bind(events: Observable<out Intention>): Disposable =
            events.subscribe({ intentions.onNext(it) }, { }).also { bindings.add(it) }

    fun refresh() {
        bind(Observable.just(getInitialIntention()))
    }

    /** Ends every binding made through [bind]; the states stay observable for a later bind. */
    open fun detach() {
        bindings.clear()
    }
}
