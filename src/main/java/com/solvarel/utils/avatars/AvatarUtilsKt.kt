/*
 * Converts database contact and user models into the avatar parameter types read by the Glide
 * loaders and targets.
 */
@file:JvmName("AvatarUtilsKt")
package com.solvarel.utils.avatars

import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.db.model.UserItem
import com.solrevik.button.utils.AvatarUtils

fun CombinedContact.toAvatarParams(
    suffix : String
) : AvatarParams {

    val contact = this.contact

    val firstLetter = AvatarUtils.initialOf(this)
    // -1 makes AvatarImageViewTarget use the grey background.
    val variant = if (contact != null) {
        AvatarUtils.avatarColorIndex(this)
    } else {
        -1
    }

    return if (contact == null) {

                // Without a contact, the uri is the device contacts provider photo of
                // internalContact's phoneContactId, fetched by the default Uri loader since
                // isExternalAvatar is false.
                UserAvatarParams(
                internalContact?.let { AvatarDefaults.contactPhotoUri(it.phoneContactId) }.toString(),
                isExternalAvatar = false,
                firstLetter = firstLetter,
                variant = variant
            )

    } else {

        // A null userState becomes 0. State 4 makes createParams return EmptyAvatar.
        AvatarDefaults.createParams(
            firstLetter, contact.avatarUrl, contact.gender,
            contact.userState ?: 0, contact.displayName, suffix
        )

    }

}


fun UserItem.toSelfAvatarParams(suffix : String) : SelfAvatarParams {

    return SelfAvatarParams(AvatarDefaults.buildUri(this, suffix))

}
