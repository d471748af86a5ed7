/*
 * Shows an onboarding screen with the user's name, a circular avatar and two switches, one for
 * discovery and one for location sharing. It sends user input to an injected AppearancePresenter
 * and draws the states that presenter emits. Clicks, switch changes and activity results become
 * AppearanceEffect values, which are merged into one stream and handed to presenter.bind on
 * attach. presenter.states() is observed on the main thread and drawn by render. The actions
 * subject is shared by the switch listener and the result handlers, so effects raised outside the
 * click streams reach the same presenter stream. Subscriptions and the navigator registration
 * exist only between onAttachedToWindow and onDetachedFromWindow, and init must inject
 * dependencies before either runs.
 */
package com.jaldatro.veon.sdk.onboarding.appearance

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.SwitchCompat
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.solrevik.button.stories.common.dialogs.AcceptDialog
import com.solrevik.button.utils.ViewUtils
import com.solvarel.common.android.ext.getBoolean
import com.solvarel.common.android.ext.getColor
import com.solvarel.common.android.ext.getActivity
import com.solvarel.common.android.ext.matchParent
import com.solvarel.common.android.ext.getString
import com.solvarel.common.android.ext.inflate
import com.solvarel.common.android.ext.isPermissionGranted
import com.solvarel.common.android.ext.hasPermissions
import com.solvarel.common.android.ext.makeGone
import com.solvarel.common.android.ext.makeVisible
import com.solvarel.common.android.ext.setSize
import com.solvarel.common.android.utils.findView
import com.solvarel.common.lazy.fastLazy
import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.ViewNavigator
import com.solvarel.results.ActivityResultReceiver
import com.solvarel.results.permissions.PermissionGroups
import com.solvarel.results.permissions.PermissionsRequest
import com.solvarel.results.requestPermissions
import com.solvarel.di.VeonDagger
import com.solvarel.utils.avatars.ImageViewBitmapTarget
import com.solvarel.utils.compound.setCheckedSilently
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.R
import com.jaldatro.veon.sdk.BackHandler
import com.jaldatro.veon.sdk.BuildProvider
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent
import com.jaldatro.veon.sdk.onboarding.permissions.PermissionsDialogAlert
import com.jaldatro.veon.sdk.utils.transform.CropCircleTransform
import com.jaldatro.veon.sdk.widget.DialogHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.concurrent.Callable
import javax.inject.Inject

/**
 * Implements ActivityResultReceiver so results for its three request codes come back to this view,
 * and BackHandler so back presses reach onBack.
 */
class OnboardingAppearanceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), ActivityResultReceiver, BackHandler {

    /**
     * Injected in init through OnboardingComponent and left unset in edit mode, so every use is
     * guarded by isInEditMode.
     */
    @Inject lateinit var presenter: AppearancePresenter
    @Inject lateinit var navigatorHolder: CallbackRegistry

    private val avatarView: ImageView by findView(R.id.onboarding_appearance_layout_avatar)
    private val avatarOutlineView: View by findView(R.id.onboarding_appearance_layout_avatar_outline)
    private val cameraView: View by findView(R.id.onboarding_appearance_layout_camera)
    private val takePhotoLabel: View by findView(R.id.onboarding_appearance_layout_take_photo_label)
    private val nameLabel: TextView by findView(R.id.onboarding_appearance_layout_name)
    private val userDiscoverySwitch: SwitchCompat by findView(R.id.onboarding_appearance_layout_user_discovery_switch)
    private val locationSharingTitle: TextView by findView(R.id.onboarding_appearance_layout_location_sharing_label)
    private val locationSharingDescription: TextView by findView(R.id.onboarding_appearance_layout_location_sharing_description)
    private val locationSharingSwitch: SwitchCompat by findView(R.id.onboarding_appearance_layout_location_sharing_switch)
    private val locationSharingInfoView: View by findView(R.id.onboarding_appearance_layout_location_sharing_info)
    private val continueButton: Button by findView(R.id.onboarding_appearance_layout_continue_button)

    /**
     * Read from resources once, on first use; it decides whether RECORD_AUDIO joins the initial
     * permission request.
     */
    private val isCallAvailable by fastLazy { context.getBoolean(R.bool.call_available) }

    /**
     * Created in onAttachedToWindow, so anything that adds to it, such as
     * requestContactsPermissions, must run after attach; render is only reached from the states
     * subscription made there.
     */
    private lateinit var disposables: CompositeDisposable
    /**
     * Hot subject for effects that do not come from click streams; values pushed before
     * presenter.bind subscribes are lost, since a PublishSubject does not replay.
     */
    private val actions = PublishSubject.create<AppearanceEffect>()

