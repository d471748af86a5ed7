package ru.brivarix.feed_sdk.domain.contacts.repository;

import java.util.List;

import io.reactivex.Observable;
import ru.brivarix.feed_sdk.domain.contacts.model.Contact;

/**
 * The phone contacts of the device.
 */
public interface ContactRepository {

    Observable<List<Contact>> getContacts();
}
