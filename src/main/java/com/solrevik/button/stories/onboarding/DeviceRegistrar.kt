/*
 * Gathers locale, build, package, telephony and stored preference values into one device info
 * message, sends it over the websocket, and reports the outcome to a listener. The reply goes to
 * storeDeviceId, which saves the returned dev_id in the same preferences register reads it from,
 * sets a flag that the initial device info was sent, and passes the id to CallManager. Success
 * needs a successful reply whose response carries a textual dev_id; anything else reports failure.
 */
package com.solrevik.button.stories.onboarding

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.solrevik.button.stories.call.CallManager
import com.solrevik.button.websocket.SocketPayload
import com.solrevik.button.websocket.WebsocketManager
import com.solrevik.button.websocket.WebsocketUtils
import com.solrevik.button.websocket.core.DeviceInfoMessage
import com.solrevik.button.websocket.core.Message2
import com.solrevik.button.websocket.core.ReplyMessage
import com.solvarel.common.Strings
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig
import com.solvarel.identity.IdentityRepository
import com.jaldatro.common.log.Logger
import java.util.Locale

internal class DeviceRegistrar(
        private val appContext: Context,
        private val deviceParams: SocketPayload,
        private val identityRepository: IdentityRepository,
        private val packageInfo: PackageInfo,
        private val preferences: SharedPreferences
) {

    companion object


    fun register(
            websocketManager: WebsocketManager,
            deviceUpdateListener: DeviceUpdateListener
    ) {
        val identity = identityRepository.identity
        val resources = appContext.resources
        val locale = resources.configuration.locale
        // Missing keys give false or null, and those nulls go into the message unchanged.
        val isMuteAll = preferences.getBoolean("MUTE_ALL", false)
        val playServicesAvailable = isGooglePlayServicesAvailable(appContext)
        val gcm = preferences.getString("GCM", null)
        val deviceId = preferences.getString("DEV_ID", null)
        val ipCell = preferences.getString("IP_CELL", null)
        val ipWifi = preferences.getString("IP_WIFI", null)

        val telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The SIM operator code is preferred; the network operator is used only when the SIM code
        // is empty.
        val operatorCodes = if (!Strings.isEmpty(telephonyManager.simOperator)) telephonyManager.simOperator else telephonyManager.networkOperator
        // The flag is true when Play services are not usable, and then ANDROID_ID is read
        // directly; otherwise the advertising ID is tried first.
        val androidId = if (playServicesAvailable) {
            Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        } else {
            getDeviceId()
        }
        // The code is split after three characters, so "12345" gives mcc "123" and mnc "45"; null
        // or three characters or fewer give empty strings for both.
        val mcc = if (operatorCodes != null && operatorCodes.length > 3) operatorCodes.substring(0, 3) else ""
        val mnc = if (operatorCodes != null && operatorCodes.length > 3) operatorCodes.substring(3) else ""
        val country = locale.country.uppercase(Locale.getDefault())
        // The IMEI, IMSI and MAC fields come from the payload passed in at construction, not from
        // the device, and build consumes the manager's next request id.
        val deviceInfoMessage = DeviceInfoMessage.DeviceInfoBuilder()
                .setCountry(country)
                .setLanguage(locale.language)
                .setModel(Build.MODEL)
                .setOsVersion(Build.VERSION.RELEASE)
                .setAppVersion(packageInfo.versionName)
                .setAppBuild(packageInfo.versionCode.toString() + "")
                .setDisabled(playServicesAvailable)
                .setOs("Android")
                .setZone(VeonRemoteConfig.zone)
                .setPushType("gcm")
                .setNotifyMessage(isMuteAll)
                .setMsisdnIsVip(identity.isAssociable)
                .setPushId(gcm)
                .setAppId(packageInfo.packageName)
                .setSigninType("sdk")
                .setDevId(deviceId)
                .setCountryCode(telephonyManager.networkCountryIso.uppercase(Locale.getDefault()))
                .setMcc(mcc)
                .setMnc(mnc)
                .setId(androidId)
                .setTimezone(WebsocketUtils.getTimezoneOffsetHours())
                .setCellIp(ipCell)
                .setWifiIp(ipWifi)
                // kind of magic here
                .setImei(deviceParams.body)
                .setImsi(deviceParams.extra)
                .setMac(deviceParams.name)
                .build(websocketManager.nextRequestId())
        // Registration succeeds only if storeDeviceId managed to persist an id from the reply.
        websocketManager.sendEvent(deviceInfoMessage, FunctionResponseListener { response ->
            if (storeDeviceId(response)) {
                deviceUpdateListener.onRegistrationSucceeded()
            } else {
                deviceUpdateListener.onRegistrationFailed()
            }
        })
    }

    /**
     * Falls back to ANDROID_ID when fetching the advertising ID throws, which it does when Play
     * services are missing or when called on the main thread.
     */
    private fun getDeviceId(): String {
        return try {
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
            advertisingIdInfo.id
        } catch (t: Throwable) {
            Logger.error(t)
            Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        }
    }

    // True whenever Google Play services report any status other than SUCCESS.
    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        // If the check itself throws, false is returned, which register then treats like working
        // Play services.
        return try {
            val availabilityCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            ConnectionResult.SUCCESS != availabilityCode
        } catch (t: Throwable) {
            Logger.error(t)
            false
        }
    }

    /**
     * For each reply passed to register's callback, exactly one of these methods is called.
     */
    interface DeviceUpdateListener {
        fun onRegistrationSucceeded()

        fun onRegistrationFailed()
    }

    /**
     * Jackson's path returns a missing node rather than null, so a response without dev_id, or
     * with a numeric one, just returns false and writes nothing.
     */
    private fun storeDeviceId(message: Message2): Boolean {
        if (message is ReplyMessage && message.isSuccess) {
            val response = message.response
            if (response != null) {
                val devIdNode: JsonNode = response.path("dev_id")
                if (devIdNode.isTextual) {
                    val devId = response.path("dev_id").asText()
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the next register already sends this DEV_ID.
                    preferences.edit()
                            .putString("DEV_ID", devId)
                            .putBoolean("INITIAL_SET_DEVICE_SENT", true)
                            .apply()
                    CallManager.getInstance(appContext).setDeviceId(devId)
                    return true
                }
            }
        }

        return false
    }
}
