/*
 * Shows a carousel of offers and serves as the CmsView that a CmsPresenter binds to. Attaching
 * binds the presenter and registers on the event bus; a RefreshOffersEvent rebinds it, and
 * detaching unregisters, unsubscribes and drops the wind-offers Dagger scope. The view offers a
 * single ContentQuery through queries() and receives outcomes through its loader functions.
 * Loading and success toggle the spinner against the title and content, a list rebuilds the
 * carousel pages with matching indicator buttons, and failure is logged. Taps on a page are
 * emitted on items(), and itemsLoader turns each ContentItem it receives into a CtaHandler action.
 */
package com.jaldatro.veon.sdk.selfcare.windoffers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import butterknife.BindDimen;
import butterknife.BindView;

import com.solrevik.button.events.offers.RefreshOffersEvent;
import com.solrevik.button.utils.EventBusHelper;
import com.solvarel.cms.presentation.CmsPresenter;
import com.solvarel.cms.presentation.CmsView;
import com.solvarel.cms.presentation.model.ContentItem;
import com.solvarel.cms.query.ContentQuery;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.CtaHandler;
import com.jaldatro.veon.sdk.widget.Carousel;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Displays the top offers in a carousel.
 */
public final class TopOffersLayout extends LinearLayout implements CmsView {
    @BindDimen(R.dimen.width_3dp)
    int mMyVeonStripWidth;
    @BindView(R.id.selfcare_windoffers_carousel_root)
    View mTopOffersRoot;
    @BindView(R.id.selfcare_windoffers_carousel_loading)
    View mTopOffersLoading;
    @BindView(R.id.selfcare_windoffers_carousel_title)
    View mTopOffersTitle;
    @BindView(R.id.selfcare_windoffers_carousel_content)
    View mTopOffersContent;
    @BindView(R.id.selfcare_windoffers_carousel_carousel)
    Carousel mCarousel;
    @BindView(R.id.selfcare_windoffers_carousel_page_indicator)
    RadioGroup mPageIndicator;

    /**
     * These collaborators are not set in this class. presenter must be non-null before attach
     * outside edit mode, identityManager before queries() runs, and router before an item reaches
     * itemsLoader.
     */
    CmsPresenter presenter;
    IdentityRepository identityManager;
    CtaHandler router;

    /**
     * Entry i pairs carousel page i with radio button i in mPageIndicator. addOfferAt and
     * removeLastIndicator change all three together, so the indices stay aligned.
     */
    private LinkedList<TopOffersIndicator> indicators = new LinkedList<>();
    /**
     * Emits the ContentItem of each tapped page; items() returns this subject.
     */
    private PublishSubject<ContentItem> offerClicks = PublishSubject.create();
    /**
     * showEmpty pushes a null signal here.
     */
    private PublishSubject<Void> emptySubject = PublishSubject.create();
    /**
     * Holds the current presenter binding. It stays null in edit mode, is replaced on refresh and
     * is unsubscribed on detach.
     */
    private CompositeSubscription subscription;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor the presenter is not bound, so no content loads; the event bus
        // registration still happens.
        if (!isInEditMode()) {
            subscription = presenter.bind(this);
        }
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
        RxUtils.unsubscribe(subscription);
        // The WIND_OFFERS scope component is removed from VeonDagger last, after the event bus and
        // the presenter binding are released.
        VeonDagger.getInstance(getContext()).remove(ScopeGroup.getClassFromValue(ScopeGroup.WIND_OFFERS));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTopOffers(RefreshOffersEvent event) {
        // Only an attached view rebinds. clear() unsubscribes the inner subscriptions of the
        // current binding before presenter.bind returns a new one, so the old binding stops before
        // the new one starts.
        if (isAttachedToWindow()) {
            subscription.clear();
            subscription = presenter.bind(this);
        }
    }

    @Override
    public Observable<ContentQuery> queries() {
        Observable<ContentQuery> queriesObs;
        // Builds one ContentQuery from the current identity. If that throws NullPointerException,
        // the error is logged, the empty signal fires and a single null query is emitted instead.
        try {
            ContentQuery windQuery = CmsUserInfoFactory.createCmsUserInfo(getContext(), identityManager.getIdentity(), true);
            queriesObs = Observable.just(windQuery);
        } catch (NullPointerException exc) {
            Logger.error(exc);
            showEmpty();
            queriesObs = Observable.just(null);
        }
        return queriesObs;
    }

