/*
 * Asks a navigator to start this Intent through navigate.
 */
package com.solvarel.navigation

import android.content.Intent

class StartActivityCommand(val intent: Intent): Command()
