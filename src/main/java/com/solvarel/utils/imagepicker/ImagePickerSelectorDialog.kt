/*
 * Shows a bottom sheet with gallery, photo and cancel buttons and reports the choice to whichever
 * of the parent fragment or host activity implements ImagePickerCallback. A button click sets
 * notifyOnCancel, calls the callback, then dismisses. Dismissing runs onDismiss, which reports a
 * cancel while the flag is set, so a real choice must clear the flag before dismiss().
 */
package com.solvarel.utils.imagepicker

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R

class ImagePickerSelectorDialog : BottomSheetDialogFragment() {

   private val galleryButton by findView<View>(R.id.fragment_image_picker_selector_from_gallery)
   private val photoButton by findView<View>(R.id.fragment_image_picker_selector_take_photo)
   private val cancelButton by findView<View>(R.id.fragment_image_picker_selector_cancel)
   /**
    * Starts true so that closing the sheet without a button, such as by back press or an outside
    * touch, still reports a cancel.
    */
   private var notifyOnCancel = true

   private val clickListener = object : View.OnClickListener {

      override fun onClick(view: View) {
         when (view.id) {
            R.id.fragment_image_picker_selector_cancel -> {
               notifyOnCancel = true
               dismiss()
            }
            R.id.fragment_image_picker_selector_from_gallery -> {
               notifyOnCancel = false
               // The gallery button maps to onCameraChosen, which in ImagePickerActivity starts
               // the gallery flow. The photo button below likewise maps to onGalleryChosen.
               resolveListener()?.onCameraChosen()
               dismiss()
            }
            R.id.fragment_image_picker_selector_take_photo -> {
               notifyOnCancel = false
               resolveListener()?.onGalleryChosen()
               dismiss()
            }
         }
      }
   }

   private fun resolveListener(): ImagePickerCallback? {
      // The parent fragment takes precedence over the activity. If neither implements the
      // interface, this returns null and a click only dismisses.
      return (parentFragment as? ImagePickerCallback ?: activity as? ImagePickerCallback)
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      return inflater.inflate(R.layout.fragment_image_picker_selector, container, false)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      galleryButton.setOnClickListener(clickListener)
      photoButton.setOnClickListener(clickListener)
      cancelButton.setOnClickListener(clickListener)
   }

   override fun onCancel(di: DialogInterface?) {
      super.onCancel(di)
      notifyPickerCancelled()
   }

   override fun onDismiss(di: DialogInterface?) {
      super.onDismiss(di)
      notifyPickerCancelled()
   }

   private fun notifyPickerCancelled() {
      if (notifyOnCancel) {
         resolveListener()?.onCancelled()
      }
   }

}
