/*
 * Handles an invitation deep link through a loop between this activity and DeepLinkPresenter.
 * After injection, the action stream starts with a Google API availability check. Results come
 * back on the main thread, and handleResult turns each result into either the next action on
 * actionPublisher or a navigation step. Every failure path sends DeepLinkDone. The dialog effects
 * end the flow by finishing the activity or by opening VeonActivity first. Subscriptions end in
 * onDestroy, and the injected component is dropped only when the activity is finishing.
 */
package com.solvarel.mgm.invite.deeplink

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import timber.log.Timber
import com.crashlytics.android.Crashlytics
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.solvarel.common.rx.bindTo
import com.solvarel.di.VeonDagger
import com.jaldatro.veon.sdk.VeonActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class SocialDeepLinkActivity : AppCompatActivity() {

    /**
     * Set by inject in onCreate. It must be set before subscribePresenter runs, or reading it
     * throws.
     */
    lateinit var deepLinkPresenter: DeepLinkPresenter
    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject does not buffer, so it delivers only actions pushed after
     * subscribePresenter has subscribed.
     */
    val actionPublisher: PublishSubject<DeepLinkAction> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initializes the analytics instance; the returned object is not needed here
        FirebaseAnalytics.getInstance(this)

        VeonDagger.getInstance(this)
            .get(SocialDeepLinkComponent::class.java)
            .inject(this)

        VeonDagger.getInstance(this)
            .get(SocialDeepLinkComponent::class.java)
            .inject(this)

        subscribePresenter()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops result delivery after destruction, so handleResult never runs on a dead activity.
        disposables.dispose()

        // If the activity is destroyed but not finishing, the component stays registered.
        // Otherwise it is removed.
        if (isFinishing) {
            VeonDagger.getInstance(this).remove(SocialDeepLinkComponent::class.java)
        }
    }

    fun subscribePresenter() {

        // startWith makes sure the first availability check reaches the processor, even though the
        // subject holds nothing yet.
        val actions = actionPublisher
            .startWith(DeepLinkAction.CheckGoogleApiAvailability)

        val disposable = deepLinkPresenter.process(actions)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { e ->
                when (e) {
                    is DialogEffect -> navigate(e)
                    is DeepLinkResult -> handleResult(e)
                }
            }

        disposables.bindTo(disposable)
    }

    /**
     * Dismissed only finishes. Cancelled finishes after it starts VeonActivity. ErrorDialog shows
     * the Play Services dialog for its code.
     */
    fun navigate(navigation: DialogEffect) {
        when (navigation) {
            is DialogEffect.ErrorDialog -> navigateErrorDialog(navigation)
            is DialogEffect.Dismissed -> finish()
            is DialogEffect.Cancelled -> openVeonActivity()
        }
    }

    private fun handleResult(result: DeepLinkResult) {
        when (result) {
            is DeepLinkResult.ButtonActivityRunning -> {
                if (result.isRunning) {
                    // already running
                    navigate(DialogEffect.Dismissed)
                } else {
                    // not running --> start veon activity
                    navigate(DialogEffect.Cancelled)
                }
            }

            is DeepLinkResult.IntentReceived -> {
                // Passes along the intent that launched this activity, which holds the invitation
                // link.
                actionPublisher.onNext(DeepLinkAction.RetreiveInvitation(intent))
            }

            is DeepLinkResult.DeepLinkStarted -> {
                // A started deep link loops back to another availability check.
                actionPublisher.onNext(DeepLinkAction.CheckGoogleApiAvailability)
            }

            is DeepLinkResult.GoogleApiNotAvailableResolvable -> {
                // The action carries this activity for the processor to use.
                actionPublisher.onNext(DeepLinkAction.MakeGoogleApiAvailable(this))
            }

            is DeepLinkResult.GoogleApiNotAvailableNotResolvable -> {
                val reason = "Google api not available for MGM invitation code ${result.code}"
                Timber.e(reason)
                Crashlytics.log(reason)
                // Logs the failure and then shows the Play Services error dialog for the same
                // code.
                navigate(DialogEffect.ErrorDialog(result.code))
            }

            is DeepLinkResult.MakeGoogleApiMakeAvailableError -> {
                Timber.e(result.throwable)
                Crashlytics.log("Update googl api failed for MGM invitation link ${result.throwable}")
                // These error and unavailable paths do not navigate themselves. They send
                // DeepLinkDone back to the processor.
                actionPublisher.onNext(DeepLinkAction.DeepLinkDone)
            }

            is DeepLinkResult.DeepLinkUnavailable -> {
                actionPublisher.onNext(DeepLinkAction.DeepLinkDone)
            }

            is DeepLinkResult.DeepLinkRetrievalError -> {
                Timber.e(result.error)
                Crashlytics.log("Mgm link invitation retreival failed ${result.error}")
                actionPublisher.onNext(DeepLinkAction.DeepLinkDone)
            }

        }
    }

    private fun navigateErrorDialog(effect: DialogEffect.ErrorDialog) {

        // Shared by the cancel listener and the no-dialog case, so both continue the same way.
        val action = {
            actionPublisher.onNext(DeepLinkAction.DeepLinkDone)
        }

        // Returns whether a dialog was shown for this code. Cancelling the dialog runs action
        // through CancelListener.
        val isSuccessful = GoogleApiAvailability
            .getInstance()
            .showErrorDialogFragment(
                this,
                effect.errorCode,
                RQ_GOOGLE_PLAY_SERVICES,
                CancelListener(action)
            )

        // no dialog was shown, so continue as if it had been cancelled
        if (!isSuccessful) {
            action.invoke()
        }
    }

    private fun openVeonActivity() {
        startActivity(Intent(this, VeonActivity::class.java))
        // Zero resources turn off the transition animation. Calling finish removes this activity
        // from the back stack.
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Adapts the Kotlin lambda to the OnCancelListener interface that the dialog API expects.
     */
    private class CancelListener(private val action: () -> Unit) :
        DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
            this.action.invoke()
        }
    }

    companion object {
        /**
         * Request code passed with the Play Services dialog to identify its result.
         */
        private const val RQ_GOOGLE_PLAY_SERVICES = 201
    }
}
