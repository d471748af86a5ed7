/*
 * Wraps Firebase Remote Config as a process-wide object that exposes typed app settings.
 * initWithDefaults must run first: it pushes resource defaults into Firebase and sets the flag
 * that every getter checks. setPreferences optionally attaches storage. handleAppUpdate then
 * compares a stored version string, may flag FORCE_UPDATE_STATUS to use its resource default, and
 * starts a fetch. Successful activation clears all such flags, and the fetch callback then
 * initialises Performance. Reads return the resource value when a flag is set, otherwise the
 * activated value or the default.
 */
package com.solvarel.firebase.remoteconfig

import android.content.Context
import android.content.res.Resources
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.solvarel.common.prefs.Preferences
import com.solvarel.firebase.performance.PerformanceInitializer
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfigFlavour
import java.util.concurrent.TimeUnit

object VeonRemoteConfig {

    /**
     * One day is 86400 seconds. This cache age is used unless developer mode is on or a forced
     * fetch is requested.
     */
    private val cacheExpirationSeconds = TimeUnit.DAYS.toSeconds(1L)
    /**
     * Only initWithDefaults sets this flag. getString throws IllegalStateException while it is
     * false.
     */
    private var initialized = false

    private lateinit var resources: Resources
    private lateinit var prefs: Preferences
    /**
     * applyDefaults fills this map. removeDefaultUsageFlags iterates it from the fetch callback,
     * so when prefs are set, initWithDefaults must run before handleAppUpdate.
     */
    private lateinit var defaults: HashMap<String, Any>
    private var developerMode = false

    fun initWithDefaults(context: Context) {

        Logger.log("Initialized with default values")

        // resources must be assigned before applyDefaults, which builds defaults from it.
        resources = context.resources
        applyDefaults()
        initialized = true
    }

    fun setDeveloperMode(first: Boolean) {
        Logger.log("Developer Mode: %b", first)
        // developerMode is also stored here because fetchRemoteConfig drops the cache expiration
        // to 0 while it is true.
        developerMode = first
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(first)
                .build()
        getRemoteConfigInstance().setConfigSettings(configSettings)
    }

    fun setPreferences(prefs: Preferences) {
        this.prefs = prefs
    }

    /**
     * The method handles three cases. With no stored version, it stores "2.0.17" and sets no flag.
     * With a different stored version, for example "2.0.16", it flags FORCE_UPDATE_STATUS to use
     * defaults and stores "2.0.17". With the same version, it does nothing. Without prefs, all
     * three steps are skipped and the fetch uses the normal cache age.
     */
    fun handleAppUpdate() {

        if(::prefs.isInitialized) {
            if (prefs.getString("APPLICATION_VERSION_KEY", "APPLICATION_VERSION_DEFAULT") ==
                    "APPLICATION_VERSION_DEFAULT")  {

                Logger.log("No version found. Saving it to for later use")
                prefs.putString("APPLICATION_VERSION_KEY", "2.0.17")

            } else {

                if ("2.0.17" !=
                        prefs.getString("APPLICATION_VERSION_KEY", "APPLICATION_VERSION_DEFAULT")) {

                    Logger.log("Version does match and it was changed by update. Therefore, setting " +
                            "default usage for " + VeonRemoteConfigKeys.FORCE_UPDATE_STATUS.key)

                    setUseDefaults(VeonRemoteConfigKeys.FORCE_UPDATE_STATUS, true)

                    prefs.putString("APPLICATION_VERSION_KEY", "2.0.17")
                }
            }
        }

        // When the flag is set, the fetch ignores the cache. The flag stays stored until some
        // fetch activates new values.
        fetchRemoteConfig(shouldUseDefaults(VeonRemoteConfigKeys.FORCE_UPDATE_STATUS))
    }

    private fun applyDefaults() {

        defaults = RemoteConfigDefaultsBuilder(resources).buildDefaults()

        getRemoteConfigInstance().setDefaults(defaults)
    }

