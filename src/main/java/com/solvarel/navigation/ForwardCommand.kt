/*
 * Asks ViewNavigator to move the flow to this LayoutKey.
 */
package com.solvarel.navigation

import com.jaldatro.veon.sdk.flow.LayoutKey

class ForwardCommand(val key: LayoutKey) : SimpleStackCommand()
