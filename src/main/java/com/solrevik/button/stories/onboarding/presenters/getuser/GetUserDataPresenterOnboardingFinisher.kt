package com.solrevik.button.stories.onboarding.presenters.getuser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.solrevik.button.db.model.query.MediaContentHelper
import com.solrevik.button.location.LocationTracker
import com.solrevik.button.media.services.MediaFilesConverterService
import com.solrevik.button.prefs.PrefUtils
import com.solrevik.button.stories.onboarding.presenters.getuser.GetUserDataPresenterOnboardingFinisher.State.*
import com.solrevik.button.stories.onboarding.services.OnboardingUserDataService
import com.solrevik.button.utils.MediaUploadManager
import com.solvarel.common.Strings
import com.solvarel.di.VeonDagger
import com.jaldatro.common.logging.Logger

class GetUserDataPresenterOnboardingFinisher(
        context: Context,
        uiHandler: Handler,
        private val callbacks: OnboardingCompletionListener
) {

    /**
     * Only the application context is held, so the context passed in, which may be an Activity, is
     * not retained.
     */
    private val context = context.applicationContext

    private val preferences = PrefUtils.getPreferences(this.context)

    /**
     * This is read once on first use. A missing key yields an empty string, which is passed to the
     * service as SEQ.
     */
    private val userSeq by lazy {
        preferences.getString("SEQ", "")
    }

    private val identity = VeonDagger.getInstance(context).appComponent.identityManager().identity

    private var state = INITIAL

    private var mediaContentId: Long = -1

    /**
     * Results are delivered through uiHandler, so state transitions triggered by service replies
     * run on its thread.
     */
    private val resultReceiver = object : ResultReceiver(uiHandler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            when (resultCode) {
                // service request succeeded
                1 -> when (state) {
                    // Result code 1 is shared by both server requests, so the current state
                    // decides whether it means the initial data was applied or the avatar id was
                    // applied. In any other state it throws.
                    UPDATE_INITIAL_DATA -> applyInitialData()
                    UPDATE_AVATAR -> finishOnboarding()
                    else -> throw IllegalStateException("Incorrect state: " + state)
                }
                // While the avatar is being set, code 2 still completes onboarding, so a failed
                // avatar update never blocks completion. In every other state it goes to the
                // listener as an error.
                2 -> when (state) {
                    UPDATE_AVATAR -> {
                        Logger.error("Onboarding avatar convert process failed")
                        finishOnboarding()
                    }
                    else -> callbacks.onError(resultCode, resultData)
                }
                // avatar converted
                18 ->
                    onAvatarConverted(resultData)
                // avatar conversion failed
                19 -> {
                    // A conversion failure is not fatal; onboarding completes without an avatar.
                    Logger.error("Onboarding avatar convert process failed")
                    finishOnboarding()
                }
                // websocket connected
                51 -> uploadAvatar()
                else -> callbacks.onError(resultCode, resultData)
            }
        }
    }

    /**
     * Starts a series of requests to the server after successful user registration.</p>
     *
     * First of all, all identity data previously provided by user is applied to the server.</p>
     *
     * After successful server response:
     * * location preferences are updated according to user decision on previous stage.</p>
     * * if user has provided avatar during registration - work on it is started. Avatar is prepared
     * for upload and then, websocket is connected, avatar is uploaded to server. After successful
     * websocket connection and uploading - avatar id is applied to the server as user's appearance
     * data.</p>
     *
     * When all above steps are finished - onboarding is considered successful. [callbacks.onSuccess]
     * method is called.</p>
     */
    fun start() {
        Logger.info("Onboarding completion process started")
        updateUserSettings()
    }

    /**
     * Applies all identity data provided by user on previous step.</p>
     *
     * Executed in [OnboardingUserDataService]</p>
     *
     * After successful server response [resultReceiver] fires result code 1
     * and [applyInitialData] method is called.
     */
    private fun updateUserSettings() {
        Logger.info("Updating user appearance settings")
        // The state must be set before the service starts, because the receiver reads it to
        // interpret the code 1 reply.
        state = UPDATE_INITIAL_DATA
        context.startService(Intent(context, OnboardingUserDataService::class.java)
                .setAction("SIGN_IN_USER_SET")
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("JUST_REGISTERED", true)
                .putExtra("SEQ", userSeq)
                .putExtra("USER_SHOW_ME", identity.isUserDiscoveryEnabled)
                .putExtra("USER_LOCATION_ON", identity.isLocationSharingEnabled))
    }

    /**
     * Applies changes to location preferences.
     *
     * After changing this preferences - [prepareAvatar] method is called.
     */
    private fun applyInitialData() {
        updateLocationPreferences()

        prepareAvatar()
    }

    private fun updateLocationPreferences() {
        Logger.info("Updating location preferences")

        val locationSharingEnabled = identity.isLocationSharingEnabled

        // The stored preference mirrors the identity setting, and the tracker is connected or
        // disconnected to match it.
        preferences.edit().putBoolean("LOCATION_ENABLED", locationSharingEnabled).apply()
        val locationTracker = LocationTracker.getInstance(context)
        if (locationSharingEnabled) {
            locationTracker.connect()
        } else {
            locationTracker.disconnect()
        }
    }

    /**
     * Prepares avatar from image URI provided by user during input iteration. If there is no image
     * provided - onboarding is finished.</p>
     *
     * Executed in [MediaFilesConverterService]</p>
     *
     * After successful conversion [resultReceiver] fires result code 18</p>
     * After failing conversion [resultReceiver] fires result code 19</p>
     *
     * After successful conversion - websocket connection is triggered, after failing conversion -
     * onboarding is finished.
     */
    private fun prepareAvatar() {
        Logger.info("Preparing avatar for uploading")
        state = PREPARE_AVATAR

        val avatarUri = identity.avatarUri

        // A null or empty URI skips conversion and completes onboarding without an avatar.
        if (!Strings.isEmpty(avatarUri)) {
            context.startService(Intent(context, MediaFilesConverterService::class.java)
                    .setData(Uri.parse(avatarUri))
                    .setAction("REQUEST_CONVERT_TO_AVATAR_FROM_URI")
                    .putExtra("RESULT_RECEIVER", resultReceiver))

        } else {
            Logger.warn("User didn't provide avatar")
            finishOnboarding()
        }
    }

    /**
     * Triggered after avatar conversion. Stores media content id of the converted avatar and
     * connects to websocket.</p>
     *
     * Executed in [OnboardingUserDataService]</p>
     *
     * After successful connecting [resultReceiver] fires result code 51 and avatar upload to server
     * is triggered. If there is no media content id - onboarding is finished.
     */
    private fun onAvatarConverted(resultData: Bundle?) {
        Logger.info("Connecting to websocket")
        // The state moves away from UPDATE_INITIAL_DATA here, so a later code 1 throws instead of
        // re-running the initial data step.
        state = UPLOAD_AVATAR

        // A null bundle gives -1, and a bundle without the key gives 0 from getLong. Both fall
        // into the finishing branch below.
        mediaContentId = resultData?.getLong("MEDIA_CONTENT_ID") ?: -1

        // Only a positive id starts the websocket connection. Result code 51 from that connection
        // then triggers the upload, which reads this stored id.
        if (mediaContentId > 0) {
            context.startService(Intent(context, OnboardingUserDataService::class.java)
                    .setAction("ACTION_CONNECT")
                    .putExtra("RESULT_RECEIVER", resultReceiver))
        } else {
            Logger.info("Uploading avatar to server failed as media content id == $mediaContentId")
            finishOnboarding()
        }
    }

    /**
     * Uploads avatar from the disk drive to server. MediaContent is extracted from DB. After successful
     * server response from upload approach - [setAvatar] method is called with new avatar id as parameter.</p>
     *
     * After any server-related error - disconnect from WS is called and [finishOnboarding] method.
     */
    private fun uploadAvatar() {
        Logger.info("Uploading avatar to server")

        /**
         * Upload of avatar is implemented via [MediaUploadManager].
         */
        io.reactivex.Single.create<com.seldario.Option<String>> { emitter ->
            val m = MediaContentHelper.findById(context, mediaContentId)
            if (m == null) {
                emitter.onSuccess(com.seldario.None)
            } else {
                // An item with no upload state gets state 1 and is saved before it is queued.
                if (m.status == null) {
                    m.status = 1
                    MediaContentHelper.update(context, m)
                }
                MediaUploadManager.getInstance(context).queueUpload(m, object : MediaUploadManager.ProgressListener {
                    override fun onStatusChanged(status: Int) {
                        // Status callbacks that arrive after disposal are ignored. Statuses other
                        // than -1 and 3 emit nothing, so the result stays pending.
                        if (emitter.isDisposed.not()) {
                            when (status) {
                                // upload failed
                                -1 -> emitter.onSuccess(com.seldario.None)
                                // upload finished
                                3 -> emitter.onSuccess(com.seldario.Optionals.toOptional(m.extMediaId))
                            }
                        }
                    }
                }, true)
            }
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(io.reactivex.functions.Consumer<com.seldario.Option<String>> { result ->
                    when (result) {
                        is com.seldario.Some -> {
                            // The websocket is disconnected after the upload, whether it succeeded
                            // or failed.
                            disconnect()
                            setAvatar(result.value)
                        }
                        else -> {
                            if (result == com.seldario.None) {
                                disconnect()
                                Logger.error("Onboarding avatar upload process failed")
                                finishOnboarding()
                            }
                        }
                    }
                })
    }

    /**
     * Applies new avatar ID to current user ID. Executed in [OnboardingUserDataService].</p>
     *
     * After successful server response [resultReceiver] fires result code 1
     * and [finishOnboarding] method is called.
     */
    private fun setAvatar(avatarId: String) {
        Logger.info("Updating user avatar")
        // The state is set before the request, so its code 1 reply finishes onboarding instead of
        // reapplying the initial data.
        state = UPDATE_AVATAR
        context.startService(Intent(context, OnboardingUserDataService::class.java)
                .setAction("SIGN_IN_SET_AVATAR")
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("USER_AVATAR_ID", avatarId))
    }

    /**
     * Finalize onboarding process by switching state to [DONE] and calling [callbacks.onSuccess].
     */
    private fun finishOnboarding() {
        Logger.info("Onboarding completed successfully")
        // Every path ends here, including failed avatar steps, so onSuccess is called even when no
        // avatar was set.
        state = DONE
        callbacks.onSuccess()
    }

    /**
     * Disconnects from WS.
     */
    private fun disconnect() {
        context.startService(Intent(context, OnboardingUserDataService::class.java)
                .setAction("ACTION_DISCONNECT"))
    }

    /**
     * Possible states.
     */
    enum class State {
        /**
         * Initial state corresponds before starting onboarding process.
         */
        INITIAL,

        /**
         * Apply initial data provided by user to the server.
         */
        UPDATE_INITIAL_DATA,

        /**
         * Prepare avatar for upload.
         */
        PREPARE_AVATAR,

        /**
         * Upload avatar to the server and connect to websocket
         */
        UPLOAD_AVATAR,

        /**
         * Apply avatar id, received from server to current user identity.
         */
        UPDATE_AVATAR,

        /**
         * Corresponds to finished onboarding process.
         */
        DONE
    }
}
