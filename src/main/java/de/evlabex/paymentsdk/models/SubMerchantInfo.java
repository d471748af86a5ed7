package de.evlabex.paymentsdk.models;

import java.io.Serializable;

/**
 * The sub-merchant a payment facilitator charges for.
 */
public class SubMerchantInfo implements Serializable {

    private String id;
    private String name;
    private String street;
    private String city;
    private String postalCode;
    private String state;
    private String country;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getStreet() { return street; }

    public void setStreet(String street) { this.street = street; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getPostalCode() { return postalCode; }

    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }
}
