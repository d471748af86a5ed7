/*
 * Declares the read side of a country source: one call yields all countries, and the other yields
 * only the operating countries, each of which carries an Opco.
 */
package com.jaldatro.veon.sdk.localisation.countries;

import com.jaldatro.veon.sdk.localisation.countries.model.CountryInfo;
import com.jaldatro.veon.sdk.localisation.countries.model.OperatingCountry;

import java.util.List;

public interface CountryCatalog {

    List<CountryInfo> getCountries();

    List<OperatingCountry> getOperatingCountries();
}
