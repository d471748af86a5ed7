/*
 * Returns whatever Analytics.getInstance() yields, typed as AnalyticsKit, on each call.
 */
package com.solvarel.di

import com.jaldatro.android.analytics.core.Analytics
import com.jaldatro.android.analytics.core.AnalyticsKit

class AnalyticsProvider {
    fun provideAnalytics(): AnalyticsKit {
        return Analytics.getInstance()
    }
}
