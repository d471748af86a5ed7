/*
 * Binds footer data to a list row holding an icon and a button, and routes the button's clicks to
 * an action listener set separately from bind.
 */
package com.solrevik.button.stories.common.recyclerview

import android.view.View
import android.widget.ImageView
import com.solvarel.common.adapter.BindingViewHolder
import com.solvarel.common.android.utils.bindView
import com.solvarel.common.controls.CenteredImageButton
import com.jaldatro.veon.R

class CtaViewHolder(view: View) : BindingViewHolder<FooterData>(view) {

    private val footerIcon: ImageView by bindView(R.id.footer_icon)
    private val ctaButton: CenteredImageButton by bindView(R.id.cta_button)

    override fun bind(data: FooterData) {
        // The footer icon is taken from the data's background drawable resource.
        setContent(data.bgDrawableResId, data.buttonTextResId, data.buttonDrawableResId)
    }

    fun setContent(footerIconRes: Int, buttonTextRes: Int, buttonDrawableRes: Int) {
        footerIcon.setImageResource(footerIconRes)

        // Zero or less leaves the button's current text in place, so a recycled row can keep text
        // from an earlier bind; the drawable check below works the same way.
        if (buttonTextRes > 0) {
            ctaButton.setText(buttonTextRes)
        }

        if (buttonDrawableRes > 0) {
            ctaButton.setDrawable(buttonDrawableRes)
        }
    }

    fun setOnCtaClick(listener: OnActionListener?) {
        // Each call replaces the previous click listener.
        ctaButton.setOnClickListener(CtaClickListener(listener))
    }
}
