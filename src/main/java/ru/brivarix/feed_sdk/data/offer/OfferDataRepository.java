package ru.brivarix.feed_sdk.data.offer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.Response;
import ru.brivarix.feed_sdk.data.contact.mapper.ContactMapper;
import ru.brivarix.feed_sdk.data.network.EntityConverter;
import ru.brivarix.feed_sdk.data.network.NetworkClient;
import ru.brivarix.feed_sdk.data.network.UserIdProvider;
import ru.brivarix.feed_sdk.data.offer.entity.FeedOfferEntity;
import ru.brivarix.feed_sdk.data.offer.entity.OfferEntity;
import ru.brivarix.feed_sdk.data.offer.entity.TrackEntity;
import ru.brivarix.feed_sdk.domain.contacts.model.Contact;
import ru.brivarix.feed_sdk.domain.offer.model.Block;
import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;
import ru.brivarix.feed_sdk.domain.offer.model.OfferPayload;
import ru.brivarix.feed_sdk.domain.offer.model.Track;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

/**
 * Offers from the feed server (v1.2 API), converted to the domain models.
 */
public class OfferDataRepository implements OfferRepository {

    private final NetworkClient client;
    private final UserIdProvider userIdProvider;
    private final EntityConverter converter;

    public OfferDataRepository(NetworkClient client, UserIdProvider userIdProvider) {
        this.client = client;
        this.userIdProvider = userIdProvider;
        this.converter = new EntityConverter(client.gson());
    }

    @Override
    public Observable<List<Block>> getChannelOffers(String channelId, String sectionId) {
        Map<String, String> query = new HashMap<>();
        if (sectionId != null) {
            query.put("sectionId", sectionId);
        }
        return client.api().getListBlocksByChannelObservable(channelId, query)
                .map(new Function<List<Object>, List<Block>>() {
                    @Override
                    public List<Block> apply(List<Object> blocks) {
                        return converter.convertList(blocks, Block.class);
                    }
                });
    }

    @Override
    public Observable<List<OfferItem>> getOffers(int count, String channelId, String fromTime, String offersFromTime) {
        return client.api().getListOfferByChannelObservable(channelId, count, fromTime, offersFromTime)
                .map(new Function<List<OfferEntity>, List<OfferItem>>() {
                    @Override
                    public List<OfferItem> apply(List<OfferEntity> offers) {
                        return converter.convertList(offers, OfferItem.class);
                    }
                });
    }

    @Override
    public Observable<OfferItem> getOffer(String innerId) {
        return client.api().getOfferByInnerIdObservable(innerId).map(toOfferItem());
    }

    @Override
    public Observable<Response<Void>> addOffer(String innerId, String itemType) {
        return client.api().saveFavoriteOfferByUserAndOfferIdObservable(userIdProvider.getUserId(), innerId, itemType);
    }

    @Override
    public Observable<Response<Void>> deleteOffer(String innerId) {
        return client.api().deleteFavoriteOffersByUserAndItemIdObservable(userIdProvider.getUserId(), innerId);
    }

    /**
     * The feedback body carries the offer, the promo codes and the user's answers: the payload's
     * extra tags are the chosen answers, its flag tells a positive answer and its label is the
     * user's own text.
     */
    @Override
    public Observable<Response<Void>> sendFeedback(OfferPayload payload) {
        JsonObject source = client.gson().toJsonTree(payload).getAsJsonObject();
        JsonObject body = new JsonObject();
        body.add("item", source.get("item"));
        if (source.has("promoCodes")) {
            body.add("itemExtra", source.get("promoCodes"));
        }
        JsonObject feedback = new JsonObject();
        JsonElement extra = source.get("extra");
        if (extra != null && extra.isJsonObject()) {
            JsonObject meta = extra.getAsJsonObject();
            if (meta.has("tags")) feedback.add("answers", meta.get("tags"));
            if (meta.has("flag")) feedback.add("positive", meta.get("flag"));
            if (meta.has("label")) feedback.add("comment", meta.get("label"));
        }
        body.add("feedback", feedback);
        FeedOfferEntity entity = client.gson().fromJson(body, FeedOfferEntity.class);
        return client.api().sendFeedbackObservable(userIdProvider.getUserId(), entity);
    }

    @Override
    public Observable<Response<Void>> sendTrack(Track track) {
        return client.api().trackOfferActiveness(userIdProvider.getUserId(), converter.convert(track, TrackEntity.class));
    }

    @Override
    public Observable<OfferItem> sendInvitation(String offerId) {
        Map<String, String> body = new HashMap<>();
        body.put("offerId", offerId);
        return client.api().sendInvitation(userIdProvider.getUserId(), body).map(toOfferItem());
    }

    @Override
    public Observable<Response<Void>> sendProspectiveMembers(List<Contact> contacts) {
        return client.api().sendProspectiveMembers(userIdProvider.getUserId(), ContactMapper.toContactEntityList(contacts));
    }

    private Function<OfferEntity, OfferItem> toOfferItem() {
        return new Function<OfferEntity, OfferItem>() {
            @Override
            public OfferItem apply(OfferEntity entity) {
                return converter.convert(entity, OfferItem.class);
            }
        };
    }
}
