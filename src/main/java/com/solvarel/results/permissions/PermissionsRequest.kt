/*
 * Carries the permissions to request and an optional rationale string id between activities as a
 * Parcelable.
 */
package com.solvarel.results.permissions

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.StringRes

data class PermissionsRequest(
    val permissions: List<String>,
    @StringRes val deniedPermissionsRationaleResId: Int
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them: first the string list, then the
     * int.
     */
    private constructor(parcel: Parcel) : this(
        permissions = arrayListOf<String>().also { parcel.readStringList(it) },
        deniedPermissionsRationaleResId = parcel.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(permissions)
        parcel.writeInt(deniedPermissionsRationaleResId)
    }

    companion object {

        /**
         * Exposed as a static field so the Android Parcelable machinery can find CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PermissionsRequest> = object : Parcelable.Creator<PermissionsRequest> {

            override fun createFromParcel(parcel: Parcel) = PermissionsRequest(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PermissionsRequest>(size)

        }

    }

}
