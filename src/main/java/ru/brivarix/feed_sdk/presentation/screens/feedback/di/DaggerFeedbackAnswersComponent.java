/*
 * Builds the object graph for the feedback answers screen from an AppComponent and injects it into
 * a FeedbackAnswersActivity. The Builder must receive an AppComponent before build, and the
 * constructor runs initialize once to chain providers. The chain runs from the app-level
 * repository and SdkEventBus through one SendFeedbackAction to one FeedbackAnswersPresenter. Each
 * inject call hands the activity that presenter, typed as FeedbackContract.FeedbackPresenter, and
 * an ItemAdapter.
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
import ru.brivarix.feed_sdk.presentation.adapter.ItemDifferFactory;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.DelegateProvider;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.ItemAdapter;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.ItemAdapterFactory;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackAnswersActivity;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackAnswersMembersInjector;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackAnswersPresenter;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackAnswersPresenter_Factory;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackContract;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.DetailItemFactoryProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DaggerFeedbackAnswersComponent implements FeedbackAnswersComponent {
    private Provider<FeedbackAnswersPresenter> feedbackAnswersPresenterProvider;

    private Provider<FeedbackContract.FeedbackPresenter> feedbackPresenterProvider;

    private Provider<DelegateProvider> delegateProviderProvider;

    private Provider<ItemAdapter> itemAdapterProvider;

    private MembersInjector<FeedbackAnswersActivity> membersInjector;

    private DaggerFeedbackAnswersComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    // Order matters: each provider is built from ones assigned earlier, so moving a line up would
    // pass a field that is still null.
    private void initialize(final Builder builder) {

        this.sdkEventBusProvider = new ApiProvider(builder.appComponent);

        this.offerRepositoryProvider = new OfferRepositoryProvider(builder.appComponent);

        // DoubleCheck.provider keeps the first result, so everything in this component shares one
        // SendFeedbackAction; the no-op injector adds no field injection after construction.
        this.sendFeedbackActionProvider =
                dagger.internal.DoubleCheck.provider(SendFeedbackActionFactory.create(MembersInjectors.noOp(), offerRepositoryProvider, sdkEventBusProvider));

        this.feedbackAnswersPresenterProvider =
                dagger.internal.DoubleCheck.provider(FeedbackAnswersPresenter_Factory.create(sendFeedbackActionProvider));

        // The raw cast lets the presenter provider serve FeedbackContract.FeedbackPresenter;
        // wrapping an already memoized provider still yields the same single presenter.
        this.feedbackPresenterProvider =
                dagger.internal.DoubleCheck.provider((Provider) feedbackAnswersPresenterProvider);

        // One DelegateProvider per component, kept by DoubleCheck after the first request.
        this.delegateProviderProvider =
                dagger.internal.DoubleCheck.provider((javax.inject.Provider) DetailItemFactoryProvider.provide());

        // Not memoized, so each get builds a new ItemAdapter, all sharing the single
        // DelegateProvider and the differ factory's instance.
        this.itemAdapterProvider =
                ItemAdapterFactory.create(
                        MembersInjectors.noOp(), delegateProviderProvider, ItemDifferFactory.instance());

        // Every injection sets the activity's presenter and adapter from these two providers.
        this.membersInjector =
                FeedbackAnswersMembersInjector.create(feedbackPresenterProvider, itemAdapterProvider);
    }

    @Override
    public void inject(FeedbackAnswersActivity activity) {
        membersInjector.injectMembers(activity);
    }

    private Provider<OfferRepository> offerRepositoryProvider;

    private Provider<SdkEventBus> sdkEventBusProvider;

    private Provider<SendFeedbackAction> sendFeedbackActionProvider;

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        public FeedbackAnswersComponent build() {
            if (appComponent == null) {
                // Fails with an IllegalStateException naming AppComponent if appComponent was
                // never set.
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerFeedbackAnswersComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null AppComponent is rejected here with a NullPointerException instead of at build
            // time.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    // Each get reads appComponent.sdkConfig() afresh and throws a NullPointerException with the
    // given message if it returns null.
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

    // Each get reads appComponent.offerComponent() afresh and rejects a null result the same way.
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
