/*
 * Full-screen list of "what's new" entries under a logo toolbar. Every constructor inflates the
 * layout and, outside the layout editor, gives the RecyclerView a vertical LinearLayoutManager.
 * Each attach fetches the identity repository, CTA router and branding factory from the
 * WindOffersComponent, sets the opco logo, installs a new adapter and wires toolbar taps to
 * analytics and to the CWS action. Detach removes the wind-offers scope, unsubscribes and stops
 * the loading overlay. The adapter places a title row ahead of one row per QueryFilter, and a tap
 * on a row sends that entry's action through the CtaHandler.
 */
package com.jaldatro.veon.sdk.selfcare.windoffers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvarel.cms.query.QueryFilter;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.solvarel.components.toolbars.ToolbarActionFilter;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.analytics.ToolbarAnalyticsListener;
import com.jaldatro.veon.sdk.bridge.SdkBridge;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.CtaHandler;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.startup.AnalyticsTransformers;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.OverlayErrorLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public final class WhatsNewLayout extends FrameLayout {

    @BindView(R.id.selfcare_windoffers_whatsnew_toolbar)
    VeonLogoToolbar mVeonLogoToolbar;
    @BindView(R.id.selfcare_windoffers_whatsnew_list)
    RecyclerView mWhatsNewList;
    @BindView(R.id.selfcare_windoffers_whatsnew_loading)
    VeonOverlayLoader mLoadingLayout;
    @BindView(R.id.selfcare_windoffers_whatsnew_error)
    OverlayErrorLayout mWhatsNewError;

    /**
     * These are filled on every attach from the WindOffersComponent and are null before the first
     * attach. setupList reads identityManager and logoResolver, and router is handed to the
     * adapter.
     */
    IdentityRepository identityManager;
    CtaHandler router;
    OpcoConfigFactory logoResolver;
    /**
     * Collects the toolbar subscriptions of the current attachment.
     */
    private CompositeSubscription subscription;
    private WhatsNewListAdapter adapter;

    public WhatsNewLayout(Context context) {
        super(context);
        init();
    }

    public WhatsNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhatsNewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // A new composite is made per attach because the previous one was unsubscribed on
            // detach, and an unsubscribed CompositeSubscription unsubscribes anything added to it
            // at once.
            subscription = new CompositeSubscription();
            final WindOffersComponent component = VeonDagger.getInstance(getContext()).get(WindOffersComponent.class);
            identityManager = component.identityManager();
            router = component.router();
            logoResolver = component.logoResolver();
            // Both setup calls need the three collaborators, so they run only after those are read
            // from the component; setupToolbarActions also needs the fresh subscription.
            setupList();
            setupToolbarActions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the wind-offers component before releasing the toolbar subscriptions and stopping
        // the loader animation.
        VeonDagger.getInstance(getContext()).remove(ScopeGroup.getClassFromValue(ScopeGroup.WIND_OFFERS));
        RxUtils.unsubscribe(subscription);
        mLoadingLayout.stop();
    }

    /**
     * Runs from every constructor. The layout manager is built on the application context.
     * setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
     */
    private void init() {
        LayoutUtils.inflateInto(R.layout.selfcare_windoffers_whatsnew_layout, this);
        if (!isInEditMode()) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
            mWhatsNewList.setLayoutManager(layoutManager);
            mWhatsNewList.setHasFixedSize(true);
        }
    }

    private void setupList() {
        // Needs a non-null identity.
        OpcoBranding logoResources = logoResolver.forOpco(identityManager.getIdentity().getOpco());
        // A logo resource id of 0 or less counts as no logo and leaves the toolbar logo unchanged.
        if (logoResources.smallLogoRes() > 0) {
            mVeonLogoToolbar.setVeonTitleLogo(logoResources.smallLogoRes());
        }
        // A new adapter is made on every attach, and each one starts with an empty items list.
        adapter = new WhatsNewListAdapter(router);
        mWhatsNewList.setAdapter(adapter);
    }

    private void setupToolbarActions() {
        // The analytics click events for back and CWS are built from string resources.
        final ClickEvent eventBack = new ClickEvent(getResources().getString(R.string.click_selfcare_windoffers_whatsnew_back_id), getResources().getString(R.string.click_selfcare_windoffers_whatsnew_back_name));
        final ClickEvent eventCws = new ClickEvent(getResources().getString(R.string.click_selfcare_windoffers_whatsnew_cws_id), getResources().getString(R.string.click_selfcare_windoffers_whatsnew_cws_name));
        // Outside the Italy app the right action is disabled and one toolbar action is hidden.
        if (!BuildProvider.isItalyApp(getContext())) {
            mVeonLogoToolbar.setActionState(VeonBaseToolbar.ToolbarAction.RIGHT, VeonBaseToolbar.ActionState.DISABLED);
            mVeonLogoToolbar.setActionVisibility(0, GONE);
        }
        // share() lets both filtered streams use one subscription to getActions() instead of
        // subscribing to it twice.
        final Observable<VeonBaseToolbar.ToolbarAction> hookActions = mVeonLogoToolbar.getActions().share();
        final Observable<VeonBaseToolbar.ToolbarAction> backActions = hookActions.filter(new ToolbarActionFilter());
        // Taps that pass the no-argument filter go to the back analytics listener.
        subscription.add(backActions.subscribe(new ToolbarAnalyticsListener(getContext(), eventBack)));
        final Observable<VeonBaseToolbar.ToolbarAction> cwsActions = hookActions.filter(new ToolbarActionFilter(VeonBaseToolbar.ToolbarAction.RIGHT));
        // RIGHT taps are reported as the CWS event and then run SdkBridge's open-CWS action. Both
        // subscriptions join the composite and end on detach.
        subscription.add(cwsActions.compose(AnalyticsTransformers.analyticsTransformer(eventCws)).subscribe(SdkBridge.getInstance().openCwsAction()));
    }

    /**
     * Rows are offset by one for the title: position p > 0 shows items.get(p - 1). With no items,
     * only the title row exists.
     */
    static class WhatsNewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final CtaHandler router;
        private final List<QueryFilter> items;

        WhatsNewListAdapter(CtaHandler router) {
            super();
            this.router = Preconditions.checkNotBlank(router, "userStatusRedirections");
            this.items = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder resultHolder;
            // View types follow getItemViewType: 0 inflates the title row and 1 an entry row, and
            // any other value throws IllegalArgumentException. Rows inflate without attaching
            // because RecyclerView adds them itself.
            switch (viewType) {
                case 0:
                    resultHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.selfcare_windoffers_whatsnew_layout_title, parent, false));
                    break;
                case 1:
                    resultHolder = new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.selfcare_windoffers_whatsnew_item, parent, false));
                    break;
                default:
                    throw new IllegalArgumentException("Illegal viewType.");
            }
            return resultHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Title holders carry no data and are skipped. For an entry row, position 3 reads
            // items.get(2).
            if (holder instanceof ViewHolderItem) {
                final ViewHolderItem item = (ViewHolderItem) holder;
                final QueryFilter itemPayload = items.get(position - 1);
                // Fields are mapped as stored: getBrand() gives the title text, getSortOrder() the
                // icon source and getTheme() the optional image source.
                item.mTitle.setText(itemPayload.getBrand());
                Glide.with(item.context)
                        .load(itemPayload.getSortOrder())
                        .into(item.mIcon);
                // Visibility is set in both branches because holders are recycled. A row whose
                // image was hidden must show it again when it is rebound with an image.
                if (!Strings.isEmpty(itemPayload.getTheme())) {
                    item.mImage.setVisibility(VISIBLE);
                    Glide.with(item.context)
                            .load(itemPayload.getTheme())
                            .into(item.mImage);
                } else {
                    item.mImage.setVisibility(GONE);
                }

                item.mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's current adapter position at click time instead of the
                        // bound position, so the entry matches the row's place when tapped.
                        // getScreen() supplies the action type and getLocale() the action value.
                        final QueryFilter payload = items.get(holder.getAdapterPosition() - 1);
                        final String actionType = payload.getScreen();
                        final String actionValue = payload.getLocale();
                        router.handleCtaAction(v.getContext(), actionType, actionValue);
                    }
                });
            }
        }

        // Position 0 is the title row; items follow from position 1.
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // The extra count is the title row.
            return items.size() + 1;
        }

        /**
         * ButterKnife.bind fills the four view fields from the row layout, and the row's context
         * is kept for the Glide loads.
         */
        static class ViewHolderItem extends RecyclerView.ViewHolder {

            @BindView(R.id.selfcare_windoffers_whatsnew_item_container)
            View mContainer;
            @BindView(R.id.selfcare_windoffers_whatsnew_item_icon)
            ImageView mIcon;
            @BindView(R.id.selfcare_windoffers_whatsnew_item_image)
            ImageView mImage;
            @BindView(R.id.selfcare_windoffers_whatsnew_item_title)
            TextView mTitle;

            Context context;

            ViewHolderItem(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                context = itemView.getContext();
            }
        }

        /**
         * The title row is static layout; onBindViewHolder leaves it untouched.
         */
        static class TitleViewHolder extends RecyclerView.ViewHolder {

            TitleViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
