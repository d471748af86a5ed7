package ru.brivarix.feed_sdk.domain.contacts.usecase;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.Response;
import ru.brivarix.feed_sdk.domain.contacts.model.Contact;
import ru.brivarix.feed_sdk.domain.contacts.repository.ContactRepository;
import ru.brivarix.feed_sdk.domain.interactor.BaseUseCase;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

/**
 * Reads the device's contacts and sends them to the server as the user's prospective members. It
 * takes no parameters.
 */
public class SyncContactsUseCase extends BaseUseCase<Response<Void>, Object> {

    private static final Object NO_PARAMS = new Object();

    private final OfferRepository offerRepository;
    private final ContactRepository contactRepository;

    public SyncContactsUseCase(OfferRepository offerRepository, ContactRepository contactRepository) {
        this.offerRepository = offerRepository;
        this.contactRepository = contactRepository;
        setParams(NO_PARAMS);
    }

    @Override
    public Observable<Response<Void>> buildUseCaseObservable() {
        return contactRepository.getContacts()
                .flatMap(new Function<List<Contact>, Observable<Response<Void>>>() {
                    @Override
                    public Observable<Response<Void>> apply(List<Contact> contacts) {
                        return offerRepository.sendProspectiveMembers(contacts);
                    }
                });
    }
}
