/*
 * Android view that fills the OfferDetailsView role for an OfferDetailsPresenter on the checkout
 * screen. On attach it binds itself to the presenter and starts the overlay loader; on detach it
 * unsubscribes and stops the loader. getMsisdn supplies the offer id from the current navigation
 * key. The action functions run on the main thread and navigate: failures go to the generic error
 * key, top-up offers go into the completions subject, other offers go to an OffersCheckoutKey, and
 * loaded results go to TopUpKey.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.di.VeonDagger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.TopUpKey;
import com.jaldatro.veon.sdk.flow.FlowNavigator;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.injection.SubscriptionsComponent;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsPresenter;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.OfferDetailsView;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferInfo;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class RussiaCheckoutLayout extends FrameLayout implements OfferDetailsView {

    /**
     * Set by the injector from initView, which skips injection in edit mode.
     */
    OfferDetailsPresenter presenter;

    @BindView(R.id.selfcare_subscription_offers_russian_checkout_loading)
    VeonOverlayLoader mLoadingLayout;

    /**
     * Kept from attach to detach so the presenter binding is released when the view leaves the
     * window.
     */
    private Subscription subscription;

    /**
     * Completed top-up offers are pushed here and exposed through getSelectedOffer; a
     * PublishSubject delivers only to subscribers present at the time.
     */
    private final PublishSubject<Offer> completions = PublishSubject.create();


    public RussiaCheckoutLayout(Context context) {
        super(context);
        initView(context);
    }

    public RussiaCheckoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RussiaCheckoutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscription = presenter.bindView(this);
        mLoadingLayout.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(subscription);
        mLoadingLayout.stop();
    }

    /**
     * Every constructor calls this. It inflates the layout into this view and, outside the layout
     * editor, injects the presenter through the subscriptions component.
     */
    private void initView(Context context) {
        LayoutUtils.inflateInto(R.layout.selfcare_subscriptions_offers_russia_checkout_layout, this);
        if(!isInEditMode()) {
            VeonDagger.getInstance(context).get(SubscriptionsComponent.class).injectRussiaCheckoutLayout(this);
        }
    }

    @Override
    public Observable<String> getMsisdn() {
        // The value comes from the key on top of navigation. Any other key type yields an error
        // stream with no value.
        LayoutKey currentKey = FlowNavigator.getCurrentKey(getContext());
        if (currentKey instanceof RussiaCheckoutKey) {
            String offerId = ((RussiaCheckoutKey) currentKey).getOfferId();
            return Observable.just(offerId);
        } else {
            return Observable.error(new Throwable("no offer id"));
        }
    }

    @Override
    public Func1<Observable<Loading>, Subscription> getOfferStarted() {
        // Loading states are consumed on the main thread with no visible change.
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                // noop
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> getOfferError() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                // Each failure moves forward to the error screen with goTo, while the completion
                // handlers use replaceTop.
                FlowNavigator.goTo(getContext(), new CheckoutGenericErrorKey());
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Offer>, Subscription> getOfferCompleted() {
        return RxTransformers.subscribeWith(new Action1<Offer>() {
            @Override
            public void call(Offer offer) {
                // Example: a TOP_UP offer is pushed to completions and the screen stays. Any other
                // subtype replaces this screen with an OffersCheckoutKey built from the offer's
                // name, id, type, subtype and price. A null offer is replaced by the error key.
                if(offer != null) {
                    switch (offer.getSubtype()) {
                        case TOP_UP:
                            completions.onNext(offer);
                            break;
                        default:
                            OfferInfo info = new OfferInfo(offer.getName(), offer.getOfferId(), offer.getType(), offer.getSubtype(), offer.getPrice());
                            FlowNavigator.replaceTop(getContext(), new OffersCheckoutKey(info, true));
                            break;
                    }
                } else {
                    FlowNavigator.replaceTop(getContext(), new CheckoutGenericErrorKey());
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Offer> getSelectedOffer() {
        return completions.asObservable();
    }

    @Override
    public Func1<Observable<Success>, Subscription> getOfferLoaded() {
        return RxTransformers.subscribeWith(new Action1<Success>() {
            @Override
            public void call(Success success) {
                // Any Success replaces the top screen with TopUpKey; the success value is not
                // read.
                FlowNavigator.replaceTop(getContext(), new TopUpKey());
            }
        }, AndroidSchedulers.mainThread());
    }
}
