package com.solvarel.home.contacts.bl.actions

import android.content.Context
import com.solrevik.button.stories.friends.FriendInviteManager
import io.reactivex.Completable

class SuggestedActionImpl(private val context: Context) : ContactRefresher {
    override fun run(seq: String): Completable {
        return Completable.fromCallable {
            // 3 is the user item type of a suggested contact
            FriendInviteManager.getInstance().inviteUserById(context, seq, 3)
        }
    }
}
