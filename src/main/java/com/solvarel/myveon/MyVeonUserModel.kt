/*
 * User header data for the screen. The defaults, used before any result arrives, pair Opco.UNKNOWN
 * with ASSOCIABLE, while the presenter's toUserModel sets UNKNOWN for that opco.
 */
package com.solvarel.myveon

import com.solvarel.identity.Opco
import com.solvarel.utils.avatars.AvatarDefaults
import com.solvarel.utils.avatars.SelfAvatarParams

data class MyVeonUserModel(
        val showWelcomeToast: Boolean = false,
        val opcoState: MyVeonOpcoState = MyVeonOpcoState.ASSOCIABLE,
        val opco: Opco = Opco.UNKNOWN,
        val firstName: String = "",
        val lastName: String = "",
        val avatar: SelfAvatarParams = AvatarDefaults.EMPTY_SELF_AVATAR_PARAMS
) {
}
