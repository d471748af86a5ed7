package com.solvarel.results.permissions

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import com.solvarel.common.delegates.lazyDelegate
import com.jaldatro.veon.R

/**
 * Permission groups and the requests built from them
 */
object PermissionGroups {

    /**
     * @return list of permissions required to read from local storage(gallery or files)
     */
    val PERMISSIONS_GALLERY: List<String> by lazyDelegate {
        // Storage only; this is enough to pick existing images or files.
        listOf(READ_EXTERNAL_STORAGE)
    }

    /**
     * @return list of permissions required to take a photo with the camera
     */
    val PERMISSIONS_CAMERA_PHOTO: List<String> by lazyDelegate {
        listOf(CAMERA, READ_EXTERNAL_STORAGE)
    }

    /**
     * @return list of permissions required to record videos with the camera
     */
    val PERMISSIONS_CAMERA_VIDEO: List<String> by lazyDelegate {
        // Adds RECORD_AUDIO to the photo set for video capture.
        listOf(CAMERA, RECORD_AUDIO, READ_EXTERNAL_STORAGE)
    }

    /**
     * @return list of permissions required to request user's location
     */
    val locationPermissions: List<String> by lazyDelegate {
        // Both location levels are listed. If the user grants only coarse, fine still counts as
        // declined and the rationale path runs.
        listOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
    }

    /**
     * @return list of permissions required to access user's contacts
     */
    val contactsPermissions: List<String> by lazyDelegate {
        listOf(READ_CONTACTS)
    }

    /**
     * @return request that consists list of gallery permissions and proper rationale
     */
    fun createMediaRequest() =
        /**
         * Builds a new PermissionsRequest on every access, sharing the lazily created list. Being
         * a data class, two results compare equal by value.
         */
        PermissionsRequest(
            permissions = PERMISSIONS_GALLERY,
            deniedPermissionsRationaleResId = R.string.permission_media_rationale
        )

    /**
     * @return request that consists list of camera permissions and proper rationale
     */
    fun createCameraRequest() =
        PermissionsRequest(
            permissions = PERMISSIONS_CAMERA_PHOTO,
            deniedPermissionsRationaleResId = R.string.permission_camera
        )

    /**
     * @return request that consists list of location permissions and proper rationale
     */
    fun createLocationRequest() =
        PermissionsRequest(
            permissions = locationPermissions,
            deniedPermissionsRationaleResId = R.string.permission_location_rationale
        )

    /**
     * @return request that consists list of contact permission and proper rationale
     */
    fun createContactsRequest() =
        PermissionsRequest(
            permissions = contactsPermissions,
            deniedPermissionsRationaleResId = R.string.permission_contacts_rationale
        )

}
