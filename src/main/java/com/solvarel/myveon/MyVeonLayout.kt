/*
 * Hosts the MyVeon screen and links it to its presenter. Init injects dependencies, sets up the
 * offers list and registers a navigator under the presenter's layout key, and destroy undoes all
 * three. On attach, presenter states are observed on the main thread and rendered. The presenter
 * is also bound to an intention stream that opens with one Refresh and then carries header and
 * offer callbacks. Detach disposes both subscriptions, and in edit mode none of this wiring is
 * done.
 */
package com.solvarel.myveon

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.solrevik.button.stories.settings.fragments.MyVeonFragment
import com.solvarel.common.android.ext.inflate
import com.solvarel.common.android.ext.makeGone
import com.solvarel.common.android.ext.makeVisible
import com.solvarel.common.android.ext.matchParent
import com.solvarel.common.android.ext.setSize
import com.solvarel.common.android.utils.findView
import com.solvarel.common.delegates.lazyDelegate
import com.solvarel.di.VeonDagger
import com.solvarel.myveon.headers.HeadersCallbacks
import com.solvarel.myveon.headers.MyVeonHeaderLayout
import com.solvarel.myveon.offers.FeedListener
import com.solvarel.myveon.offers.OffersAdapter
import com.solvarel.myveon.offers.OfferViewModel
import com.solvarel.navigation.ActivityNavigator
import com.solvarel.navigation.CallbackRegistry
import com.jaldatro.common.log.Logger
import com.jaldatro.veon.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Callable
import javax.inject.Inject

class MyVeonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FeedListener, HeadersCallbacks {

    /**
     * Filled by MyVeonComponent in init; never set in edit mode.
     */
    @Inject lateinit var presenter: MyVeonPresenter
    @Inject lateinit var navigatorHolder: CallbackRegistry
    /**
     * Null until setMyVeonFragment is called; only onGotItClick uses it.
     */
    private var myVeonFragment: MyVeonFragment? = null

    private val progressView: View by findView(R.id.my_veon_layout_progress)
    private val contentView: ViewGroup by findView(R.id.my_veon_layout_content)
    private val headerLayout: MyVeonHeaderLayout by findView(R.id.my_veon_layout_header)
    private val selfcareLayout: MyVeonDiscontinuedSelfcareLayout by findView(R.id.my_veon_layout_selfcare_discontinued)
    private val offersHeaderView: View by findView(R.id.my_veon_layout_offers_header)
    private val offersRecycler: RecyclerView by findView(R.id.my_veon_layout_offers_recycler_view)
    /**
     * Created on first use, with this layout as the FeedListener that receives offer add and
     * remove events.
     */
    private val offersAdapter by lazyDelegate { OffersAdapter(context, this) }
    /**
     * A PublishSubject only delivers to current subscribers, so callbacks fired before attach or
     * after detach are dropped.
     */
    private val intentSubject: PublishSubject<MyVeonIntention> = PublishSubject.create<MyVeonIntention>()

    /**
     * Assigned in onAttachedToWindow, which must run before onDetachedFromWindow reads it.
     */
    private lateinit var disposables: CompositeDisposable

