/*
 * Forwards view clicks to an optional action listener, doing nothing when it is null.
 */
package com.solrevik.button.stories.common.recyclerview

import android.view.View

internal class CtaClickListener(private val listener: OnActionListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onAction()
    }
}
