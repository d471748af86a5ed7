/*
 * Builds an AbTestingAnalytics wired to the FirebaseAnalytics instance for the given context.
 * @JvmStatic lets Java call create directly on the object.
 */
package com.solvarel.firebase.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

object AbTestingAnalyticsFactory {

    @JvmStatic
    fun create(context: Context): AbTestingAnalytics {
        val analytics :FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        return AbTestingAnalytics(analytics, context)
    }
}
