package com.solvarel.home.contacts.bl.actions

import android.content.Context
import com.solrevik.button.stories.friends.FriendInviteManager
import io.reactivex.Completable

class DeclineInviteActionImpl(private val context: Context) : ContactRemover {
    override fun run(seq: String): Completable {
        return Completable.fromCallable {
            FriendInviteManager.getInstance().respondToInvite(context, seq, false)
        }
    }

}
