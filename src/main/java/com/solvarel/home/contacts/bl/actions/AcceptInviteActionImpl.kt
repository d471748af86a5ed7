package com.solvarel.home.contacts.bl.actions

import android.content.Context
import com.solrevik.button.db.model.query.UserStore
import com.solrevik.button.stories.friends.FriendInviteManager
import com.solrevik.button.stories.friends.FriendsSyncManager
import io.reactivex.Completable

class AcceptInviteActionImpl(private val context: Context) : ContactDeleter {

    override fun run(seq: String): Completable {
        return Completable.fromCallable {
            val user = UserStore.findByRemoteId(context, seq)
            if (user.informationInitialized != true) {
                FriendsSyncManager.getInstance().fetchUser(seq)
            }

            FriendInviteManager.getInstance().respondToInvite(context, seq, true)
        }
    }

}
