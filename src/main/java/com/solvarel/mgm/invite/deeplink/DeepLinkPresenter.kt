/*
 * Passes the action stream through the processor's transformer and returns whatever that
 * transformer emits.
 */
package com.solvarel.mgm.invite.deeplink

import io.reactivex.Observable

class DeepLinkPresenter(private val interactor: DeeplinkViewModelProcessor) {

    fun process(action: Observable<DeepLinkAction>): Observable<DeepLinkResult> {
        return action.compose(interactor.transformer())
    }

}