    init {
        inflate(R.layout.my_veon_layout)
        setSize(matchParent, matchParent)
        if (!isInEditMode) {
            // Injection has to come first because navigatorHolder is used a few lines below and
            // presenter is used on attach.
            VeonDagger.instanceFor(context).get(MyVeonComponent::class.java).inject(this)
            Logger.log("init {} :: #" + hashCode())
            setupOffersRecycler(context)
            headerLayout.setCallbacks(this)
            // destroy removes the entry under this same key.
            navigatorHolder.put(MyVeonPresenterBase.layoutClassName, ActivityNavigator(this))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            Logger.log("onAttachedToWindow #" + hashCode())
            Logger.log("presenter: " + presenter + " :: #" + hashCode())
            // render touches views, so states are moved to the main thread before it runs.
            val stateSubscription = presenter.states()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render)
            val myVeonIntentions = intentions()
            val intentionsSubscription = presenter.bind(myVeonIntentions)
            // A fresh composite is built on each attach, so a layout that is detached and then
            // attached again subscribes anew.
            disposables = CompositeDisposable(stateSubscription, intentionsSubscription)
        }
    }

    override fun onDetachedFromWindow() {
        // Rendering and intention delivery stop here, but the presenter lives on until destroy is
        // called.
        disposables.dispose()
        Logger.log("onDetachedToWindow #" + hashCode())
        super.onDetachedFromWindow()
    }

    /**
     * Detach does not call this, so the owner must call it to drop the navigator, the presenter
     * and the Dagger component.
     */
    fun destroy() {
        Logger.log("destroy #" + hashCode())
        navigatorHolder.remove(MyVeonPresenterBase.layoutClassName)
        presenter.destroy()
        VeonDagger.instanceFor(context).remove(MyVeonComponent::class.java)
    }

    fun setMyVeonFragment(fragment: MyVeonFragment) {
        myVeonFragment = fragment
    }

    /**
     * fromCallable runs on each subscription, so every attach begins with a Refresh followed by
     * subject events.
     */
    private fun intentions(): Observable<MyVeonIntention> {
        return Observable.merge(
            Observable.fromCallable(InitialIntentProvider.instance),
            intentSubject
        )
    }

    /**
     * Swaps the progress view for the content on every rendered state.
     */
    private fun unsubscribe() {
        progressView.makeGone()
        contentView.makeVisible()
    }

    /**
     * Each state re-binds the header, the selfcare notice and the offers list in full.
     */
    private fun render(state: MyVeonState) {
        unsubscribe()
        renderUserModel(state.userModel)
        renderOffers(state.offers)
    }

    private fun renderUserModel(userModel: MyVeonUserModel) {
        headerLayout.bind(userModel)
        selfcareLayout.bindUserModel(userModel)
    }

    /**
     * The offers header and list are shown even when the list is empty.
     */
    private fun renderOffers(offers: List<OfferViewModel>) {
        offersAdapter.setItems(offers)
        offersHeaderView.makeVisible()
        offersRecycler.makeVisible()
    }

    private fun setupOffersRecycler(context: Context) {
        offersRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        offersRecycler.itemAnimator = DefaultItemAnimator()
        offersRecycler.adapter = offersAdapter
        offersRecycler.isNestedScrollingEnabled = false
    }

    /**
     * The Load intention is emitted first; then the fragment, if one has been set, is told about
     * the avatar click.
     */
    override fun onGotItClick() {
        intentSubject.onNext(MyVeonIntention.Load)
        myVeonFragment?.onClickAvatar()
    }

    /**
     * The header callbacks below map to fixed navigation items, or to Dismiss for skipping the
     * tour.
     */
    override fun onSkipClick() {
        intentSubject.onNext(MyVeonIntention.Navigation(MyVeonNavigationItem.PROFILE))
    }

    override fun onDismissed() {
        intentSubject.onNext(MyVeonIntention.Navigation(MyVeonNavigationItem.SETTINGS))
    }

    override fun onTakeTourClick() {
        intentSubject.onNext(MyVeonIntention.Navigation(MyVeonNavigationItem.WELCOME_TOUR))
    }

    override fun onSkipTourClick() {
        intentSubject.onNext(MyVeonIntention.Dismiss)
    }

    /**
     * Offer list callbacks become ShowOffer and DeleteOffer intentions that carry the same view
     * model.
     */
    override fun onItemAdded(model: OfferViewModel) {
        intentSubject.onNext(MyVeonIntention.ShowOffer(model))
    }

    override fun onItemRemoved(model: OfferViewModel) {
        intentSubject.onNext(MyVeonIntention.DeleteOffer(model))
    }

    /**
     * Supplies the Refresh that opens the intention stream; one shared instance serves every
     * subscription.
     */
    private class InitialIntentProvider : Callable<MyVeonIntention> {

        @Throws(Exception::class)
        override fun call(): MyVeonIntention {
            return intent()
        }

        private fun intent(): MyVeonIntention {
            return MyVeonIntention.Refresh
        }

        companion object {

            val instance = InitialIntentProvider()
        }
    }

}
