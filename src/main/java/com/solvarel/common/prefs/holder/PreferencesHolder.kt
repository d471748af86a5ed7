/*
 * Keeps a Preferences instance in a private property and exposes nothing.
 */
package com.solvarel.common.prefs.holder

import com.solvarel.common.prefs.Preferences

class PreferencesHolder(private val prefs: Preferences)
