package com.solrevik.button.stubs;

/**
 * The location picker's city and country, each possibly empty.
 */
public class LocationSelectedEvent {

    private final String city;
    private final String country;

    public LocationSelectedEvent(String city, String country) {
        this.city = city;
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
