/*
 * Runs an image pick flow as a short-lived activity. It shows a bottom-sheet chooser, then
 * requests a permission, then opens either a media-selection screen or the camera, optionally
 * crops the image, and finishes with the image URI as a string. Each step is launched for a result
 * and routed back through onActivityResult by request code, so the steps run strictly in that
 * order. The picker type from the launching intent decides whether an image is returned at once or
 * cropped first, and failures finish with result code 8.
 */
package com.solvarel.utils.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.solrevik.button.cache.CacheUtils
import com.solrevik.button.stories.common.AnalyticsContract.Category
import com.solrevik.button.stories.common.AnalyticsContract.ContentType
import com.solrevik.button.stories.common.AnalyticsContract.ID
import com.solrevik.button.stories.common.AnalyticsEvents
import com.solrevik.button.stories.media.SelectMediaActivity
import com.solrevik.button.utils.ImageUtils
import com.solvarel.common.android.ext.finishWithResult
import com.solvarel.common.delegates.lazyDelegate
import com.solvarel.results.permissions.PermissionGroups
import com.solvarel.results.permissions.PermissionsManager
import com.jaldatro.common.log.Logger
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.UUID

class ImagePickerActivity : AppCompatActivity(), ImagePickerCallback {

   companion object {
      /**
       * With type 10, handleImagePath sends every picked image through startAvatarCrop before
       * returning it.
       */
      fun createAvatarIntent(context: Context): Intent {
         // 10 is the avatar picker type
         return Intent(context, ImagePickerActivity::class.java)
               .putExtra("image_picker_type", 10)
      }
   }

