/*
 * Asks for an Intent to be started for a result under requestCode; ViewNavigator rejects it.
 */
package com.solvarel.navigation

import android.content.Intent

class StartActivityForResultCommand(val intent: Intent, val requestCode: Int) : Command()
