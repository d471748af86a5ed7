/*
 * Fragment that shows the account deletion prevention view full-screen and asks it to refresh on
 * back.
 */
package com.solvarel.settings.account.deletion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solrevik.button.BaseFragment
import com.solrevik.button.utils.VisibilityCheck

class AccountDeletionPreventionFragment : BaseFragment(), VisibilityCheck {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View{
        // context!! throws if the fragment has no context when the view is created.
        return AccountDeletionPreventionView(context!!).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }


    public override fun onBackPressed(): Boolean {
        (view as AccountDeletionPreventionView?)?.refresh()
        // Always returns false after the refresh attempt; a null view skips the refresh.
        return false
    }
}