    /**
     * One listener serves both switches and dispatches on the button id. Turning location sharing
     * on emits nothing yet and goes through checkLocationPermission first, while turning it off
     * emits false at once.
     */
    private val locationSwitchListener = CompoundButton.OnCheckedChangeListener { button, checked ->
        when (button.id) {
            R.id.onboarding_appearance_layout_location_sharing_switch ->
                if (checked) checkLocationPermission() else emitLocationSharing(false)
            R.id.onboarding_appearance_layout_user_discovery_switch ->
                actions.onNext(AppearanceEffect.DiscoverySettingUpdated(checked))
        }
    }
    /**
     * Built lazily so avatarView is resolved only after inflate has run in init. A loaded bitmap
     * hides the camera placeholder and shows the outline; a failed load does the reverse.
     */
    private val avatarTarget by fastLazy {
        object : ImageViewBitmapTarget(avatarView) {
            override fun showBitmap(target: ImageView, resource: Bitmap) {
                super.showBitmap(target, resource)
                cameraView.makeGone()
                avatarOutlineView.makeVisible()
            }

            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                super.onLoadFailed(e, errorDrawable)
                showCameraState()
            }

            private fun showCameraState() {
                cameraView.makeVisible()
                avatarOutlineView.makeGone()
            }
        }
    }

    init {
        // Inflation must come before any findView delegate is read, including the listener setup
        // below.
        inflate(R.layout.onboarding_appearance_layout)
        setSize(matchParent, matchParent)

        setBackgroundResource(R.color.white)

        // The layout editor preview has no Dagger graph, so injection and listener wiring are
        // skipped there.
        if (!isInEditMode) {
            val component = VeonDagger.getInstance(context).get(OnboardingComponent::class.java)
            component.inject(this)

            locationSharingInfoView.setOnClickListener { showLocationInfoDialog() }
            userDiscoverySwitch.setOnCheckedChangeListener(locationSwitchListener)
            locationSharingSwitch.setOnCheckedChangeListener(locationSwitchListener)

            // When BuildProvider.isRussiaApp is true, the location texts switch to alternate
            // string resources and the info button is hidden, so showLocationInfoDialog cannot be
            // opened.
            if (BuildProvider.isRussiaApp(context)) {
                locationSharingTitle.setText(R.string.show_where_i_am_beeline)
                locationSharingDescription.setText(R.string.show_where_i_am_desc_beeline)
                locationSharingInfoView.makeGone()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            // Registers a ViewNavigator for this view under the router's key; onDetachedFromWindow
            // removes the same key.
            navigatorHolder.put(AppearanceRouter.layoutClassName, ViewNavigator(this))

            // Both subscriptions share one CompositeDisposable, so a single dispose on detach
            // stops rendering and the input stream together. A state error is only logged, and it
            // ends the render subscription.
            disposables = CompositeDisposable(
                presenter.states()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ render(it) }, { Logger.e(it) }),
                presenter.bind(observeUserEvents())
            )
        }
    }

    /**
     * Request codes other than the three constants are ignored.
     */
    override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_AVATAR_FROM_GALLERY -> handleAvatarPicked(resultCode, data)
            REQUEST_LOCATION_PERMISSION -> handleLocationPermissionResult(resultCode)
            REQUEST_INITIAL_ESSENTIAL_PERMISSIONS -> logPermissionResult(resultCode)
        }
    }

    /**
     * Teardown runs before super and mirrors attach: navigator entry, then subscriptions, then
     * presenter.detach.
     */
    override fun onDetachedFromWindow() {
        if (!isInEditMode) {
            navigatorHolder.remove(AppearanceRouter.layoutClassName)
            disposables.dispose()
            presenter.detach()
        }

        super.onDetachedFromWindow()
    }

    /**
     * fromCallable emits AppearanceEffect.Close once on subscription, before any click, and then
     * completes; the click streams and actions stay open until disposed. Avatar, camera and
     * take-photo clicks all map to AppearanceEffect.Exit, and the continue button maps to
     * AppearanceEffect.Dismiss.
     */
    private fun observeUserEvents(): Observable<AppearanceEffect> =
        Observable.merge(
            listOf(
                Observable.fromCallable(EmptyStateProvider),
                RxView.clicks(avatarView).map(AvatarClickMapper),
                RxView.clicks(cameraView).map(CameraClickMapper),
                RxView.clicks(takePhotoLabel).map(TakePhotoClickMapper),
                RxView.clicks(continueButton).map(ContinueClickMapper),
                actions
            )
        )

    /**
     * Runs on the main thread for every state and reloads the avatar through Glide each time,
     * cropped to a circle and delivered to avatarTarget.
     */
    private fun render(state: AppearanceState) {
        nameLabel.text = state.fullName

        Glide.with(context)
            .load(state.avatarUri)
            .asBitmap()
            .transform(CropCircleTransform(context))
            .into(avatarTarget)

        // Switch positions are reset from state on every render through setCheckedSilently, which
        // receives the same listener that handles user changes.
        userDiscoverySwitch.setCheckedSilently(state.discoveryEnabled, locationSwitchListener)
        locationSharingSwitch.setCheckedSilently(state.locationSharingEnabled, locationSwitchListener)

        requestPermissionsIfNeeded(state)
    }

    private fun requestPermissionsIfNeeded(state: AppearanceState) {
        // consume returns a nullable Boolean, and only an exact true starts the contacts request;
        // false or null does nothing.
        if (state.showInitialPermissionsDialog.consume(state) == true) {
            requestContactsPermissions()
        }
    }

    /**
     * Does nothing when the view has no activity. Example: READ_CONTACTS granted, isCallAvailable
     * true and RECORD_AUDIO not granted gives the list [RECORD_AUDIO]. With both granted, the list
     * is empty and no dialog appears.
     */
    private fun requestContactsPermissions() {
        getActivity()?.let { activity ->
            val missingPermissions = ArrayList<String>(2).apply {
                if (!activity.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
                    add(Manifest.permission.READ_CONTACTS)
                }

                if (isCallAvailable && !activity.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                    add(Manifest.permission.RECORD_AUDIO)
                }
            }

            if (missingPermissions.isNotEmpty()) {
                // Permissions are requested only after the user confirms PermissionsDialogAlert;
                // the false argument is passed through to DialogHelper.
                val confirmation = DialogHelper.showConfirmDialogCancelable(
                        activity,
                        PermissionsDialogAlert(activity),
                        false)
                    .subscribe {
                        requestPermissions(REQUEST_INITIAL_ESSENTIAL_PERMISSIONS, PermissionsRequest(missingPermissions, -1))
                    }
                // The confirmation subscription is wrapped as a Disposable, so detaching the view
                // also unsubscribes the dialog.
                disposables.add(Disposables.fromAction { confirmation.unsubscribe() })
            }
        }
    }

    /**
     * Only logs the result code; the essential permission result changes no state.
     */
    private fun logPermissionResult(resultCode: Int) {
        Logger.e("Essential permissions request result: $resultCode")
    }

    /**
     * Result codes other than RESULT_OK are ignored. On RESULT_OK, both the intent and its
     * selected-image extra are asserted non-null with !!, and the URI string goes to the presenter
     * as AvatarUriUpdated.
     */
    private fun handleAvatarPicked(resultCode: Int, intent: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            val imageUri = intent!!.getStringExtra("image_picker_activity::selected_image_uri_extra")!!
            actions.onNext(AppearanceEffect.AvatarUriUpdated(imageUri))
        }
    }

    /**
     * If all location permissions are already held, sharing is enabled at once. Otherwise the
     * answer arrives later through onActivityResultReceived under REQUEST_LOCATION_PERMISSION.
     */
    private fun checkLocationPermission() {
        if (!context.hasPermissions(PermissionGroups.locationPermissions)) {
            requestPermissions(REQUEST_LOCATION_PERMISSION, PermissionGroups.createLocationRequest())
        } else {
            emitLocationSharing(true)
        }
    }

    /**
     * Only a granted result emits true; on denial the switch is set back to off through
     * setCheckedSilently.
     */
    private fun handleLocationPermissionResult(resultCode: Int) {
        if (Activity.RESULT_OK == resultCode) {
            emitLocationSharing(true)
        } else {
            locationSharingSwitch.setCheckedSilently(false, locationSwitchListener)
        }
    }

    private fun emitLocationSharing(enabled: Boolean) {
        actions.onNext(AppearanceEffect.LocationSharingUpdated(enabled))
    }

    /**
     * Only a FragmentActivity host can show the AcceptDialog; with any other host, or no activity,
     * the tap does nothing. The dialog is shown under the tag "INFO".
     */
    private fun showLocationInfoDialog() {
        (getActivity() as? FragmentActivity)?.let {
            ViewUtils.showDialog(
                AcceptDialog.newInstance(
                    AcceptDialog.Args().apply {
                        title = getString(R.string.location_sharing_title)
                        text = getString(R.string.location_sharing_desc)
                        positiveButtonText = getString(R.string.got_it)
                        positiveButtonColor = getColor(R.color.orange)
                        descriptionColor = getColor(R.color.black_solid)
                    }),
                it,
                "INFO"
            )
        }
    }

    /**
     * Returns true for every back press.
     */
    override fun onBack() = true

    /**
     * The three request codes must stay distinct, since onActivityResultReceived dispatches on
     * them alone.
     */
    companion object {
        private const val REQUEST_LOCATION_PERMISSION = 2233
        private const val REQUEST_INITIAL_ESSENTIAL_PERMISSIONS = 2323
        private const val REQUEST_AVATAR_FROM_GALLERY = 3232

        /**
         * Supplies the single effect emitted when the merged input stream is subscribed.
         */
        private object EmptyStateProvider : Callable<AppearanceEffect> {
            override fun call() = AppearanceEffect.Close
        }

        private object AvatarClickMapper : Function<Any, AppearanceEffect> {
            override fun apply(it: Any) = AppearanceEffect.Exit
        }

        private object CameraClickMapper : Function<Any, AppearanceEffect> {
            override fun apply(it: Any) = AppearanceEffect.Exit
        }

        private object TakePhotoClickMapper : Function<Any, AppearanceEffect> {
            override fun apply(it: Any) = AppearanceEffect.Exit
        }

        private object ContinueClickMapper : Function<Any, AppearanceEffect> {
            override fun apply(it: Any) = AppearanceEffect.Dismiss
        }

    }
}
