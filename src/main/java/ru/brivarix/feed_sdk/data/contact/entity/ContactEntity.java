package ru.brivarix.feed_sdk.data.contact.entity;

/**
 * A phone contact sent to the server for channel matching.
 */
public class ContactEntity {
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
}
