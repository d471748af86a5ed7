/*
 * Carries the result code and Intent that ViewNavigator forwards through requestActivityResult.
 */
package com.solvarel.navigation

import android.content.Intent

class ActivityResultCommand(val resultCode: Int, val intent: Intent) : SimpleStackCommand()
