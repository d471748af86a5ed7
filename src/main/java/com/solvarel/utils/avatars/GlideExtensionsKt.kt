/*
 * Shorthands that start a Glide bitmap request for avatar params and crop the loaded bitmap into a
 * circle.
 */
@file:JvmName("GlideExtensionsKt")
package com.solvarel.utils.avatars

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.BitmapRequestBuilder
import com.bumptech.glide.RequestManager
import com.jaldatro.veon.sdk.utils.transform.CropCircleTransform

/**
 * SelfAvatarParams does not extend AvatarParams, so it needs its own overload.
 */
fun RequestManager.loadAvatar(context: Context, avatarParams: SelfAvatarParams): BitmapRequestBuilder<SelfAvatarParams, Bitmap> =
        load(avatarParams).asBitmap().transform(CropCircleTransform(context))

fun RequestManager.loadAvatar(context: Context, avatarParams: AvatarParams): BitmapRequestBuilder<AvatarParams, Bitmap> =
    load(avatarParams).asBitmap().transform(CropCircleTransform(context))
