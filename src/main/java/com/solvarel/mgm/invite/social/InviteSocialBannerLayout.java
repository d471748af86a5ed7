/*
 * A clickable banner that lets the user share an invite. On attach it injects its dependencies,
 * creates an InviteSocialPresenter and binds itself as that presenter's view; on detach it
 * unsubscribes and removes the MGM scope from the dependency graph. The presenter turns tracked
 * clicks into loading, failure and link streams, which this view forwards into its own loading and
 * error subjects or into a text share of the link. setParams, and setRewardId if needed, must be
 * called before the first click because both values are read lazily when a click occurs.
 * Subclasses change only the layout and the tracking key.
 */
package com.solvarel.mgm.invite.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.Preconditions;
import com.solvarel.di.VeonDagger;
import com.solvarel.mgm.MgmPresenter;
import com.solvarel.mgm.MgmPresenterComponent;
import com.solvarel.mgm.MgmViewInjector;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.solvarel.common.rx.util.RxTransformers;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class InviteSocialBannerLayout extends FrameLayout implements InviteSocialView {
    /**
     * Filled by the MGM view injector in bindPresenter; it decides which social icon drawable is
     * shown.
     */
    @Inject
    BuildProvider buildProvider;
    /**
     * Assigned by InviteSocialBannerLayout_ViewBinding from the inflated layout.
     */
    @BindView(R.id.mgm_view_social_banner_social_icon)
    ImageView mSocialIconImageView;
    private InviteSocialPresenter presenter;
    /**
     * Created anew on each attach and unsubscribed on detach, so a view that is attached again
     * gets a fresh presenter and subscription.
     */
    private CompositeSubscription subscriptions;
    private SocialShareParams params;
    /**
     * Both subjects are PublishSubjects: only observers subscribed when an event happens receive
     * it, so callers should subscribe through getLoadingState and getErrors before the first
     * click.
     */
    private PublishSubject<Boolean> loadingSubject = PublishSubject.create();
    private PublishSubject<String> errorSubject = PublishSubject.create();
    private String rewardId;

    public InviteSocialBannerLayout(final Context context) {
        super(context);
        inflateLayout();
    }

    public InviteSocialBannerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public InviteSocialBannerLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Called from every constructor, so subclasses swap the layout by overriding it; the override
     * runs before any subclass constructor body, when subclass fields are not yet set.
     */
    protected void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.mgm_view_social_banner, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Edit mode skips binding so the view can render in a layout editor without the dependency
        // graph.
        if (!isInEditMode()) {
            bindPresenter();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.unsubscribe(subscriptions);
        VeonDagger.getInstance(getContext()).remove(ScopeGroup.getClassFromValue(ScopeGroup.MGM));
    }

    private void bindPresenter() {
        MgmPresenter mgmPresenter = VeonDagger.getInstance(getContext()).get(MgmPresenterComponent.class).getPresenter();
        VeonDagger.getInstance(getContext()).get(MgmViewInjector.class).injectSocialBanner(this);
        subscriptions = new CompositeSubscription();
        presenter = new InviteSocialPresenter(mgmPresenter);
        // Made clickable so RxView.clicks in getClicks receives taps on the whole banner.
        setClickable(true);
        Subscription subscription = presenter.bind(this);
        subscriptions.add(subscription);

        // Read after the injection above; a Russia build shows a different icon drawable.
        if (buildProvider.isRussiaBuild()) {
            mSocialIconImageView.setImageResource(R.drawable.mgm_ic_socials_ru);
        } else {
            mSocialIconImageView.setImageResource(R.drawable.mgm_ic_socials);
        }
    }

    @Override
    public Activity getActivity() {
        // The cast requires the view's context to be the Activity itself; any other context throws
        // ClassCastException here.
        return (Activity) getContext();
    }

    /**
     * Resource id of the analytics click name, which subclasses override.
     */
    protected int getClicksTrackingKeyId() {
        return R.string.click_sharing_social_banner;
    }

    @Override
    public Observable<Object> getClicks() {
        // The same string fills both fields of the ClickEvent, and the analytics transformer is
        // composed onto the click stream.
        String value = getContext().getString(getClicksTrackingKeyId());
        return RxView.clicks(this)
                .compose(AnalyticsTransformers.<Object>analyticsTransformer(new ClickEvent(value, value)));
    }

    public void setParams(SocialShareParams params) {
        this.params = Preconditions.checkNotNull(params);
    }

    /**
     * Emissions move to the main thread, so subscribers can update views directly.
     */
    public Observable<Boolean> getLoadingState() {
        return loadingSubject
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> getErrors() {
        return errorSubject
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * May be null; getRewardId then emits null, and the presenter pairs that with the params.
     */
    public void setRewardId(final String rewardId) {
        this.rewardId = rewardId;
    }

    @Override
    public Func1<Observable<Loading>, Subscription> loadingAction() {
        return RxTransformers.subscribeWith(new Action1<Loading>() {
            @Override
            public void call(Loading loading) {
                // Sends true on Loading; false is sent on failure or when a link arrives.
                loadingSubject.onNext(true);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Failure>, Subscription> errorAction() {
        return RxTransformers.subscribeWith(new Action1<Failure>() {
            @Override
            public void call(Failure failure) {
                loadingSubject.onNext(false);
                Logger.error(failure.getError());
                // The cause is only logged; getErrors subscribers always receive the generic
                // network error string.
                errorSubject.onNext(getContext().getString(R.string.network_error));
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<String>, Subscription> inviteAction() {
        return RxTransformers.subscribeWith(new Action1<String>() {
            @Override
            public void call(String link) {
                // Loading ends first, then the link from the presenter is shared together with the
                // localized message body.
                loadingSubject.onNext(false);
                String message = getActivity().getString(R.string.send_invite_social_message_body);
                InviteShareModel shareModel = new InviteShareModel(message, link);
                InviteSharer.share(getActivity(), shareModel);
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Func1<Observable<Integer>, Subscription> playServicesErrorAction() {
        return RxTransformers.subscribeWith(new Action1<Integer>() {
            @Override
            public void call(Integer errorCode) {
                // Shows the Google Play services error dialog for the emitted code, with request
                // code 0.
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, 0);
                dialog.show();
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SocialShareParams> getParams() {
        // fromCallable reads the field at subscription time, not when getParams is called, and the
        // presenter subscribes on each click, so setParams may come after bind as long as it
        // precedes the first click.
        return Observable.fromCallable(new Callable<SocialShareParams>() {
            @Override
            public SocialShareParams call() {
                return params;
            }
        });
    }

    @Override
    public Observable<String> getRewardId() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return rewardId;
            }
        });
    }
}
