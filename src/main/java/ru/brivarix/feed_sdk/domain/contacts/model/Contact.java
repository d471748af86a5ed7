package ru.brivarix.feed_sdk.domain.contacts.model;

/**
 * A phone contact: name and number.
 */
public class Contact {
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Contact() {
    }

    public Contact(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
