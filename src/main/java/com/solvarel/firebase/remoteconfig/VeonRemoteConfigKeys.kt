/*
 * Lists every remote config parameter, pairing the Remote Config key name with the string resource
 * that holds its bundled default. RemoteConfigDefaultsBuilder iterates all entries to build
 * defaults. VeonRemoteConfig uses key for Firebase lookups and for the stored default-usage flag
 * name, and id for resource fallbacks. Every default is a string, and the typed getters parse it
 * on each read.
 */
package com.solvarel.firebase.remoteconfig

import com.jaldatro.veon.R

/**
 * A new entry is automatically added to the defaults and cleared by removeDefaultUsageFlags. id
 * must name a string resource.
 */
enum class VeonRemoteConfigKeys(val key: String, val id: Int) {
    AB_CHAT_STATE_BUTTON_TEXT(
            key = "ab_chat_state_button_text",
            id = R.string.ab_chat_state_button_text),
    /**
     * Entries read through getBoolean count as true only when the value is "true", ignoring case.
     */
    AB_CHAT_STATE_BUTTON_TEST_ACTIVE(
            key = "ab_chat_state_button_test_active",
            id = R.string.ab_chat_state_button_test_active),
    AB_INVITE_MGM_BANNER_RESOURCE(
            key = "ab_invite_mgm_banner_resource",
            id = R.string.ab_invite_mgm_banner_resource),
    AB_INVITE_MGM_BANNER_TEST_ACTIVE(
            key = "ab_invite_mgm_banner_test_active",
            id = R.string.ab_invite_mgm_banner_test_active),
    ADJUST_KEY(
            key = "adjust_key",
            id = R.string.adjust_key),
    /**
     * Entries read with getInt need an integer string in both the resource and any remote value,
     * or reads throw.
     */
    ANDROID_MIN_APP_VERSION(
            key = "android_min_app_version",
            id = R.string.android_min_app_version),
    APP_CODE(
            key = "app_code",
            id = R.string.app_code),
    APP_STORE_ID(
            key = "app_store_id",
            id = R.string.app_store_id),
    APPSFLYER_KEY(
            key = "appsflyer_key",
            id = R.string.appsflyer_key),
    BASE_URL_KEY(
            key = "base_url",
            id = R.string.base_url),
    BEELINE_OFFERS_ENABLED(
            key = "beeline_offers_enabled",
            id = R.string.beeline_offers_enabled),
    CMS_API_BASE_URL(
            key = "cms_api_base_url",
            id = R.string.cms_api_base_url),
    CONTENTFUL_OFFERS_ENABLED(
            key = "contentful_offers_enabled",
            id = R.string.contentful_offers_enabled),
    CONTENTFUL_OFFERS_URL(
            key = "contentful_offers_url",
            id = R.string.contentful_offers_url),
    DESTINATION_URL(
            key = "destination_url",
            id = R.string.destination_url),
    /**
     * The value is parsed with getInt, so a non-numeric resource or remote value throws on read.
     */
    ENDPOINT_REFRESH_COUNT(
            key = "endpoint_refresh_count",
            id = R.string.endpoint_refresh_count),
    /**
     * The value must match one of the literals in getEnvironmentConfigFlavour; anything else
     * resolves to UAT.
     */
    ENVIRONMENT_CONFIG_FLAVOUR(
            key = "environment_config_flavour",
            id = R.string.environment_config_flavour),
    FIREBASE_PERFORMANCE_KEY(
            key = "firebase_performance_enabled",
            id = R.string.firebase_performance_enabled),
    FIREBASE_PERFORMANCE_CUSTOM_TRACE_KEY(
            key = "firebase_performance_custom_traces_enabled",
            id = R.string.firebase_performance_custom_traces_enabled),
    /**
     * This is the only key that handleAppUpdate flags to use its resource default after a stored
     * version change.
     */
    FORCE_UPDATE_STATUS(
            key = "force_update_status",
            id = R.string.force_update_status),
    IOS_PACKAGE_NAME(
            key = "ios_package_name",
            id = R.string.ios_package_name),
    /**
     * This entry shares its key and resource with CMS_API_BASE_URL. Both resolve to one remote
     * value and one defaults map entry.
     */
    MGM_URL(
            key = "cms_api_base_url",
            id = R.string.cms_api_base_url),
    OFFERS_DOMAIN(
            key = "offers_domain",
            id = R.string.offers_domain),
    ONB_NUMBER_VERIFICATION_URL(
            key = "onb_number_verification_url",
            id = R.string.onb_number_verification_url),
    ONB_NUMBER_VERIFICATION_CALLBACK_URL(
            key = "onb_number_verification_callback_url",
            id = R.string.onb_number_verification_callback_url),
    SMS_OUT_ENABLED(
            key = "sms_out_enabled",
            id = R.string.sms_out_enabled),
    SERVER_HOST(
            key = "server_host",
            id = R.string.server_host),
    TENOR_API_KEY(
            key = "tenor_api_key",
            id = R.string.tenor_api_key),
    TENOR_BASE_URL(
            key = "tenor_base_url",
            id = R.string.tenor_base_url),
    TENOR_MEDIA_URL(
            key = "tenor_media_url",
            id = R.string.tenor_media_url),
    UTM_CAMPAIGN(
            key = "utm_campaign",
            id = R.string.utm_campaign),
    VEON_OUT_ENABLED(
            key = "veon_out_enabled",
            id = R.string.veon_out_enabled),
    WIND_ASSISTANCE_ENABLED(
            key = "wind_assistance_enabled",
            id = R.string.wind_assistance_enabled),
    /**
     * The last entry ends without a trailing comma or semicolon because the enum has no members
     * after its constants.
     */
    ZONE(
            key = "zone",
            id = R.string.zone)
}
