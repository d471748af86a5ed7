package com.solvarel.chat.details.adapter.renderers

import android.view.View
import android.widget.TextView
import com.solvarel.chat.details.adapter.Caption

interface CaptionRenderer {

    val captionView: TextView

    fun bindCaption(mediaCaptionViewModel: Caption) {
        // Only a caption with data shows text; every other caption kind hides the view.
        if (mediaCaptionViewModel is Caption.WithData) {
            captionView.visibility = View.VISIBLE
            captionView.text = mediaCaptionViewModel.caption
        } else {
            captionView.visibility = View.GONE
        }
    }
}
