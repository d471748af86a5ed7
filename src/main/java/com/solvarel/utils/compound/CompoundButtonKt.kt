package com.solvarel.utils.compound

import android.widget.CompoundButton

/**
 * Changes the checked state without notifying [listener], then attaches [listener] again.
 */
fun CompoundButton.setCheckedSilently(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
    // Cleared first so the assignment below fires no callback; any previously set listener is
    // replaced by [listener].
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}
