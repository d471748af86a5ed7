/*
 * Shows a fullscreen dialog listing countries with their phone codes, sorted and scrolled to the
 * entry whose country code matches the one passed to newInstance. Tapping a row posts a
 * BEUserCountryCodeChanged event and then dismisses the dialog. ChangeMsisdnFragment subscribes to
 * that event. A fast-scroller view reports section indexes through a listener that holds the
 * fragment only weakly. The fragment turns each index into an adapter position with the adapter's
 * section indexer and scrolls the list there on the UI thread. The listener is set in
 * onViewCreated and removed from the scroller in onDestroyView.
 */
package com.solrevik.button.stories.settings.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.solrevik.button.BaseDialogFragment;
import com.solrevik.button.R;
import com.solrevik.button.eventbus.usersettings.BEUserCountryCodeChanged;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.recyclerview.FastScrollerView;
import com.solrevik.button.stories.common.widget.ItemClickListener;
import com.solrevik.button.stories.settings.adapters.CountryCodeAdapter;
import com.solrevik.button.stories.settings.widgets.CountryItemDecoration;
import com.solrevik.button.stories.settings.widgets.CountrySectionIndexer;
import com.solrevik.button.utils.country.CountryHelper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeCountryCodeFragment extends BaseDialogFragment implements ItemClickListener {

    /**
     * Bundle key under which newInstance stores the current code and onViewCreated reads it back.
     */
    private static final String CURRENT_COUNTRY = "CURRENT_COUNTRY";

    /**
     * Used as the divider drawable between rows.
     */
    @BindDrawable(R.drawable.divider)
    Drawable divider;
    @BindView(R.id.recycler)
    RecyclerView codesRecycler;
    @BindView(R.id.fast_scroller)
    FastScrollerView fastScrollerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created in onViewCreated. onItemClick and scrollToSection read it, so they depend on the
     * view having been set up.
     */
    private CountryCodeAdapter adapter;
    /**
     * Kept in a field so the same listener can be dropped in onDestroyView.
     */
    private FastScrollerView.OnSectionScrollListener fastScrollerViewListener;

    /**
     * The code goes into the fragment arguments, which the framework restores when it recreates
     * the fragment. A null code would make the equals call in onViewCreated throw a
     * NullPointerException.
     */
    public static ChangeCountryCodeFragment newInstance(String currentCode) {
        ChangeCountryCodeFragment fragment = new ChangeCountryCodeFragment();
        fragment.setFullscreen(true);
        Bundle args = new Bundle();
        args.putString(CURRENT_COUNTRY, currentCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus the fullscreen style, so the list fills the screen instead of a floating
        // dialog box.
        setStyle(STYLE_NO_FRAME, R.style.ButtonFullscreenFragmentStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_country_code, container, false);
    }

    @Override
    public void onDestroyView() {
        // The bound view may be null if binding never happened, so it is checked before its
        // listener is removed.
        if (fastScrollerView != null) {
            fastScrollerView.setOnSectionScrollListener(null);
        }
        fastScrollerViewListener = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        toolbar.setTitle(R.string.country);

        final Activity activity = getActivity();
        final String currentCode = getArguments().getString(CURRENT_COUNTRY);
        // The list is sorted in place by the Country type's natural ordering, so adapter positions
        // follow that order.
        final List<CountryHelper.Country> phoneCodes = CountryHelper.getCountriesPhoneCodes(getActivity());
        Collections.sort(phoneCodes);

        // Stays 0 when no code matches, so an unknown code opens the list at its top. If the match
        // is at index 5, the loop stops there and the list is scrolled to row 5.
        int position = 0;
        for (int i = 0; i < phoneCodes.size(); i++) {
            final CountryHelper.Country c = phoneCodes.get(i);
            if (currentCode.equals(c.countryCode)) {
                position = i;
                break;
            }

        }
        // The fast scroller gets a listener that holds only a weak reference, so the scroller does
        // not keep the fragment alive.
        fastScrollerViewListener = new FastScrollerSectionListener(this);
        fastScrollerView.setOnSectionScrollListener(fastScrollerViewListener);

        codesRecycler.setLayoutManager(new LinearLayoutManager(activity));
        codesRecycler.addItemDecoration(new CountryItemDecoration(activity));
        codesRecycler.addItemDecoration(new DividerItemDecoration(divider));
        // The adapter also receives the fast scroller and this fragment as its click listener,
        // which is how onItemClick is reached.
        adapter = new CountryCodeAdapter(activity, phoneCodes, fastScrollerView, this);
        codesRecycler.setAdapter(adapter);
        // Brings the current country's row into view, not necessarily to the top.
        codesRecycler.getLayoutManager().scrollToPosition(position);
    }

    @Override
    public void onItemClick(int position) {
        // The event goes out first, so subscribers such as ChangeMsisdnFragment receive the new
        // code before the dialog closes.
        EventBus.getDefault().post(new BEUserCountryCodeChanged(adapter.getCountryCode(position)));
        // The Handler posts to the calling thread's looper, so dismiss runs after the current
        // click handling has returned instead of inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Static, so it carries no implicit reference to the enclosing fragment. Only the weak
     * reference links them.
     */
    private static final class FastScrollerSectionListener implements FastScrollerView.OnSectionScrollListener {

        private final WeakReference<ChangeCountryCodeFragment> countryCodeFragmentRef;

        FastScrollerSectionListener(ChangeCountryCodeFragment fragment){
            this.countryCodeFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void scrollToSection(int sectionIndex) {
            // Null once the fragment has been garbage collected, in which case the scroll request
            // is dropped.
            final ChangeCountryCodeFragment countryCodeFragment = countryCodeFragmentRef.get();
            if (countryCodeFragment != null) {
                countryCodeFragment.scrollToSectionImpl(sectionIndex);
            }
        }
    }

    /**
     * Scrolling is skipped when there is no activity or it is finishing. runOnUiThread runs the
     * task at once when already on the UI thread, and posts it otherwise.
     */
    private void scrollToSectionImpl(final int sectionIndex) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The bound list view may have been cleared by the time the task runs.
                    if (codesRecycler != null) {
                        scrollToSection(sectionIndex);
                    }
                }
            });
        }
    }

    private void scrollToSection(int sectionIndex) {
        final LinearLayoutManager manager = (LinearLayoutManager) codesRecycler.getLayoutManager();
        final CountrySectionIndexer countriesIndexer = adapter.getCountriesIndexer();
        // An index at or past the section count is ignored. With 26 sections, index 26 does
        // nothing. Offset 0 puts the section's first row at the top of the list.
        if (manager != null && countriesIndexer != null && countriesIndexer.getSections() != null && sectionIndex < countriesIndexer.getSections().length) {
            manager.scrollToPositionWithOffset(countriesIndexer.getPositionForSection(sectionIndex), 0);
        }
    }
}
