package com.solrevik.button.analytics

/**
 * The screens that report a screen view, under the name most of them implement; BaseFragment and
 * BaseActivity check for AnalyticsEvent2, which this is.
 */
interface AnalyticsEvent : AnalyticsEvent2
