/*
 * Describes an analytics event that may carry a screen view identified by ID, category and content
 * type.
 */
package com.solrevik.button.analytics

import com.solrevik.button.stories.common.AnalyticsContract

interface AnalyticsEvent2 {

    val screenView: ScreenView?

    data class ScreenView(
            val id: AnalyticsContract.ID,
            val category: AnalyticsContract.Category,
            val contentType: AnalyticsContract.ContentType)
}
