/*
 * Binds a message attachment into an image view with a progress overlay. Depending on the
 * attachment kind, it hides both views, shows an in-memory bitmap, or loads a URI through Glide.
 * For the URI kinds, a retry runnable is stored in retryImageLoading. loadImage shows the progress
 * view and hides it on success or failure; if the first attempt fails, it posts that runnable
 * after 500 ms. The retry calls loadImage without a callback, so each bind retries at most once.
 */
package com.solvarel.chat.details.adapter.renderers

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.bumptech.glide.Glide
import com.solrevik.button.media.MediaLoaderFactory
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView
import com.solrevik.button.stories.conversation.widgets.MediaProgress
import com.solvarel.chat.details.adapter.Attachment
import com.jaldatro.veon.R

interface MediaRenderer {

    val mediaContentView: AspectRatioImageView

    val progressView: MediaProgress

    /**
     * Holds the retry for the current bind so that the next bind can cancel it through
     * removeCallbacks.
     */
    var retryImageLoading: Runnable?

    fun bindMedia(mediaContentViewModel: Attachment) {
        mediaContentView.setAspectRatio(1f)
        mediaContentView.setImageDrawable(null)
        // Cancels a retry posted by an earlier bind, so a reused view doesn't reload the previous
        // attachment's URI.
        mediaContentView.removeCallbacks(retryImageLoading)
        mediaContentView.setIsVideo(mediaContentViewModel.isVideoContent)

        if (mediaContentViewModel.isVideoContent) {
            mediaContentView.setVideoDrawableRes(R.drawable.chat_video_play_btn)
        } else {
            mediaContentView.setVideoDrawable(null)
        }

        if (mediaContentViewModel is Attachment.NoAttachment) {
            mediaContentView.visibility = View.GONE
            progressView.visibility = View.GONE
        } else if (mediaContentViewModel is Attachment.PreviewWithBitmap) {
            // Stops any Glide request still aimed at this view, which could otherwise replace the
            // bitmap when it finishes.
            Glide.clear(mediaContentView)
            mediaContentView.setImageBitmap(mediaContentViewModel.preview)
            mediaContentView.visibility = View.VISIBLE
            progressView.visibility = View.GONE
        } else if (mediaContentViewModel is Attachment.PreviewWithUri) {
            mediaContentView.visibility = View.VISIBLE
            retryImageLoading = object : Runnable {
                override fun run() {
                    loadImage(mediaContentViewModel.uri)
                }
            }
            loadImage(mediaContentViewModel.uri) {
                mediaContentView.postDelayed(retryImageLoading, 500)
            }
        } else if (mediaContentViewModel is Attachment.UploadingInProgress) {
            mediaContentView.visibility = View.VISIBLE
            // Upload progress is bound with the external media id and view type before the local
            // URI preview is loaded.
            progressView.bindMedia(mediaContentViewModel.extMediaId, mediaContentViewModel.viewType)
            retryImageLoading = object : Runnable {
                override fun run() {
                    loadImage(mediaContentViewModel.uri)
                }
            }
            loadImage(mediaContentViewModel.uri) {
                mediaContentView.postDelayed(retryImageLoading, 500)
            }
        }
    }

    /**
     * onFinished runs only on failure; success just hides the progress view.
     */
    private fun loadImage(uri: Uri, onFinished: (() -> Unit)? = null) {
        progressView.visibility = View.VISIBLE
        val applicationContext = mediaContentView.context.applicationContext
        Glide.with(applicationContext)
                .using(MediaLoaderFactory(applicationContext))
                .load(uri)
                .asBitmap()
                .centerCrop()
                .into(object : com.bumptech.glide.request.target.BitmapImageViewTarget(mediaContentView) {

                    override fun setResource(resource: Bitmap) {
                        super.setResource(resource)
                        progressView.visibility = View.GONE
                    }

                    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                        super.onLoadFailed(e, errorDrawable)
                        progressView.visibility = View.GONE
                        onFinished?.invoke()
                    }
                })
    }

    companion object
}
