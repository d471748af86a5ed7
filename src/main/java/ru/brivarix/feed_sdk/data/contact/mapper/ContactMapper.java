/*
 * Copies a domain Contact's name and number into a new ContactEntity, either singly or element by
 * element for a list, keeping the order.
 */
package ru.brivarix.feed_sdk.data.contact.mapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.data.contact.entity.ContactEntity;
import ru.brivarix.feed_sdk.domain.contacts.model.Contact;

public class ContactMapper {

    @Nullable
    public static ContactEntity toContactEntity(@Nullable Contact contact) {
        if (contact == null) {
            return null;
        }
        ContactEntity entity = new ContactEntity();
        entity.setName(contact.getName());
        entity.setNumber(contact.getNumber());
        return entity;
    }

    @NonNull
    public static List<ContactEntity> toContactEntityList(@Nullable List<Contact> list) {
        // Null or empty input returns Collections.emptyList(), which rejects additions; non-empty
        // input returns a new ArrayList.
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<ContactEntity> result = new ArrayList<>();
        for (Contact contact : list) {
            // Null contacts become null entries rather than being skipped.
            result.add(toContactEntity(contact));
        }
        return result;
    }
}
