/*
 * Backs a country list with a case-insensitive prefix filter and shows each Country by its name in
 * one TextView of the given row layout. The adapter keeps two lists. The countries list is what
 * getCount, getItem and getView read. The countriesAll list stays whole and is the only list the
 * filter scans. The Filter finds the matches, then publishResults rewrites countries in place and
 * notifies observers so the rows rebind.
 */
package com.solrevik.button.stories.me.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.solrevik.button.R;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.utils.country.CountryHelper;

import java.util.ArrayList;
import java.util.List;

public class CountriesArrayAdapter extends ArrayAdapter<CountryHelper.Country> {

    private final Context appContext;
    private final int layoutResourceId;
    private final List<CountryHelper.Country> countries;
    private final List<CountryHelper.Country> countriesAll;

    public CountriesArrayAdapter(Context context, int layoutResourceId, List<CountryHelper.Country> objects) {
        super(context, layoutResourceId, objects);
        this.appContext = context;
        this.layoutResourceId = layoutResourceId;
        // Both lists are fresh copies, so filtering rewrites only this adapter's visible list and
        // never the caller's list or countriesAll.
        this.countries = new ArrayList<>(objects);
        this.countriesAll = new ArrayList<>(objects);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public CountryHelper.Country getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an item's id shifts whenever filtering changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(appContext);
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            CountryHelper.Country country = getItem(position);

            TextView countryName = (TextView) row.findViewById(R.id.country);
            countryName.setText(country.countryName);
        } catch (Exception ex) {
            // Any failure while inflating or binding is only logged, and the row is still
            // returned; it may be unbound, or null if inflation itself failed.
            ButtonLogger.error(ex.getMessage());
        }
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                // When a suggestion is chosen, the text used for it is the country name rather
                // than the object's toString.
                return ((CountryHelper.Country) resultValue).countryName;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults;
                // A null or all-whitespace input gives empty FilterResults, with count 0 and null
                // values.
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    List<CountryHelper.Country> countriesSuggestions = new ArrayList<>();
                    String contraintLowerCase = constraint.toString().toLowerCase();
                    for (CountryHelper.Country customer : countriesAll) {
                        // The match is a prefix match on lowercased text. Input "No" becomes "no",
                        // which keeps "Norway" but not "Lebanon", whose "no" is not at the start.
                        if (customer.countryName.toLowerCase().startsWith(contraintLowerCase)) {
                            countriesSuggestions.add(customer);
                        }
                    }

                    filterResults = new FilterResults();
                    filterResults.values = countriesSuggestions;
                    filterResults.count = countriesSuggestions.size();
                } else {
                    filterResults = new FilterResults();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This runs on the UI thread after performFiltering, which Filter runs on a worker
                // thread; the visible list is always cleared first.
                countries.clear();
                if (results != null && results.count > 0) {
                    List<?> result = (List<?>) results.values;
                    for (Object object : result) {
                        if (object instanceof CountryHelper.Country) {
                            countries.add((CountryHelper.Country) object);
                        }
                    }
                } else if (constraint == null) {
                    // Only a null constraint restores the full list. A non-null constraint with no
                    // matches, including a blank string, leaves the list empty.
                    countries.addAll(countriesAll);
                }
                notifyDataSetChanged();
            }
        };
    }
}
