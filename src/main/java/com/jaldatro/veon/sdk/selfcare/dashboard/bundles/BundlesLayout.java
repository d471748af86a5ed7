/*
 * Hosts a horizontal list of bucket cards and exposes its clicks as observables. Construction
 * inflates the layout and configures the list, and attaching to a window injects the config
 * factory and identity, from which the accent color is taken. setBuckets then builds a fresh
 * BundlesAdapter from the screen width, padding, margin and that color. selectedBuckets and
 * selectPosition need setBuckets to have run, since the adapter is null until then.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.bundles;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.solvarel.di.VeonDagger;
import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.dashboard.di.DashboardComponent;
import com.jaldatro.veon.sdk.selfcare.dashboard.models.ServiceConsumption;
import com.jaldatro.veon.sdk.widget.LayoutUtils;
import com.jaldatro.veon.sdk.widget.bindings.RecyclerViewBindings;

import com.solvarel.common.Preconditions;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Container for bundles, shows the remaining volume left on the users's services
 */
public class BundlesLayout extends LinearLayout {

    @BindView(R.id.selfcare_dashboard_bucket_list)
    RecyclerView mBundlesRecyclerView;

    @BindDimen(R.dimen.margin_3dp)
    int mParentPadding;

    @BindDimen(R.dimen.margin_3dp)
    int mCardItemMargin;

    private BundlesAdapter adapter;
    private int screenWidth;
    private int accentColor;

    /**
     * Assigned by the DashboardComponent injection in onAttachedToWindow, not by a constructor.
     */
    OpcoConfigFactory opcoConfigFactory;

    IdentityRepository identityRepository;

    public BundlesLayout(final Context context) {
        super(context);
        init();
    }

    public BundlesLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BundlesLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutUtils.inflateInto(R.layout.selfcare_dashboard_bundles_layout, this);
        setOrientation(VERTICAL);

        // Skipped in the layout editor, where the list is not configured and screenWidth stays 0.
        if (!isInEditMode()) {
            final LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(displayMetrics);

            // Full display width in pixels, the basis of each card's width in BundlesAdapter.
            screenWidth = displayMetrics.widthPixels;

            mBundlesRecyclerView.setNestedScrollingEnabled(false);
            mBundlesRecyclerView.setLayoutManager(llm);
            // Without an item animator, the notifyItemChanged calls made on selection redraw rows
            // without a change animation.
            mBundlesRecyclerView.setItemAnimator(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // inject all dependencies by Dagger
            VeonDagger.getInstance(getContext()).get(DashboardComponent.class).showBundles(this);

            // Both injected fields are null until showBundles has run. The opco of the current
            // identity selects the branding whose accent color highlights the selected card.
            final OpcoBranding opco = opcoConfigFactory.forOpco(identityRepository.getIdentity().getOpco());

            accentColor = ContextCompat.getColor(getContext(), opco.accentColorRes());
        }
    }

    public Observable<Integer> positionClicks() {
        return RecyclerViewBindings.clicks(mBundlesRecyclerView);
    }

    /**
     * Each click updates the adapter's selection before the clicked bucket is emitted, so
     * subscribers receive it with its card already marked as selected.
     */
    public Observable<ServiceConsumption> selectedBuckets() {
        return RecyclerViewBindings.clicks(mBundlesRecyclerView).map(new Func1<Integer, ServiceConsumption>() {
            @Override
            public ServiceConsumption call(final Integer integer) {
                adapter.setSelectedPosition(integer);
                return adapter.getBucket(integer);
            }
        });
    }

    public void setBuckets(final List<ServiceConsumption> buckets) {
        Preconditions.checkNotNull(buckets, "buckets");

        // accentColor is read now, so buckets set before onAttachedToWindow get 0 as the selected
        // color. Each call replaces the adapter, which also resets the selection to none.
        adapter = new BundlesAdapter(buckets, getContext(), screenWidth, mParentPadding, mCardItemMargin, accentColor);

        mBundlesRecyclerView.setAdapter(adapter);
    }

    public void selectPosition(final int position) {
        adapter.setSelectedPosition(position);
    }
}
