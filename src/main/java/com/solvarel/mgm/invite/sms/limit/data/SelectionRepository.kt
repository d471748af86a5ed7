/*
 * Keeps the current selection count in a BehaviorSubject, replaying the latest value to new
 * subscribers.
 */
package com.solvarel.mgm.invite.sms.limit.data

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SelectionRepository {

	private val publisher = BehaviorSubject.create<Int>()
	fun setSelection(selection: Int){
		publisher.onNext(selection)
	}
	/**
	 * Returns the subject itself, so callers also see every later setSelection value.
	 */
	fun observeSelection(): Observable<Int>{
		return publisher
	}
}