    private fun getRemoteConfigInstance(): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance()
    }

    /**
     * Sets a flag to use default values for the [VeonRemoteConfigKeys] for the set or not
     */
    private fun setUseDefaults(key: VeonRemoteConfigKeys, useDefaults: Boolean) {

        // For example, "force_update_status" becomes
        // "FORCE_UPDATE_STATUS_REMOTE_CONFIG_SHOULD_USE_DEFAULTS". shouldUseDefaults and
        // removeDefaultUsageFlags build the name the same way.
        val overwrittenDefaultsKey = key.key.toUpperCase() +
                "_REMOTE_CONFIG_SHOULD_USE_DEFAULTS"

        // Without prefs the request is silently dropped, so the key keeps reading remote values.
        if(::prefs.isInitialized) {
            if (useDefaults) {

                Logger.log("Set default value usage flag for " + key.key + " to %b", useDefaults)

                prefs.putBoolean(overwrittenDefaultsKey, useDefaults)
            } else {

                if (prefs.contains(overwrittenDefaultsKey)) {
                    Logger.log("Remove default value usage flag with key " + key.key)

                    prefs.remove(overwrittenDefaultsKey)
                }
            }
        }
    }

    /**
     * Checks whether default values should be used for [key]
     */
    private fun shouldUseDefaults(key: VeonRemoteConfigKeys): Boolean {

        val overwrittenDefaultsKey = key.key.toUpperCase() +
                "_REMOTE_CONFIG_SHOULD_USE_DEFAULTS"

        // Without prefs there is no stored flag, so remote values are always used.
        return if(::prefs.isInitialized) {
            prefs.getBoolean(overwrittenDefaultsKey, false)
        } else {
            false
        }
    }

    /**
     * Removes all flags set by [setUseDefaults]
     */
    private fun removeDefaultUsageFlags() {

        Logger.log("All overrides for default usages were removed")
        if(::prefs.isInitialized) {
            prefs.edit {
                // The loop clears the flag for every key in defaults, not only those set by
                // handleAppUpdate. The destructuring takes each map entry's key.
                for ((key) in defaults) {
                    prefs.remove(key.toUpperCase() + "_REMOTE_CONFIG_SHOULD_USE_DEFAULTS")
                }
            }
        }

    }

    private fun fetchRemoteConfig(fetchTimestep: Boolean) {
        // A forced fetch or developer mode gives 0 seconds, which bypasses cached values;
        // otherwise the cache age is 86400.
        val cacheExpiration = if (developerMode || fetchTimestep) 0L else cacheExpirationSeconds

        getRemoteConfigInstance().fetch(cacheExpiration)
                .addOnCompleteListener({ task ->
                    if (task.isSuccessful) {
                        // activateFetched returns false when there is no fetched config to
                        // activate. In that case the default-usage flags are left in place.
                        val activated = getRemoteConfigInstance().activateFetched()

                        Logger.log("Fetched remote config values")
                        Logger.log("Fetched remote config activated: %b", activated)

                        if (activated) {
                            removeDefaultUsageFlags()
                        }
                    } else {
                        Logger.log("Couldn't fetch remote config values")

                        task.exception?.apply {
                            Logger.log(message)
                        }
                    }

                    // This runs after success and failure alike, so the Performance settings use
                    // fetched values or defaults.
                    PerformanceInitializer.initialize()
                })
                .addOnFailureListener({ e ->
                    Logger.logException(e)
                })
    }

    private fun getString(key: VeonRemoteConfigKeys): String {

        if (!initialized) {
            throw IllegalStateException("VeonRemoteConfig needs to be initialized.")
        }

        // With a flag set, the bundled resource string is returned and any remote value for the
        // key is bypassed.
        return if(::prefs.isInitialized && shouldUseDefaults(key)) {
            resources.getString(key.id)
        } else {
            getRemoteConfigInstance().getString(key.key)
        }
    }

    private fun getBoolean(key: VeonRemoteConfigKeys): Boolean {
        // Anything other than a case-insensitive "true", including an empty value, yields false.
        return java.lang.Boolean.parseBoolean(getString(key))
    }

    private fun getInt(key: VeonRemoteConfigKeys): Int {
        // A non-numeric or empty value throws NumberFormatException to the caller.
        return Integer.parseInt(getString(key))
    }

    fun getAbChatStateButtonText(): String {
        return getString(VeonRemoteConfigKeys.AB_CHAT_STATE_BUTTON_TEXT)
    }

    fun getEnvironmentConfigFlavour(): EnvironmentConfigFlavour {
        // Any unlisted value, including an empty one, maps to UAT.
        return when (getString(VeonRemoteConfigKeys.ENVIRONMENT_CONFIG_FLAVOUR)) {
            "russia_rc" -> EnvironmentConfigFlavour.RUSSIA_RC
            "russia_production" -> EnvironmentConfigFlavour.RUSSIA_PRODUCTION
            "italy_uat" -> EnvironmentConfigFlavour.ITALY_UAT
            "italy_rc" -> EnvironmentConfigFlavour.ITALY_RC
            "italy_production" -> EnvironmentConfigFlavour.ITALY_PRODUCTION
            "global_rc" -> EnvironmentConfigFlavour.GLOBAL_RC
            "global_production" -> EnvironmentConfigFlavour.GLOBAL_PRODUCTION
            else -> EnvironmentConfigFlavour.UAT
        }
    }

    val adjustKey: String
        get() = getString(VeonRemoteConfigKeys.ADJUST_KEY)

    val androidMinAppVersion: Int
        get() = getInt(VeonRemoteConfigKeys.ANDROID_MIN_APP_VERSION)

    val appCode: String
        get() = getString(VeonRemoteConfigKeys.APP_CODE)

    val appStoreId: String
        get() = getString(VeonRemoteConfigKeys.APP_STORE_ID)

    val appsflyerKey: String
        get() = getString(VeonRemoteConfigKeys.APPSFLYER_KEY)

    val baseUrl: String
        get() = getString(VeonRemoteConfigKeys.BASE_URL_KEY)

    val cmsApiBaseUrl: String
        get() = getString(VeonRemoteConfigKeys.CMS_API_BASE_URL)

    val contentfulOffersUrl: String
        get() = getString(VeonRemoteConfigKeys.CONTENTFUL_OFFERS_URL)

    val destinationUrl: String
        get() = getString(VeonRemoteConfigKeys.DESTINATION_URL)

    val endpointRefreshCount: Int
        get() = getInt(VeonRemoteConfigKeys.ENDPOINT_REFRESH_COUNT)

    val forceUpdateStatus: String
        get() = getString(VeonRemoteConfigKeys.FORCE_UPDATE_STATUS)

    val iosPackageName: String
        get() = getString(VeonRemoteConfigKeys.IOS_PACKAGE_NAME)

    /**
     * MGM_URL has the key "cms_api_base_url", so this returns the same value as cmsApiBaseUrl.
     */
    val mgmUrl: String
        get() = getString(VeonRemoteConfigKeys.MGM_URL)

    val onbNumberVerificationCallbackUrl: String
        get() = getString(VeonRemoteConfigKeys.ONB_NUMBER_VERIFICATION_CALLBACK_URL)

    val onbNumberVerificationUrl: String
        get() = getString(VeonRemoteConfigKeys.ONB_NUMBER_VERIFICATION_URL)

    val serverHost: String
        get() = getString(VeonRemoteConfigKeys.SERVER_HOST)

    val tenorApiKey: String
        get() = getString(VeonRemoteConfigKeys.TENOR_API_KEY)

    val tenorBaseUrl: String
        get() = getString(VeonRemoteConfigKeys.TENOR_BASE_URL)

    val tenorMediaUrl: String
        get() = getString(VeonRemoteConfigKeys.TENOR_MEDIA_URL)

    val utmCampaign: String
        get() = getString(VeonRemoteConfigKeys.UTM_CAMPAIGN)

    val zone: String
        get() = getString(VeonRemoteConfigKeys.ZONE)

    val abInviteMgmBannerResource: String
        get() = getString(VeonRemoteConfigKeys.AB_INVITE_MGM_BANNER_RESOURCE)

    val isAbChatStateButtonTestActive: Boolean
        get() = getBoolean(VeonRemoteConfigKeys.AB_CHAT_STATE_BUTTON_TEST_ACTIVE)

    val isAbInviteMgmBannerTestActive: Boolean
        get() = getBoolean(VeonRemoteConfigKeys.AB_INVITE_MGM_BANNER_TEST_ACTIVE)

    val isBeelineOffersEnabled: Boolean
        get() = getBoolean(VeonRemoteConfigKeys.BEELINE_OFFERS_ENABLED)

    val isContentfulOffersEnabled: Boolean
        get() = getBoolean(VeonRemoteConfigKeys.CONTENTFUL_OFFERS_ENABLED)

    val isFirebasePerformanceEnabled: Boolean
        get() = getBoolean(VeonRemoteConfigKeys.FIREBASE_PERFORMANCE_KEY)

    val isFirebasePerformanceCustomTraceEnabled: Boolean
        get() = getBoolean(VeonRemoteConfigKeys.FIREBASE_PERFORMANCE_CUSTOM_TRACE_KEY)

    val isSmsOutEnabled: Boolean
        get() = getBoolean(VeonRemoteConfigKeys.SMS_OUT_ENABLED)

    val isVeonOutEnabled: Boolean
        get() = getBoolean(VeonRemoteConfigKeys.VEON_OUT_ENABLED)

    val isWindAssistanceEnabled: Boolean
        get() = getBoolean(VeonRemoteConfigKeys.WIND_ASSISTANCE_ENABLED)
}
