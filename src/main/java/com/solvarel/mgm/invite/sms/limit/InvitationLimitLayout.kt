/*
 * A vertical banner that shows how many invitations the user may still send, driven by the MVI
 * presenter. On attach it injects the presenter, subscribes to its states and feeds it the
 * intentions stream, which opens with set-defaults then request and then carries each count pushed
 * through onInviteesSelected. Each distinct status is rendered on the main thread, setting
 * visibility, both texts and the flag published through canSelectMore. Detaching disposes these
 * subscriptions, while unbindPresenter separately releases the presenter and its component.
 */
package com.solvarel.mgm.invite.sms.limit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.solvarel.common.rx.bind
import com.solvarel.common.rx.toObservable
import com.solvarel.common.delegates.lazyDelegate
import com.solvarel.di.VeonDagger
import com.solvarel.mgm.invite.sms.limit.InvitationLimitStatus.DailyLimitReached
import com.solvarel.mgm.invite.sms.limit.InvitationLimitStatus.Invisible
import com.solvarel.mgm.invite.sms.limit.InvitationLimitStatus.SelectionLimitReached
import com.solvarel.mgm.invite.sms.limit.InvitationLimitStatus.SomeInvitationsWereSent
import com.jaldatro.veon.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.BehaviorSubject

class InvitationLimitLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * A behavior subject, so a late subscriber to canSelectMore gets the flag from the last render
     * at once.
     */
    private val canSelectMoreSubject = BehaviorSubject.create<Boolean>()

    /**
     * A publish subject drops any count pushed before bindPresenter has subscribed to it.
     */
    private val intentionsSubject = PublishSubject.create<Intention>()

    /**
     * Looked up on first access and then cached; the !! throws if the id is not in the inflated
     * layout.
     */
    private val topTextView: TextView by lazyDelegate { findViewById<TextView>(R.id.mgm_invitations_limit_top_text)!! }
    private val bottomTextView: TextView by lazyDelegate { findViewById<TextView>(R.id.mgm_invitations_limit_bottom_text)!! }

    lateinit var presenter: InvitationLimitPresenter

    init {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.black))
        // Inflation is skipped in the layout editor, where binding is skipped too, so the text
        // views are never looked up there.
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.mgm_limit_invitation_view, this, true)
        }
        // The same dimension pads top and bottom; left and right stay 0.
        context.resources.getDimension(R.dimen.padding_14dp).toInt().let {
            setPadding(0, it, 0, it)
        }
    }

    fun onInviteesSelected(count: Int) {
        intentionsSubject.onNext(Intention.InviteesSelected(count))
    }

    /**
     * Handed to an RxJava 1 consumer with LATEST backpressure, keeping only the newest flag when
     * that consumer lags.
     */
    fun canSelectMore(): rx.Observable<Boolean> = canSelectMoreSubject.toObservable(BackpressureStrategy.LATEST)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Injection fills the lateinit presenter, so it has to run before bindPresenter and before
        // any unbindPresenter call.
        VeonDagger.instanceFor(context).get(InvitationLimitComponent::class.java).inject(this)
        if (!isInEditMode) bindPresenter()
    }

    /**
     * Throws if called before the first attach, because presenter is only set by injection.
     */
    fun unbindPresenter() {
        presenter.unbind()
        VeonDagger.instanceFor(context).remove(InvitationLimitComponent::class.java)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the state and intention subscriptions but keeps the container usable, so
        // a later attach can bind again.
        disposables.clear()
    }

    private fun bindPresenter() {
        // distinctUntilChanged skips a status equal to the last one, so render and the
        // canSelectMore flag only run on a change.
        disposables.bind(
            CompositeDisposable(
                presenter.states().distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { render(it) },
                presenter.bind(intentions)
            )
        )
    }

    // startWith prepends, so SetDefaults is emitted before Request
    private val intentions: Observable<Intention>
        get() = intentionsSubject
            .startWith(Intention.RequestIntention)
            .startWith(Intention.SetDefaultsIntention)

    /**
     * Each when here is used as a value and must name every status subtype; e.g.
     * SomeInvitationsWereSent with limit 10 and remaining 4 shows the top line with 6 already
     * invited and the bottom line with 4 left.
     */
    private fun render(status: InvitationLimitStatus) {
        // Invisible collapses the whole banner with GONE, so its null texts are never seen.
        visibility = when (status) {
            is SomeInvitationsWereSent,
            is SelectionLimitReached,
            is DailyLimitReached -> View.VISIBLE
            is Invisible -> View.GONE
        }
        // Only SelectionLimitReached hides the bottom line; the VISIBLE given for Invisible has no
        // effect while the banner itself is GONE.
        bottomTextView.visibility = when (status) {
            is SomeInvitationsWereSent,
            is DailyLimitReached,
            is Invisible -> View.VISIBLE
            is SelectionLimitReached -> View.GONE
        }

        topTextView.text = when (status) {
            is SelectionLimitReached -> context.getString(
                R.string.mgm_invite_limit_you_can_invite_up_to_x_people,
                status.limit.limit
            )
            is DailyLimitReached -> context.getString(
                R.string.mgm_invite_limit_invitation_on_the_way
            )
            is SomeInvitationsWereSent -> context.getString(
                R.string.mgm_invite_limit_you_have_already_invited_x_people,
                status.limit.limit - status.limit.remaining
            )
            is Invisible -> null
        }
        // For DailyLimitReached with limit 10 and remaining 0, the top line says invitations are
        // on the way and this line names the full limit of 10.
        bottomTextView.text = when (status) {
            is SelectionLimitReached -> null
            is DailyLimitReached -> context.getString(
                R.string.mgm_invite_limit_you_can_only_invite_x_people,
                status.limit.limit
            )
            is SomeInvitationsWereSent -> context.getString(
                R.string.mgm_invite_limit_you_can_invite_x_people,
                status.limit.remaining
            )
            is Invisible -> null
        }
        // Runs for every rendered status, Invisible included, so canSelectMore follows each
        // change.
        canSelectMoreSubject.onNext(status.hidden)
    }

}
