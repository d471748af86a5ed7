/*
 * For a recognised application id, reads whether the identity is associable, passes that to
 * ConversationStore.dropFirstSpecialConversation and converts the result with
 * RxHelper.toRx2Completable; any other id completes immediately without touching the store.
 */
package com.solvarel.home.chat.bl.usecases

import android.content.Context
import com.solrevik.button.db.model.query.ConversationStore
import com.solvarel.common.rx.RxHelper
import com.solvarel.identity.IdentityRepository
import com.solvarel.utils.FlavorUtils
import io.reactivex.Completable

class SyncConversationsUseCase(private val appContext: Context,
                               private val identityRepository: IdentityRepository) : ConversationClearUseCase {

    override fun execute(): Completable {
        // defer repeats the flavor check and identity read on every subscription instead of once
        // when the Completable is built.
        return Completable.defer {
            if (FlavorUtils.isKnownApplicationId()) {
                val isOpco = identityRepository.getIdentity().isAssociable

                val conversations = ConversationStore.dropFirstSpecialConversation(appContext, isOpco)
                RxHelper.toRx2Completable(conversations)
            } else {
                Completable.complete()
            }
        }
    }

}
