package ru.brivarix.feed_sdk.domain.offer.repository;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import ru.brivarix.feed_sdk.domain.contacts.model.Contact;
import ru.brivarix.feed_sdk.domain.offer.model.Block;
import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;
import ru.brivarix.feed_sdk.domain.offer.model.OfferPayload;
import ru.brivarix.feed_sdk.domain.offer.model.Track;

/**
 * Offers of the feed server: channel feeds and blocks, one offer's details, favorites, feedback,
 * tracking and member invitations.
 */
public interface OfferRepository {

    Observable<List<Block>> getChannelOffers(String channelId, String sectionId);

    /** A page of the channel's feed: count offers older than fromTime (null for the first page). */
    Observable<List<OfferItem>> getOffers(int count, String channelId, String fromTime, String offersFromTime);

    Observable<OfferItem> getOffer(String innerId);

    Observable<Response<Void>> addOffer(String innerId, String itemType);

    Observable<Response<Void>> deleteOffer(String innerId);

    Observable<Response<Void>> sendFeedback(OfferPayload payload);

    Observable<Response<Void>> sendTrack(Track track);

    /** Asks the server to invite the user's prospective members to the offer; answers the offer. */
    Observable<OfferItem> sendInvitation(String offerId);

    Observable<Response<Void>> sendProspectiveMembers(List<Contact> contacts);
}
