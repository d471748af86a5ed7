/*
 * Launch screen that turns presenter states into navigation. Dependencies are injected in
 * onCreate. onStart subscribes to states on the main thread and sends one LaunchIntention, and
 * onStop disposes both, so each return to the foreground repeats the launch check. render picks
 * one outcome per state: the force-update UI, association, chat through SdkBridge, or opening
 * VeonActivity. The Dagger component is removed only when the activity finishes.
 */
package com.solvarel.launch

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewStub
import com.solvarel.common.android.utils.bindView
import com.solvarel.common.android.ext.findView
import com.jaldatro.common.context.IntentUtils
import com.jaldatro.veon.R
import com.jaldatro.veon.sdk.VeonActivity
import com.jaldatro.veon.sdk.bridge.SdkBridge
import com.solvarel.di.VeonDagger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class LaunchActivity : AppCompatActivity() {

    /**
     * Set by the component's inject call in onCreate; onStart needs it.
     */
    lateinit var presenter: LaunchPresenter

    private val viewStub: ViewStub by bindView(R.id.launch_force_update_stub)

    private var forceUpdateViews: ForceUpdateViews? = null

    private var disposables: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero animations here and in onPause make the launch screen appear and leave without a
        // transition.
        overridePendingTransition(0, 0)
        setContentView(R.layout.launch_layout)

        VeonDagger.getInstance(this)
            .get(LaunchActivityComponent::class.java)
            .inject(this)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    override fun onStart() {
        super.onStart()
        disposables = CompositeDisposable(
            presenter.states()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer(function = this::render)),
            presenter.bind(Observable.just(LaunchIntention.INSTANCE))
        )
    }

    override fun onStop() {
        disposables?.dispose()
        disposables = null
        forceUpdateViews = null
        super.onStop()
    }

    override fun onDestroy() {
        // Removing the component only when finishing keeps it for an activity recreated after a
        // configuration change.
        if (isFinishing) {
            VeonDagger.getInstance(this).remove(LaunchActivityComponent::class.java)
        }
        super.onDestroy()
    }

    private fun render(state: LaunchState) {
        // Checks run in priority order: a force update wins over association, which wins over an
        // active user, and a state with no flag set opens VeonActivity.
        when {
            state.forceUpdateStatus != ForceUpdateStatus.NONE -> {
                // A ViewStub leaves its parent once inflated, so the force-update layout is
                // inflated at most once and later states keep the existing views.
                if (viewStub.parent != null) {
                    forceUpdateViews = ForceUpdateViews(viewStub, state.forceUpdateStatus)
                }
            }
            state.requiresAssociation -> {
                VeonActivity.openAssociation(this)
            }
            state.hasActiveUser -> {
                SdkBridge.getInstance().openChatAction().call(null)
            }
            else -> {
                startActivity(Intent(this, VeonActivity::class.java))
            }
        }
    }

    private class ForceUpdateViews(
        viewStub: ViewStub,
        forceUpdateStatus: ForceUpdateStatus
    ) {

        private val stubView: View = viewStub.inflate()

        private val launchVeonButton: View = stubView.findView(R.id.launch_force_update_launch)
        private val updateVeonButton: View = stubView.findView(R.id.launch_force_update_update)

        init {
            // HARD hides the launch button and leaves update as the only action; SOFT keeps both.
            if (forceUpdateStatus == ForceUpdateStatus.HARD) {
                launchVeonButton.visibility = View.GONE
            } else {
                launchVeonButton.setOnClickListener { openVeonApp() }
            }
            updateVeonButton.setOnClickListener { openMarketPage() }
        }

        private fun openVeonApp() {
            val context = launchVeonButton.context.applicationContext
            // Started from the application context, so a new task is required.
            context.startActivity(Intent(context, VeonActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        private fun openMarketPage() {
            val context = updateVeonButton.context.applicationContext
            val appPackageName = context.packageName
            // Tries the market app link first and falls back to the web page URL, both filled with
            // this package name; if neither resolves, nothing starts.
            var intent =
                IntentUtils.fromUrl(context.getString(R.string.config_market_app_link, appPackageName))
            if (!IntentUtils.isResolvable(context, intent)) {
                intent = IntentUtils.fromUrl(
                    context.getString(R.string.config_market_web_page_url, appPackageName)
                )
            }
            if (IntentUtils.isResolvable(context, intent)) {
                context.startActivity(intent)
            }
        }
    }
}
