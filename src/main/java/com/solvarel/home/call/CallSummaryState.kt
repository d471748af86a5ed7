/*
 * Immutable snapshot of a call summary screen: the loading flag, an optional calls list and
 * optional user data.
 */
package com.solvarel.home.call

import com.solrevik.button.stories.callslist.CallsListData

data class CallSummaryState(val isLoading: Boolean, val calls: CallsListData?, val userData:UserState?){
}
