package com.solrevik.button.stories.me.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.solrevik.button.utils.countries.CountryList;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable country list that keeps its own filtered copy; getCount, getItem and getView read
 * that copy, not the list handed to ArrayAdapter.
 */
public class CountryAdapter extends ArrayAdapter {

    private final Context context;
    private final int layoutResource;
    private final List<CountryList.CountryItem> filteredCountries;
    private final List<CountryList.CountryItem> allCountries;

    @Override
    public Object getItem(int position) {
        return getCountry(position);
    }

    public CountryAdapter(Context context, int layoutResource, List countries) {
        super(context, layoutResource, countries);
        this.context = context;
        this.layoutResource = layoutResource;
        // Both lists are copies, so filtering never alters the caller's list; allCountries is only
        // read after this.
        this.filteredCountries = new ArrayList<>(countries);
        this.allCountries = new ArrayList<>(countries);
    }
    @Override
    public int getCount() {
        return filteredCountries.size();
    }

    public CountryList.CountryItem getCountry(int position) {
        return filteredCountries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so they change whenever the filter does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // Any failure while binding a row is logged and the row is returned as it stands, possibly
        // without its text.
        try {
            if (row == null) {
                row = LayoutInflater.from(context).inflate(layoutResource, parent, false);
            }

            CountryList.CountryItem country = getCountry(position);
            TextView name = (TextView) row.findViewById(R.id.country);

            name.setText(country.displayName);
        }catch (Exception e){
            Logger.error(e.getMessage());
        }

        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Results are rendered as their display name instead of toString().
                return getCountryName(resultValue);
            }

            public String getCountryName(Object resultValue) {
                return ((CountryList.CountryItem)resultValue).displayName;

            }

            /**
             * <P>Invoked in a worker thread to filter the data according to the
             * constraint. Subclasses must implement this method to perform the
             * filtering operation. Results computed by the filtering operation
             * must be returned as a {@link FilterResults} that
             * will then be published in the UI thread through
             * {@link #publishResults(CharSequence,
             Filter.FilterResults)}.
             * <p>
             * <P>Contract: When the constraint is null, the original data must be restored.</P>
             *
             * @param constraint the constraint used to filter the data
             * @return the results of the filtering operation
             * @see FilterResults
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults;

                // Runs off the UI thread; it reads only allCountries, which is never written after
                // construction.
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    List<CountryList.CountryItem> filtered_countries = new ArrayList<>();

                    // Case-insensitive prefix match in the default locale: "ge" keeps Germany and
                    // Georgia but not Algeria.
                    String filter = constraint.toString().toLowerCase();
                    for(CountryList.CountryItem country : allCountries){
                        if(country.displayName.toLowerCase().startsWith(filter)){
                            filtered_countries.add(country);
                        }
                    }
                    filterResults = new FilterResults();
                    filterResults.values = filtered_countries;
                    filterResults.count = filtered_countries.size();
                } else {
                    // A null or blank constraint gives results with count 0 and null values.
                    filterResults = new FilterResults();
                }

                return filterResults;
            }

            /**
             * <p>Invoked in the UI thread to publish the filtering results in the
             * user interface. Subclasses must implement this method to display the
             * results computed in {@link #performFiltering}.</p>
             *
             * @param constraint the constraint used to filter the data
             * @param results    the results of the filtering operation
             * @see FilterResults
             */
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredCountries.clear();
                // With matches, show them; with a null constraint, restore the full list;
                // otherwise the list stays empty.
                if(results != null && results.count > 0) {
                    filteredCountries.addAll((List<CountryList.CountryItem>)results.values);
                }else if(constraint == null){
                    filteredCountries.addAll(allCountries);
                }
                notifyDataSetChanged();
            }
        };
    }
}
