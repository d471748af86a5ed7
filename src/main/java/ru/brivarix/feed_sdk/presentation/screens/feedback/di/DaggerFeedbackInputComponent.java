/*
 * Builds the object graph for the feedback input screen from an AppComponent and injects a
 * FeedbackInputPresenter into a FeedbackInputActivity. The Builder must receive an AppComponent
 * before build, and the constructor runs initialize once. initialize chains the app-level
 * repository and SdkEventBus into one SendFeedbackAction and then into one presenter, typed as
 * FeedbackContract2.View2.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback.di;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.di.AppComponent;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.domain.offer.usecase.SendFeedbackAction;
import ru.brivarix.feed_sdk.domain.offer.usecase.SendFeedbackActionFactory;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackContract2;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackInputActivity;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackInputActivity_MembersInjector;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackInputPresenter;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackInputPresenter_Factory;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DaggerFeedbackInputComponent implements FeedbackInputComponent {
    private Provider<FeedbackInputPresenter> feedbackInputPresenterProvider;

    private Provider<FeedbackContract2.View2> feedbackPresenterProvider;

    private MembersInjector<FeedbackInputActivity> membersInjector;

    private DaggerFeedbackInputComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    // Providers are assigned in dependency order; using one before its line runs would pass a null
    // field onward.
    private void initialize(final Builder builder) {
        this.offerRepositoryProvider = new OfferRepositoryProvider(builder.appComponent);

        this.sdkEventBusProvider = new ApiProvider(builder.appComponent);

        // Memoized by DoubleCheck, so this component holds a single SendFeedbackAction built with
        // no extra field injection.
        this.sendFeedbackActionProvider =
                dagger.internal.DoubleCheck.provider(SendFeedbackActionFactory.create(MembersInjectors.noOp(), offerRepositoryProvider, sdkEventBusProvider));

        // Unscoped factory: on its own, every get would build a new presenter.
        this.feedbackInputPresenterProvider =
                FeedbackInputPresenter_Factory.create(sendFeedbackActionProvider);

        // DoubleCheck makes the presenter single per component, so repeated inject calls on this
        // component share one instance; the raw cast lets it serve FeedbackContract2.View2.
        this.feedbackPresenterProvider =
                dagger.internal.DoubleCheck.provider((Provider) feedbackInputPresenterProvider);

        this.membersInjector =
                FeedbackInputActivity_MembersInjector.create(feedbackPresenterProvider);
    }

    @Override
    public void inject(FeedbackInputActivity activity) {
        membersInjector.injectMembers(activity);
    }

    private Provider<OfferRepository> offerRepositoryProvider;

    private Provider<SdkEventBus> sdkEventBusProvider;

    private Provider<SendFeedbackAction> sendFeedbackActionProvider;

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        public FeedbackInputComponent build() {
            if (appComponent == null) {
                // Fails with an IllegalStateException naming AppComponent if appComponent was
                // never set.
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerFeedbackInputComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null AppComponent is rejected at once with a NullPointerException.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    // Each get reads appComponent.sdkConfig() afresh and throws a NullPointerException with the
    // given message if it is null.
    private static class ApiProvider implements Provider<SdkEventBus> {
        private final AppComponent appComponent;

        ApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SdkEventBus get() {
            return Preconditions.checkNotNull(appComponent.sdkConfig(), "Cannot return null from a non-@Nullable component method");
        }
    }

    // Each get reads appComponent.offerComponent() afresh, rejecting null the same way.
    private static class OfferRepositoryProvider implements Provider<OfferRepository> {
        private final AppComponent appComponent;

        OfferRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public OfferRepository get() {
            return Preconditions.checkNotNull(appComponent.offerComponent(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
