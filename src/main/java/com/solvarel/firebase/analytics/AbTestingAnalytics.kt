/*
 * Picks A/B test variants for a chat empty-state button label and an invite banner layout, and
 * logs an analytics event when a test applies. Each getter starts from a default resource id. It
 * switches only when the build check and the remote "test active" flag both pass, then maps the
 * remote string to a variant. The logging methods also require a store build. All values are read
 * from VeonRemoteConfig, whose getters throw until initWithDefaults has run.
 */
package com.solvarel.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.R
import com.jaldatro.veon.sdk.BuildProvider
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig

class AbTestingAnalytics(
        private val analytics: FirebaseAnalytics,
        private val context: Context) {

    fun getChatStateButtonText(): Int {

        var stringToReturn = R.string.empty_state_start_chat

        // The build check runs first and short-circuits, so non-global builds never read remote
        // config here.
        if (BuildProvider.isGlobalApp(context) &&
                VeonRemoteConfig.isAbChatStateButtonTestActive) {
            val key = VeonRemoteConfig.getAbChatStateButtonText()
            Logger.log("getChatStateButtonText() with key $key")
            // "uppercase_free" selects variant_b and "lowercase_free" selects variant_a. Any other
            // value, such as "default" or an empty string, keeps empty_state_start_chat.
            when (key) {
                "uppercase_free" ->
                    stringToReturn = R.string.empty_state_start_chat_variant_b
                "lowercase_free" ->
                    stringToReturn = R.string.empty_state_start_chat_variant_a
            }
        } else {
            Logger.log("getChatStateButtonText() with non-Global Build, default behaviour")
        }

        return stringToReturn
    }

    fun logChatStateButtonEvent() {
        if (BuildProvider.isGlobalApp(context) && BuildProvider.isStoreApp(context) && VeonRemoteConfig.isAbChatStateButtonTestActive) {
            Logger.log("logChatStateButtonEvent()")
            // logMgmBannerImageEvent logs this same event name, also with an empty bundle, so the
            // event itself does not record which test was shown.
            analytics.logEvent("ab_testing_event_android_one", Bundle.EMPTY)
        }
    }

    fun getMgmBannerResource(): Int {

        var bannerResourceId = R.layout.invite_friends_header

        if (BuildProvider.isItalyApp(context) &&
                VeonRemoteConfig.isAbInviteMgmBannerTestActive) {
            val bannerKey = VeonRemoteConfig.abInviteMgmBannerResource
            Logger.log("getMGMBannerResource() with key $bannerKey")

            // "grey_banner" selects variant_a and "cyan_banner" selects variant_b. Unrecognised
            // keys fall back to invite_friends_header.
            when (bannerKey) {
                "grey_banner" ->
                    bannerResourceId = R.layout.invite_friends_header_variant_a
                "cyan_banner" ->
                    bannerResourceId = R.layout.invite_friends_header_variant_b
            }
        } else {
            Logger.log("getMGMBannerResource() with non-Italy Build, default behaviour")
        }

        return bannerResourceId
    }

    fun logMgmBannerImageEvent() {
        if (BuildProvider.isItalyApp(context) && BuildProvider.isStoreApp(context) && VeonRemoteConfig.isAbInviteMgmBannerTestActive) {
            Logger.log("logMGMBannerImageEvent()")
            analytics.logEvent("ab_testing_event_android_one", Bundle.EMPTY)
        }
    }

    /**
     * The method checks neither the build nor the test-active flag. An unrecognised key returns
     * false here even though getMgmBannerResource would show the default layout for it.
     */
    fun isMgmBannerDefault(): Boolean {
        return VeonRemoteConfig.abInviteMgmBannerResource == "default"
    }
}
