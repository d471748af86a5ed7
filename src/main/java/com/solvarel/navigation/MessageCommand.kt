/*
 * Wraps an event object that navigators post through EventBusHelper.
 */
package com.solvarel.navigation

import android.support.annotation.NonNull

class MessageCommand(@NonNull val event: Any): Command()