   /**
    * Read once on first use. An intent without the extra yields 0, which returns the image
    * uncropped.
    */
   private val imagePickerType by lazyDelegate { intent.getIntExtra("image_picker_type", 0) }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // The chooser is shown only on first creation, because after recreation the fragment manager
      // restores the dialog and adding it again would stack a second copy. The show call is posted
      // to run 64 ms later.
      if (savedInstanceState == null) {
         Handler().postDelayed({
            ImagePickerSelectorDialog().show(supportFragmentManager, ImagePickerSelectorDialog::class.java.simpleName)
         }, 64L)
      }
   }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      // Permission replies (223, 322) pass a non-OK code on as the activity's own result. Gallery,
      // camera and crop replies turn any non-OK code into RESULT_CANCELED. In both cases the
      // helper finishes the activity before returning false.
      when (requestCode) {
         223 -> if (isResultOkReportingCode(resultCode)) openGallery() // gallery permission
         322 -> if (isResultOkReportingCode(resultCode)) openCamera() // camera permission
         1122 -> if (isResultOk(resultCode)) handleGalleryResult(data) // gallery
         2211 -> if (isResultOk(resultCode)) handleCameraResult(data) // camera
         2121 -> if (isResultOk(resultCode)) handleCropResult(data) // crop
         else -> super.onActivityResult(requestCode, resultCode, data)
      }

   }

   /**
    * Called by the dialog's gallery button. It logs the gallery events and starts the media
    * permission request, whose reply arrives under 223.
    */
   override fun onCameraChosen() {
      logGalleryAnalytics()
      requestGalleryPermission()
   }

   /**
    * Called by the dialog's photo button. It logs the camera events and asks for camera
    * permission, which is answered under 322.
    */
   override fun onGalleryChosen() {
      logCameraAnalytics()
      requestCameraPermission()
   }

   override fun onCancelled() {
      finishWithResult(Activity.RESULT_CANCELED)
   }

   /** Gallery image selection logic */

   private fun requestGalleryPermission() {
      PermissionsManager.start(this, 223, PermissionGroups.createMediaRequest())
   }

   private fun openGallery() {
      startActivityForResult(
            Intent(this, SelectMediaActivity::class.java).putExtra("EXTRA_GET_MEDIA_TYPE", 1),
            1122
      )
   }

   private fun handleGalleryResult(data: Intent?) {
      val uri = getFirstMediaUri(data)
      if (uri.isNullOrEmpty()) {
         finishWithResult(8)
      } else {
         handleImagePath(uri)
      }
   }

   /** Camera image selection logic */

   private fun requestCameraPermission() {
      PermissionsManager.start(this, 322, PermissionGroups.createCameraRequest())
   }

   private fun openCamera() {
      // The camera needs an upload directory, so a null or empty path ends the flow with 8 instead
      // of launching it.
      val cacheDir = CacheUtils.getMediaUploadDir(this)
      if (cacheDir.isNullOrEmpty()) {
         finishWithResult(8)
      } else {
         ImageUtils.startCamera(this, cacheDir, 2211, true)
      }
   }

   private fun handleCameraResult(data: Intent?) {
      // A reply that carries EXTRA_FROM_GALLERY, whatever its value, is read like a gallery reply.
      // If that yields nothing, the intent's data string is used, and the flow fails with 8 only
      // when both are null.
      val uri = extractGalleryUri(data) ?: extractDataUri(data)
      if (uri == null) {
         finishWithResult(8)
      } else {
         handleImagePath(uri)
      }
   }

   private fun extractGalleryUri(data: Intent?): String? {
      // gallery URI takes priority
      val isFromGallery = data?.hasExtra("EXTRA_FROM_GALLERY") ?: false
      return if (isFromGallery) getFirstMediaUri(data) else null
   }

   private fun extractDataUri(data: Intent?): String? {
      // extract data URI
      return data?.dataString
   }

   /** Shared logic */

   private fun handleImagePath(rawPath: String) {
      // Type 0 returns the URI as is and type 10 crops it first. Any other type only logs, so the
      // activity stays open with no result set.
      val path = Uri.parse(rawPath)
      when (imagePickerType) {
         0 -> {
            returnResult(path)
         }
         10 -> {
            startAvatarCrop(path)
         }
         else -> {
            Logger.d("Unknown image picker type: $imagePickerType")
         }
      }
   }

   private fun startAvatarCrop(source: Uri) {
      val cacheDir = CacheUtils.getMediaUploadDir(this)
      if (cacheDir.isNullOrEmpty()) {
         finishWithResult(8)
      } else {
         // A random UUID name gives each crop its own output file in the upload directory, and the
         // crop reply comes back under 2121.
         val tempFile = File(cacheDir, UUID.randomUUID().toString())
         ImageUtils.startCropImage(this, source, Uri.fromFile(tempFile), 1, 2121, true)
      }
   }

   private fun handleCropResult(data: Intent?) {
      // A missing intent, no output URI, or an output whose string is empty all fail with 8.
      val uri = if (data == null) null else UCrop.getOutput(data)?.takeIf { it.toString().isNotEmpty() }
      if (uri == null) {
         finishWithResult(8)
      } else {
         logConfirmAnalytics()
         returnResult(uri)
      }
   }

   private fun logGalleryAnalytics() {
      AnalyticsEvents.trackClick(ID.CLICK_157, ContentType.PROFILE_PICTURE_GALLERY)
      AnalyticsEvents.trackScreen(ID.SCREEN_35, Category.PROFILE, ContentType.PROFILE_IMAGE_LIBRARY)
   }

   private fun logCameraAnalytics() {
      AnalyticsEvents.trackClick(ID.CLICK_156, ContentType.PROFILE_PICTURE_TAKE)
      AnalyticsEvents.trackScreen(ID.SCREEN_34, Category.PROFILE, ContentType.PROFILE_IMAGE_CAMERA)
   }

   private fun logConfirmAnalytics() {
      AnalyticsEvents.trackClick(ID.CLICK_568, ContentType.IMAGE_CHOOSE_CONFIRM)
   }

   private fun isResultOk(resultCode: Int): Boolean {
      return if (resultCode != Activity.RESULT_OK) {
         finishWithResult(Activity.RESULT_CANCELED)
         false
      } else {
         true
      }
   }

   private fun isResultOkReportingCode(resultCode: Int): Boolean {
      return if (resultCode != Activity.RESULT_OK) {
         finishWithResult(resultCode)
         false
      } else {
         true
      }
   }

   private fun getFirstMediaUri(data: Intent?): String? {
      val uris = data?.extras?.getStringArray("EXTRA_MEDIA_URIS")
      // Only exactly one non-empty entry is accepted. For example, an array of two URIs yields
      // null, just like a missing array.
      return if (uris != null && uris.size == 1 && uris[0].isNotEmpty()) uris[0] else null
   }

   private fun returnResult(uri: Uri) {
      // The caller reads the picked or cropped URI as a string under this key.
      val result = Intent().apply { putExtra("image_picker_activity::selected_image_uri_extra", uri.toString()) }
      finishWithResult(Activity.RESULT_OK, result)
   }
}
