/*
 * A bottom sheet that lists countries with their dialing codes and publishes the country the user
 * taps. The constructor inflates the layout and binds the RecyclerView. onAttachedToWindow then
 * injects dependencies, builds the country list and hands it to an adapter that shares the sheet's
 * selection subject. Callers subscribe to getSelectedItems for taps and to getDismisses for the
 * cancel button. Because the list is built on attach, the adapter and divider are only set once
 * the view is in a window.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.solvarel.common.Preconditions;
import com.solvarel.di.VeonDagger;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.localisation.countries.CountryCatalog;
import com.jaldatro.veon.sdk.localisation.countries.model.CountryInfo;
import com.jaldatro.veon.sdk.localisation.countries.model.OperatingCountry;
import com.jaldatro.veon.sdk.onboarding.discovery.divider.ListDividerDecoration;
import com.jaldatro.veon.sdk.onboarding.discovery.util.CountryDetectionService;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent;
import com.jaldatro.veon.sdk.widget.SelectionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

public class CountryCodeSheet extends LinearLayout implements SelectionEvents<CountryInfo> {

    @Inject
    CountryCatalog countryRepository;

    @Inject
    BuildProvider buildProvider;

    @Inject
    CountryDetectionService countryDetectionService;

    @BindView(R.id.onboarding_discovery_country_code_bottom_sheet_list)
    RecyclerView mBottomSheetRecyclerView;

    /**
     * Shared with the adapter, which pushes each tapped row's CountryInfo into it. Subscribers
     * only see taps made after they subscribe.
     */
    private final PublishSubject<CountryInfo> selectedItemsSubject = PublishSubject.create();

    CountryCodeSheet(final Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout previews stop here, so they never reach the dependency graph or the injected
        // fields below.
        if (isInEditMode()) {
            return;
        }

        // Injection must come before any use of the injected fields, so it has to stay ahead of
        // the list building.
        VeonDagger.getInstance(getContext()).get(OnboardingComponent.class).inject(this);

        List<CountryInfo> countries;
        // The global app lists only the operating countries. Other builds put the operating
        // countries first, ahead of the full catalog, and mark where they end with a divider.
        if (BuildProvider.isGlobalApp(getContext())) {
            countries = new ArrayList<>();
            countries.addAll(countryRepository.getOperatingCountries());
        } else {
            countries = countryRepository.getCountries();
            final List<OperatingCountry> operatingCountries = countryRepository.getOperatingCountries();
            countries.addAll(0, operatingCountries);

            final ListDividerDecoration divider =
                    new ListDividerDecoration(getContext(), R.drawable.country_list_popular_item_divider, operatingCountries.size());
            divider.setOffset(getResources().getDimensionPixelSize(R.dimen.margin_4dp));
            mBottomSheetRecyclerView.addItemDecoration(divider);
        }

        if (BuildProvider.isGlobalApp(getContext())) {
            // Move the detected country to the top of the list.
            CountryInfo detectedCountryInfo = countryDetectionService.detectCountry(getContext());
            if (detectedCountryInfo != null) {
                // The lookup relies on CountryInfo equality. If the detected country is not in the
                // list, the result is -1 and nothing moves. The swap exchanges it with index 0, so
                // with [A, B, C] and C detected the list becomes [C, B, A].
                int currentPosition = countries.indexOf(detectedCountryInfo);
                if (currentPosition >= 0) {
                    Collections.swap(countries, currentPosition, 0);
                }
            }
        }

        final CountryListAdapter adapter = new CountryListAdapter(countries, selectedItemsSubject);
        mBottomSheetRecyclerView.setAdapter(adapter);

    }

    @Override
    public Observable<Void> getDismisses() {
        // Each call looks up the cancel button by id and returns a fresh click stream. It emits
        // one item per click and carries no payload.
        return RxView.clicks(ButterKnife.findById(this, R.id.onboarding_discovery_country_code_bottom_sheet_cancel));
    }

    @Override
    public Observable<CountryInfo> getSelectedItems() {
        return selectedItemsSubject;
    }

    private void initView() {
        inflate(getContext(), R.layout.onboarding_discovery_country_bottom_sheet, this);
        if (isInEditMode()) {
            return;
        }
        ButterKnife.bind(this);
        // A fixed size is allowed because row content changes do not resize the RecyclerView
        // itself.
        mBottomSheetRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager listViewLayoutManager = new LinearLayoutManager(getContext());
        mBottomSheetRecyclerView.setLayoutManager(listViewLayoutManager);
    }

    /**
     * Adapts an immutable list of countries into rows. The adapter is also the click listener for
     * every row and turns a click into a selection event.
     */
    private static class CountryListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private final List<CountryInfo> items;
        private final PublishSubject<CountryInfo> selectionSubject;

        CountryListAdapter(final List<CountryInfo> list, final PublishSubject<CountryInfo> selectionSubject) {
            this.items = Preconditions.checkNotBlank(list, "dataSet");
            this.selectionSubject = selectionSubject;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.onboarding_discovery_country_bottom_sheet_list_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final CountryInfo countryInfo = items.get(position);
            itemHolder.countryNameView.setText(countryInfo.getName());
            itemHolder.countryCodeView.setText(countryInfo.getCountryCode());
            // The CountryInfo is stored as the row's tag so the single shared listener can recover
            // which country a clicked row shows. Recycled rows have the tag overwritten here.
            itemHolder.listItemView.setTag(countryInfo);
            itemHolder.listItemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(final View v) {
            // The tag set in onBindViewHolder is the only link from the clicked view back to its
            // country.
            selectionSubject.onNext((CountryInfo) v.getTag());
        }

        /**
         * Looks up a row's views by id once per inflated row, so binding does no view searches.
         */
        static class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView countryNameView;
            TextView countryCodeView;
            TableLayout listItemView;

            ItemViewHolder(final View itemView) {
                super(itemView);
                countryNameView = (TextView) itemView.findViewById(R.id.onboarding_discovery_country_code_bottom_sheet_country);
                countryCodeView = (TextView) itemView.findViewById(R.id.onboarding_discovery_country_code_bottom_sheet_code);
                listItemView = (TableLayout) itemView.findViewById(R.id.onboarding_discovery_country_code_bottom_sheet_list_item);
            }
        }
    }
}
