/*
 * Holds the person fields shared by AccountHolder and Shipping, which only supply the element
 * name. The long constructor delegates to the short one, so the first-name rule applies to both.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;

public abstract class CustomerData {

    @Element(name = "first-name", required = false)
    private String firstName;

    /**
     * This is the only required element here, so last-name must be non-null when the data is
     * written.
     */
    @Element(name = "last-name")
    private String lastName;

    @Element(name = "email", required = false)
    private String email;

    @Element(name = "phone", required = false)
    private String phone;

    @Element(name = "gender", required = false)
    private String gender;

    @Element(name = "date-of-birth", required = false)
    private String dateOfBirth;

    @Element(name = "address", required = false)
    private Address address;

    public CustomerData(String firstName, String lastName) {
        // An empty first name becomes null, so the optional element is dropped instead of written
        // empty. For example, "" yields no first-name, while any non-empty value is kept as is.
        this.firstName = firstName != null && firstName.length() > 0 ? firstName : null;
        this.lastName = lastName;
    }

    public CustomerData(String firstName, String lastName, String email, String phone, String gender, String dateOfBirth, Address address) {
        this(firstName, lastName);
        this.email = email;
        this.phone = phone;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
