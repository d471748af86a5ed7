/*
 * Carries a lambda that navigators pass to navigate along with their resolved Activity.
 */
package com.solvarel.navigation

import android.app.Activity

class ActionCommand(val action: (Activity) -> Unit): Command()
