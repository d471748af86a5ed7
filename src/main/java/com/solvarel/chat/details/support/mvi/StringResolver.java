/*
 * Looks up a string by its Android string resource id.
 */
package com.solvarel.chat.details.support.mvi;

import android.support.annotation.StringRes;

public interface StringResolver {
    String getString(@StringRes int stringId);
}
