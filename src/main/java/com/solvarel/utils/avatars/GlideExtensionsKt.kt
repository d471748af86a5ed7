package com.solvarel.utils.avatars

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.a_2
import com.bumptech.glide.i
import com.jaldatro.veon.sdk.utils.transform.CropCircleTransformation

/**
 * Separate overload because SelfAvatarParams is not an AvatarParams; both overloads crop the
 * bitmap to a circle.
 */
fun i.loadAvatar(context: Context, avatarParams: SelfAvatarParams): a_2<SelfAvatarParams, Bitmap> =
        a(avatarParams).h().a(CropCircleTransformation(context))

fun i.loadAvatar(context: Context, avatarParams: AvatarParams): a_2<AvatarParams, Bitmap> =
    a(avatarParams).h().a(CropCircleTransformation(context))
