/*
 * Models a postal address element nested in customer data. Every part is optional, so any field
 * left null is omitted when written. An Address can start empty and be filled through setters, or
 * be built at once with all six parts.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "address")
public class Address {

    @Element(name = "street1", required = false)
    private String street1;

    @Element(name = "street2", required = false)
    private String street2;

    @Element(name = "city", required = false)
    private String city;

    @Element(name = "state", required = false)
    private String state;

    @Element(name = "country", required = false)
    private String country;

    @Element(name = "postal-code", required = false)
    private String postalCode;

    public Address() {
    }

    /**
     * Arguments are stored without checks. Unlike CustomerData's first name, empty strings are
     * kept here rather than turned into null.
     */
    public Address(String street1, String street2, String city, String state, String country, String postalCode) {
        this.street1 = street1;
        this.street2 = street2;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
    }

    /**
     * Only state has a getter, so the other parts cannot be read back through this class.
     */
    public String getState() {
        return state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }
}
