package com.solvarel.common.android.utils

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import android.support.annotation.AnyRes

/** android.resource://package/type/name of a resource, for loaders that take a Uri. */
fun Resources.resourceUri(@AnyRes id: Int): Uri = Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(getResourcePackageName(id))
        .appendPath(getResourceTypeName(id))
        .appendPath(getResourceEntryName(id))
        .build()