    /**
     * Each non-empty list replaces the carousel contents: every existing page and indicator is
     * removed, then each offer is added. Because addOffer inserts at the front, [A, B, C] ends up
     * as pages C, B, A, and setCurrentItem(0) shows C.
     */
    @Override
    public Func1<Observable<List<ContentItem>>, Subscription> listLoader() {
        return RxTransformers.subscribeWith(new Action1<List<ContentItem>>() {
            @Override
            public void call(List<ContentItem> topOffers) {
                // An empty list fires the empty signal and leaves the current pages as they are.
                if (topOffers.isEmpty()) {
                    showEmpty();
                } else {
                    clearIndicators();
                    for (final ContentItem offer : topOffers) {
                        addOffer(offer);
                    }
                    // The carousel is refreshed once, after all pages are in, and then moved to
                    // the first page.
                    mCarousel.refresh();
                    mCarousel.setCurrentItem(0);
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Loading>, Subscription> contentStateLoader() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                // In the loading state the spinner is visible and the title and content are
                // hidden; listStateLoader reverses this on Success.
                mTopOffersLoading.setVisibility(VISIBLE);
                mTopOffersTitle.setVisibility(GONE);
                mTopOffersContent.setVisibility(GONE);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> pageStateLoader() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                // A failure fires the empty signal and logs the error. It leaves visibility as the
                // last loading or success state set it.
                showEmpty();
                Logger.error(failure.getError());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Success>, Subscription> listStateLoader() {
        return RxTransformers.subscribeWith(new Action1<Success>() {
            @Override
            public void call(Success success) {
                mTopOffersLoading.setVisibility(GONE);
                mTopOffersTitle.setVisibility(VISIBLE);
                mTopOffersContent.setVisibility(VISIBLE);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ContentItem> items() {
        return offerClicks;
    }

    @Override
    public Func1<Observable<ContentItem>, Subscription> itemsLoader() {
        return RxTransformers.subscribeWith(new Action1<ContentItem>() {
            @Override
            public void call(ContentItem topOffer) {
                // The tapped offer's action type and value strings go unchanged to the router,
                // together with this view's context.
                final String actionType = topOffer.getActionType();
                final String actionValue = topOffer.getActionValue();
                router.handleCtaAction(getContext(), actionType, actionValue);
            }
        }, AndroidSchedulers.mainThread());
    }

    private void showEmpty() {
        emptySubject.onNext(null);
    }

    /**
     * Always inserts at index 0, so later offers come before earlier ones.
     */
    private void addOffer(final ContentItem offer) {
        addOfferAt(0, offer);
    }

    /**
     * Builds a page for offer and inserts it, its indicator button and its indicator record at the
     * same itemIndex.
     */
    private void addOfferAt(int itemIndex, final ContentItem offer) {
        TopOfferItem offerScreenView = new TopOfferItem(getContext(), null);
        offerScreenView.setOffer(offer);
        offerScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                offerClicks.onNext(offer);
            }
        });
        mCarousel.addPage(itemIndex, offerScreenView);
        // The button is inflated against mPageIndicator without attaching, so it gets that
        // parent's layout params, and is then added at itemIndex. The layout's root must be a
        // ToggleButton or the cast fails.
        ToggleButton radioButton = (ToggleButton) Nullables.cast(LayoutInflater.from(getContext()).inflate(R.layout.selfcare_windoffers_carousel_indicator, mPageIndicator, false));
        mPageIndicator.addView(radioButton, itemIndex);
        indicators.add(itemIndex, new TopOffersIndicator(radioButton, offerScreenView));
        // Only the newly inserted page's button ends up checked.
        setCheckedScreenBtn(itemIndex);
    }

    /**
     * Checks the button at whichChecked and unchecks the rest. With three indicators and
     * whichChecked 0, button 0 is checked and buttons 1 and 2 are not. An index outside 0..size-1
     * leaves all of them unchecked.
     */
    private void setCheckedScreenBtn(int whichChecked) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setChecked(i == whichChecked);
        }
    }

    /**
     * removeLast throws NoSuchElementException on an empty list, so callers must check first, as
     * clearIndicators does.
     */
    private void removeLastIndicator() {
        final TopOffersIndicator lastIndicator = indicators.removeLast();
        mPageIndicator.removeView(lastIndicator.getRadioButton());
        mCarousel.removePage(lastIndicator.getScreenView());
    }

    /**
     * Removes from the end until nothing is left, taking each page out of the carousel and each
     * button out of the radio group.
     */
    private void clearIndicators() {
        while (!indicators.isEmpty()) {
            removeLastIndicator();
        }
    }

    protected TopOffersLayout() {
        super(null);
    }

    /**
     * Ties a page to its indicator button so both can be removed together; setChecked changes only
     * the button.
     */
    private final class TopOffersIndicator {
        private final ToggleButton radioButton;
        private final TopOfferItem screenView;

        TopOffersIndicator(ToggleButton radioButton, TopOfferItem screenView) {
            super();
            this.radioButton = Preconditions.checkNotBlank(radioButton, "radioButton");
            this.screenView = Preconditions.checkNotBlank(screenView, "screenView");
        }

        public ToggleButton getRadioButton() {
            return radioButton;
        }

        public TopOfferItem getScreenView() {
            return screenView;
        }

        public void setChecked(boolean checked) {
            radioButton.setChecked(checked);
        }
    }
}
