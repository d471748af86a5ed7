/*
 * Turns a message's stored media into one of four attachment states for a chat row. It returns
 * NoAttachment early when there is nothing to show. Otherwise it prefers a bitmap already in
 * BitmapCache, and failing that builds a media URI that becomes an uploading state or a plain
 * preview.
 */
package com.solvarel.chat.details.adapter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.solrevik.button.cache.BitmapCache
import com.solrevik.button.db.model.MediaContentItem
import com.solrevik.button.utils.MediaUris
import com.solvarel.media.MediaBucketProvider

sealed class Attachment(open val isVideoContent: Boolean = false) {

    object NoAttachment : Attachment()

    data class PreviewWithUri(val uri: Uri, override val isVideoContent: Boolean) : Attachment(isVideoContent)

    data class PreviewWithBitmap(val preview: Bitmap, override val isVideoContent: Boolean) : Attachment(isVideoContent)

    data class UploadingInProgress(val uri: Uri, val extMediaId: String, val viewType: Int, override val isVideoContent: Boolean) : Attachment(isVideoContent)

    companion object FACTORY {

        private val VIEW_TYPES = intArrayOf(2, 102)

        fun create(context: Context, mediaContentItem: MediaContentItem?, uploading: Boolean, viewType: Int): Attachment {
            if (mediaContentItem == null) {
                return Attachment.NoAttachment
            }

            // Only view types 2 and 102 count as video: 102 gives true, 5 gives false.
            val isVideo = VIEW_TYPES.contains(viewType)

            // The first media item with duration 2 gives the title used as the cache key and in
            // the URI; null mediaItems or no match gives NoAttachment.
            val mediaItemWithZorroSize = mediaContentItem.mediaItems?.firstOrNull { it.duration == 2 } ?: return Attachment.NoAttachment

            val bitmap = BitmapCache.getInstance(context).getBitmap(mediaItemWithZorroSize.title)

            if (bitmap != null) {
                return Attachment.PreviewWithBitmap(bitmap, isVideo)
            }

            // falls back to the default bucket when the item has none
            val mediaBucket = if (mediaContentItem.bucket.isNullOrEmpty()) MediaBucketProvider.getMediaBucket() else mediaContentItem.bucket

            val uri = MediaUris.buildMediaUri(mediaBucket, mediaItemWithZorroSize.title)

            // Kind 3 never yields the uploading state, even while uploading is true.
            if (uploading && mediaContentItem.kind != 3) {
                return Attachment.UploadingInProgress(uri, mediaContentItem.extMediaId, viewType, isVideo)
            } else {
                return Attachment.PreviewWithUri(uri, isVideo)
            }
        }
    }
}
