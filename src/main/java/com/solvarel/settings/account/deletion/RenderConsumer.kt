/*
 * Wraps a Kotlin lambda as an RxJava Consumer so the view can subscribe to presenter states;
 * accept forwards each state to the lambda.
 */
package com.solvarel.settings.account.deletion

import io.reactivex.functions.Consumer

internal class RenderConsumer(private val action: (AccountDeletionPreventionState) -> Unit) : Consumer<AccountDeletionPreventionState> {
    override fun accept(state: AccountDeletionPreventionState) {
        action.invoke(state)
    }
}
