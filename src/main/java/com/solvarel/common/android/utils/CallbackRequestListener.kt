package com.solvarel.common.android.utils

import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener that hands the loaded resource to [onReady]; its result tells Glide whether the
 * callback has already set the resource. Failures are left to Glide.
 */
class CallbackRequestListener<R>(private val onReady: (R) -> Boolean) : RequestListener<Any?, R> {

    override fun onException(e: Exception?, model: Any?, target: Target<R>?, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: R, model: Any?, target: Target<R>?, isFromMemoryCache: Boolean,
                                 isFirstResource: Boolean): Boolean = onReady(resource)
}
