/*
 * Shows a full-screen dialog in which the user edits a location as a country and a city, then
 * reports the result over EventBus. newInstance stores the current location string in the
 * arguments. onViewCreated loads the country list for the device locale, pre-fills both pickers
 * from that string, and attaches country auto-complete. Both a toolbar action and a released back
 * key lead to submitLocation, which posts a LocationSelectedEvent with the trimmed city and
 * country and dismisses the dialog. The toolbar subscription is released in onDestroyView.
 */
package com.solrevik.button.stories.me.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;

import com.solrevik.button.BaseDialogFragment;
import com.solrevik.button.stubs.LocationSelectedEvent;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.me.adapters.CountryAdapter;
import com.solrevik.button.utils.countries.CountryList;
import com.solvarel.common.android.ext.ContextKt;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonSimpleToolbar;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class SetUserLocationPickerFragment extends BaseDialogFragment {

    @BindView(R.id.country_picker) AutoCompleteTextView countryPicker;

    @BindView(R.id.city_picker) AutoCompleteTextView cityPicker;

    @BindView(R.id.veon_toolbar) VeonSimpleToolbar veonToolbar;

    /**
     * Filled in onViewCreated before setCurrentLocation, which scans this list to recognise a bare
     * country name.
     */
    private ArrayList<CountryList.CountryItem> countries;

    private Subscription actionSubscription;

    public SetUserLocationPickerFragment() {
    }

    /**
     * currentLocation must be non-null, because onViewCreated calls toString on the stored value.
     */
    public static SetUserLocationPickerFragment newInstance(CharSequence currentLocation) {
        SetUserLocationPickerFragment fragment = new SetUserLocationPickerFragment();
        fragment.setSizeAdjusted(true);
        Bundle args = new Bundle();
        args.putCharSequence("CURRENT_LOCATION", currentLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ButtonFullscreenFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Locale deviceLocale = ContextKt.getLocale(getContext());
        countries = CountryList.getCountries(deviceLocale);
        // Countries are loaded on the line above so that setCurrentLocation can match a lone
        // country name against them.
        String currentLocation = getArguments().getCharSequence("CURRENT_LOCATION").toString();
        setCurrentLocation(currentLocation);

        // onNext ignores the action value, so every toolbar action submits, whatever its kind.
        actionSubscription = veonToolbar.getActions()
                .subscribe(new DefaultObserver<VeonBaseToolbar.ToolbarAction>(){
                    @Override
                    public void onNext(VeonBaseToolbar.ToolbarAction action) {
                        submitLocation();
                    }
                });

        //create adapter
        CountryAdapter countryAdapter = new CountryAdapter(getActivity(),
                R.layout.country_item, countries);
        countryPicker.setAdapter(countryAdapter);
        // A threshold of 1 shows country suggestions after the first typed character.
        countryPicker.setThreshold(1);
        //submit the location when the back key is released
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key submits. Returning true consumes that release,
                // so the dialog's default back handling does not also run. Every other event
                // returns false and is handled normally.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    submitLocation();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.unsubscribe(actionSubscription);
    }

    private void setCurrentLocation(String locationString) {
        // Example: 'Oslo, Norway' splits into ['Oslo', 'Norway'], giving city Oslo and country
        // Norway. For 'A, B, C' only the first two parts are used. A string without ', ' yields
        // one element holding the whole string, and an empty string yields one empty element.
        String[] strings = locationString.split(", ");
        if (strings.length > 1) {
            //city and country
            countryPicker.setText(strings[1]);
            cityPicker.setText(strings[0]);
        } else {
            //a single value is a country if it matches a known one, otherwise a city
            String countryCanditate = strings[0].toLowerCase();
            for (CountryList.CountryItem country: countries) {
                if (country.displayName.toLowerCase().equals(countryCanditate)) {
                    countryPicker.setText(country.displayName);
                    return;
                }
            }
            cityPicker.setText(strings[0]);
        }
    }

    public void submitLocation() {
        // The event takes the city first, then the country; either may be empty.
        EventBus.getDefault().post(new LocationSelectedEvent(
                cityPicker.getText().toString().trim(),
                countryPicker.getText().toString().trim()));
        getDialog().dismiss();
    }

}
