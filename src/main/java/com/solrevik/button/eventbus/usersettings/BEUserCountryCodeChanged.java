/*
 * Immutable event carrying a country code string, which is stored unchanged, null included, and
 * returned by the getter.
 */
package com.solrevik.button.eventbus.usersettings;

public class BEUserCountryCodeChanged
{
    private final String countryCode;

    public BEUserCountryCodeChanged(String countryCode)
    {
        this.countryCode = countryCode;
    }

    public String getCountryCode()
    {
        return this.countryCode;
    }
}
