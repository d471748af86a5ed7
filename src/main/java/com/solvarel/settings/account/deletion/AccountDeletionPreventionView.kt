/*
 * Android view for the screen shown before account deletion. It builds the repositories, the
 * feature and the presenter once, when it is constructed. On attach it subscribes to presenter
 * states, rendering them on the main thread, and binds toolbar and button intents. On detach it
 * disposes both subscriptions. The delete button leads to a confirmation dialog, and the dialog's
 * answer comes back as an event-bus Note that starts LogoutActivity.
 */
package com.solvarel.settings.account.deletion

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.solrevik.button.LogoutActivity
import com.solrevik.button.db.DatabaseManager
import com.solrevik.button.events.Note
import com.solrevik.button.stories.common.AnalyticsContract
import com.solrevik.button.stories.common.AnalyticsEvents
import com.solrevik.button.stories.common.dialogs.AcceptDialog
import com.solrevik.button.utils.EventBusHelper
import android.support.v4.content.ContextCompat
import com.solvarel.common.android.ext.layoutInflater
import com.solvarel.common.android.utils.lazyView
import com.solvarel.common.mvi.Processor
import com.solvarel.common.rx.toObservable
import com.solvarel.components.toolbars.VeonBaseToolbar
import com.solvarel.components.toolbars.VeonToolbar
import com.solvarel.components.toolbars.ToolbarActionFilter
import com.solvarel.repositories.ContactsRepository
import com.solvarel.repositories.ContactsRepository2
import com.solvarel.repositories.DefaultUserRepository
import com.solvarel.repositories.SettingsRepository
import com.solvarel.settings.account.deletion.AccountDeletionOption.Option4
import com.solvarel.settings.account.deletion.AccountDeletionOption.Option1
import com.solvarel.settings.account.deletion.AccountDeletionOption.NoRecentContactsOption
import com.solvarel.settings.account.deletion.AccountDeletionOption.Option2
import com.solvarel.settings.account.deletion.AccountDeletionOption.Option3
import com.solvarel.settings.account.deletion.AccountDeletionOption.UnknownOption
import com.solvarel.settings.account.deletion.AccountDeletionPreventionNavigationItem.BACK
import com.solvarel.settings.account.deletion.AccountDeletionPreventionNavigationItem.DELETE_ACCOUNT
import com.solvarel.settings.account.deletion.AccountDeletionPreventionNavigationItem.PROVIDE_FEEDBACK
import com.jaldatro.common.context.ContextUtils
import com.jaldatro.veon.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountDeletionPreventionView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val toolbarView by lazyView<VeonToolbar>(R.id.settings_account_deletion_toolbar)
    private val titleLabelView by lazyView<TextView>(R.id.settings_account_deletion_title_label)
    private val friendsLabelView by lazyView<TextView>(R.id.settings_account_deletion_friends_label)
    // TODO: feedback button functionality is not implemented yet.
    private val provideFeedbackButton by lazyView<Button>(R.id.settings_account_deletion_feedback_button)
    private val deleteAccountButton by lazyView<Button>(R.id.settings_account_deletion_delete_button)

    /**
     * A new CompositeDisposable is made on each attach, because a disposed composite immediately
     * disposes anything added to it later.
     */
    private lateinit var disposables: CompositeDisposable
    /**
     * Assigned in init only outside edit mode, so layout previews never touch the database or the
     * repositories.
     */
    private lateinit var presenter: AccountDeletionPreventionPresenter

    init {
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.veon_white))
        // With attachToRoot set to true, the layout's children are added directly under this
        // LinearLayout.
        context.layoutInflater.inflate(R.layout.settings_account_deletion_prevention_layout, this, true)

        // isInEditMode is true in the layout editor; there the view is inflated but gets no data
        // layer.
        if (!isInEditMode) {
            val daoSession = DatabaseManager.getInstance(context.applicationContext).daoSession
            // The same io scheduler is shared by the user repository and the feature.
            val scheduler = io.reactivex.schedulers.Schedulers.io()

            val userRepository: SettingsRepository = DefaultUserRepository(
                    context,
                    daoSession.database.rawDatabase as SQLiteDatabase,
                    scheduler)

            val contactsRepository: ContactsRepository = ContactsRepository2(context)

            // The feature is the Processor that the presenter sends actions to and takes results
            // from.
            val feature: Processor<AccountDeletionAction, AccountDeletionPreventionResult> = AccountDeletionFeature(userRepository, contactsRepository, scheduler)

            presenter = AccountDeletionPreventionPresenter(feature)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            // The arguments run in order, so the state subscription exists before bind starts
            // pushing intents, including the initial StartIntention.
            disposables = CompositeDisposable(
                    presenter.states()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(RenderConsumer {
                                render(it)
                            }),
                    presenter.bind(userIntents()))

            // Registering here lets on(Note) receive the dialog's confirmation while the view is
            // attached.
            EventBusHelper.register(this)
        }
    }

    override fun onDetachedFromWindow() {
        disposables.dispose()
        // Unregistering on detach stops bus events from reaching a view that is no longer on
        // screen.
        EventBusHelper.unregister(this)
        super.onDetachedFromWindow()
    }

    fun refresh() {
        presenter.refresh()
    }

    //region User intentions
    private fun userIntents(): Observable<AccountDeletionIntention> {
        // fromCallable emits StartIntention once per subscription, so each attach (each new bind)
        // requests a fresh load.
        val initialIntent = Observable.fromCallable(this::initialIntention)
        // Toolbar actions that pass ToolbarActionFilter become BACK, whatever the action was.
        val navBackIntent = toolbarView.actions
                .filter(ToolbarActionFilter())
                .toObservable()
                .map(this::mapBack)

        // The click value is discarded; every click becomes the same navigation intention.
        val provideFeedbackIntent = com.jakewharton.rxbinding2.view.RxView.clicks(provideFeedbackButton)
                .map(this::mapProvideFeedback)

        val deleteAccountIntent = com.jakewharton.rxbinding2.view.RxView.clicks(deleteAccountButton)
                .map(this::mapDeleteAccount)

        // merge subscribes in argument order, so the synchronous initial intent is emitted before
        // any user input.
        return Observable.merge(initialIntent,
                navBackIntent,
                provideFeedbackIntent,
                deleteAccountIntent)
    }

    private fun initialIntention(): AccountDeletionIntention = AccountDeletionIntention.StartIntention

    private fun mapBack(action: VeonBaseToolbar.ToolbarAction) = AccountDeletionIntention.NavigationIntention(BACK)

    private fun mapProvideFeedback(unit: Any) = AccountDeletionIntention.NavigationIntention(PROVIDE_FEEDBACK)

    private fun mapDeleteAccount(unit: Any) = AccountDeletionIntention.NavigationIntention(DELETE_ACCOUNT)
    //endregion

    private fun render(state: AccountDeletionPreventionState) {
        // The title and label are set again on every state, not only when they change.
        showTitle(state.userName)
        renderFriendsLabel(state.contactOption)

        // navigateTo is cleared by the next non-navigation result, so each NavigationResult
        // triggers its action on the state that carries it.
        handleNavigation(state.navigateTo)
    }

    private fun showTitle(userName: String) {
        // The user name fills the format argument of the title string.
        titleLabelView.text = context.getString(R.string.settings_account_deletion_prevention_we_ll_cry, userName)
    }

    /**
     * A null option, which is the state before any load, leaves the label as it is.
     */
    private fun renderFriendsLabel(contactOption: AccountDeletionOption?) {
        contactOption?.let { option ->
            context?.let { context ->
                when (option) {
                    is NoRecentContactsOption ->
                        friendsLabelView.text = ""
                    is Option1 -> {
                        // Arguments go in the order two names, then the remaining count; for
                        // example Option1("a", "b", 8) fills the string with a, b, 8.
                        friendsLabelView.text = context.getString(R.string.settings_account_deletion_prevention_option1,
                                option.firstRecentName, option.secondRecentName, option.friendsCount)
                    }
                    is Option2 -> {
                        friendsLabelView.text = context.getString(R.string.settings_account_deletion_prevention_option2,
                                option.firstRecentName, option.secondRecentName, option.friendsCount)
                    }
                    is Option3 -> {
                        friendsLabelView.text = context.getString(R.string.settings_account_deletion_prevention_option3,
                                option.firstRecentName, option.friendsCount)
                    }
                    is Option4 -> {
                        friendsLabelView.text = context.getString(R.string.settings_account_deletion_prevention_option4,
                                option.friendsCount)
                    }
                    is UnknownOption -> {
                        // UnknownOption uses a fixed string with no arguments, for counts that
                        // none of the reducer's branches accept.
                        friendsLabelView.text = context.getString(R.string.settings_account_deletion_prevention_option5)
                    }
                }
            }
        }
    }

    private fun handleNavigation(navigateTo: AccountDeletionPreventionNavigationItem?) {
        navigateTo?.let { navItem ->
            when (navItem) {
                // Feedback only shows a toast; no navigation follows.
                PROVIDE_FEEDBACK -> showFeedbackMessage()
                // This only opens the confirmation dialog; the account is acted on later, in
                // on(Note).
                DELETE_ACCOUNT -> showDeleteDialog()
                BACK -> ContextUtils.goBack(context)
            }
        }
    }

    private fun showFeedbackMessage() {
        Toast.makeText(context, "Feedback: Not implemented yet.", Toast.LENGTH_SHORT).show()
    }

    //region Dialog
    private fun showDeleteDialog() {
        (context as? FragmentActivity)?.let { activity ->
            val args = AcceptDialog.Args().apply {
                // The tag is the same key used for the fragment tag and matched in on(Note), which
                // ties the confirmation to this dialog. When the context is not a
                // FragmentActivity, no dialog is shown.
                tag = ACCEPT_DELETE_ACCOUNT_DIALOG_KEY
                imageResourceId = R.drawable.ic_delete_account
                text = activity.getString(R.string.settings_account_deletion_prevention_delete_account_message)

                positiveButtonText = activity.getString(R.string.settings_account_deletion_prevention_label_delete)
                // The delete button is red with white text and the cancel button is grey, which
                // sets the destructive choice apart.
                positiveButtonColor = ContextCompat.getColor(activity, R.color.veon_red)
                positiveButtonTextColor = ContextCompat.getColor(activity, R.color.veon_white)

                negativeButtonText = activity.getString(R.string.settings_account_deletion_prevention_label_cancel)
                negativeButtonColor = ContextCompat.getColor(activity, R.color.veon_lighter_grey)
                negativeButtonTextColor = ContextCompat.getColor(activity, R.color.veon_text)
            }

            val acceptDialog = AcceptDialog.newInstance(args)
            acceptDialog.show(activity.supportFragmentManager, ACCEPT_DELETE_ACCOUNT_DIALOG_KEY)
        }
    }

    /**
     * Runs on the main thread and receives every Note posted while the view is registered; only a
     * Note whose text equals the dialog key acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun on(event: Note) {
        context?.let { context ->
            if (ACCEPT_DELETE_ACCOUNT_DIALOG_KEY == event.text) {
                // Starts LogoutActivity with CANCEL_ACCOUNT set to true, then records the
                // delete-account click for analytics.
                context.startActivity(Intent(context, LogoutActivity::class.java).putExtra("CANCEL_ACCOUNT", true))

                AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_5950, AnalyticsContract.ContentType.DELETE_ACCOUNT)
            }
        }
    }
    //endregion
}

/**
 * One file-private key shared by the dialog args, the fragment tag and the Note filter.
 */
private const val ACCEPT_DELETE_ACCOUNT_DIALOG_KEY = "account_deletion_dialog_tag"
