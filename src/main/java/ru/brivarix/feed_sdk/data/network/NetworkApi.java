/*
 * Declares the endpoints of the versioned v1.2 feed service as a Retrofit interface, so Retrofit
 * generates the implementation and each relative path resolves against the base URL set where the
 * client is built. Most endpoints come in pairs: one returns a Call that the caller executes or
 * enqueues, and the other returns an RxJava Observable, which needs an RxJava 2 call adapter
 * registered on that Retrofit instance. Requests and responses use the data-layer entity classes,
 * so callers convert to and from domain models themselves.
 */
package ru.brivarix.feed_sdk.data.network;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity;
import ru.brivarix.feed_sdk.data.comment.entity.CommentEntity;
import ru.brivarix.feed_sdk.data.contact.entity.ContactEntity;
import ru.brivarix.feed_sdk.data.offer.entity.ExternalPromoCodeEntity;
import ru.brivarix.feed_sdk.data.offer.entity.FeedOfferEntity;
import ru.brivarix.feed_sdk.data.offer.entity.OfferEntity;
import ru.brivarix.feed_sdk.data.offer.entity.TrackEntity;

public interface NetworkApi {

    /**
     * Page-based paging: page=2 and pageSize=20 are sent as ?page=2&pageSize=20, and the server
     * decides whether pages start at 0 or 1.
     */
    @GET("v1.2/feed/")
    Call<List<OfferEntity>> getFeed(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("v1.2/feed/")
    Observable<List<OfferEntity>> getFeedObservable(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * innerId fills the path segment, so the offer is looked up by its inner id.
     */
    @GET("v1.2/feed/{innerId}")
    Observable<OfferEntity> getOfferByInnerIdObservable(@Path("innerId") String innerId);

    @GET("v1.2/feed/{innerId}")
    Call<OfferEntity> getOfferByInnerId(@Path("innerId") String innerId);

    @GET("v1.2/promocode")
    Observable<ExternalPromoCodeEntity> getPromocode(@Query("campaignId") String campaignId, @Query("packageId") String packageId);

    @POST("v1.2/favorites/user/{userId}/item/{itemId}")
    Call<Void> saveFavoriteOfferByUserAndOfferId(@Path("userId") String userId, @Path("itemId") String itemId, @Query("itemType") String itemType);

    /**
     * Response<Void> is needed because an RxJava 2 Observable cannot emit null, which a bare Void
     * body would be; it also lets the caller read the HTTP status.
     */
    @POST("v1.2/favorites/user/{userId}/item/{itemId}")
    Observable<Response<Void>> saveFavoriteOfferByUserAndOfferIdObservable(@Path("userId") String userId, @Path("itemId") String itemId, @Query("itemType") String itemType);

    /**
     * Unlike the save calls, removal sends no itemType query.
     */
    @DELETE("v1.2/favorites/user/{userId}/item/{itemId}")
    Call<Void> deleteFavoriteOffersByUserAndItemId(@Path("userId") String userId, @Path("itemId") String itemId);

    @DELETE("v1.2/favorites/user/{userId}/item/{itemId}")
    Observable<Response<Void>> deleteFavoriteOffersByUserAndItemIdObservable(@Path("userId") String userId, @Path("itemId") String itemId);

    /**
     * Paging here takes a count and a fromTime string instead of page numbers, and the string is
     * sent exactly as given.
     */
    @GET("v1.2/favorites/user/{userId}")
    Call<List<OfferEntity>> getFavoriteOffers(@Path("userId") String userId, @Query("count") int count, @Query("fromTime") String fromTime);

    @GET("v1.2/favorites/user/{userId}")
    Observable<List<OfferEntity>> getListOfFavoriteOffersByIdObservable(@Path("userId") String userId, @Query("count") int count, @Query("fromTime") String fromTime);

    /**
     * Comments for one offer, paged by count and fromTime in the same way as favorites.
     */
    @GET("v1.2/comment")
    Observable<List<CommentEntity>> getComments(@Query("offerId") String offerId, @Query("count") int count, @Query("fromTime") String fromTime);

    @FormUrlEncoded
    @POST("v1.2/comment")
    Observable<CommentEntity> sendComment(@Query("offerId") String offerId, @Field("comment") String comment);

    /**
     * Declared as Object, so the parsed body has no fixed type and the caller must check what it
     * received.
     */
    @GET("v1.2/user/{token}/profileId")
    Call<Object> getProfileIdFromUserId(@Path("token") String token);

    @GET("v1.2/channels/")
    Call<List<ChannelEntity>> getListAllChannel(@Query("page") int page,@Query("pageSize") int pageSize);

    @GET("v1.2/channels/")
    Observable<List<ChannelEntity>> getListAllChannelObservable(@Query("page") int page,@Query("pageSize") int pageSize);

    /**
     * The argument named offerId fills the {id} segment of the channel path, and fromTime and
     * offersFromTime are sent as two separate query values.
     */
    @GET("v1.2/channels/{id}/feed")
    Call<List<OfferEntity>> getListOfferByChannel(@Path("id") String offerId, @Query("count") int count, @Query("fromTime") String fromTime, @Query("offersFromTime") String offersFromTime);

    @GET("v1.2/channels/{id}/feed")
    Observable<List<OfferEntity>> getListOfferByChannelObservable(@Path("id") String offerId, @Query("count") int count, @Query("fromTime") String fromTime, @Query("offersFromTime") String offersFromTime);

    @GET("v1.2/channels/{id}")
    Call<ChannelEntity> getChannelById(@Path("id") String id);

    @GET("v1.2/channels/{id}")
    Observable<ChannelEntity> getChannelByIdObservable(@Path("id") String id);

    /**
     * The response body is parsed directly as a Long.
     */
    @GET("v1.2/channels/{channelId}/subscribers/count")
    Call<Long> getNumberOfSubscribers(@Path("channelId") String channelId);

    @GET("v1.2/channels/{channelId}/subscribers/count")
    Observable<Long> getNumberOfSubscribersObservable(@Path("channelId") String channelId);

    /**
     * Each map entry becomes its own query parameter, so the caller picks every name and value;
     * the parameter name count does not restrict the keys.
     */
    @GET("v1.2/channels/{channelId}/blockFeed")
    Observable<List<Object>> getListBlocksByChannelObservable(@Path("channelId") String channelId, @QueryMap Map<String,String> count);

    /**
     * Subscribe is a POST and unsubscribe a DELETE on the same channel/user path, so the HTTP
     * method alone selects the action.
     */
    @POST("v1.2/channels/{channelId}/subscriptions/{userId}")
    Call<Void> subscribeOnChannel(@Path("channelId")String channelId, @Path("userId")String userId);

    @POST("v1.2/channels/{channelId}/subscriptions/{userId}")
    Observable<Response<Void>> subscribeOnChannelObservable(@Path("channelId")String channelId, @Path("userId")String userId);

    @DELETE("v1.2/channels/{channelId}/subscriptions/{userId}")
    Call<Void> unsubscribeFromChannel(@Path("channelId")String channelId, @Path("userId")String userId);

    @DELETE("v1.2/channels/{channelId}/subscriptions/{userId}")
    Observable<Response<Void>> unsubscribeFromChannelObservable(@Path("channelId")String channelId, @Path("userId")String userId);

    /**
     * The FeedOfferEntity is serialized as the request body by the Retrofit converter.
     */
    @POST("v1.2/user/{userId}/feedback")
    Observable<Response<Void>> sendFeedbackObservable(@Path("userId")String userId, @Body FeedOfferEntity feedOfferEntity);

    /**
     * Uses the feed path with count and target instead of page and pageSize.
     */
    @GET("v1.2/feed")
    Observable<List<OfferEntity>> getRegistrationOffer(@Query("count") int count, @Query("target") String target);

    @GET("v1.2/mgm/{userId}/msisdn")
    Observable<List<String>> getProspectiveMembers(@Path("userId") String userId);

    @POST("v1.2/track/{userId}")
    Observable<Response<Void>> trackOfferActiveness(@Path("userId") String userId, @Body TrackEntity entity);

    @GET("v1.2/geo/triggerPoints")
    Observable<Object> getPointsObservable(@Query("pointId") String pointId, @Query("userId") String userId);

    /**
     * The map is sent as the request body, and the reply is parsed as an OfferEntity.
     */
    @POST("v1.2/mgm/{userId}/invitation")
    Observable<OfferEntity> sendInvitation(@Path("userId") String userId, @Body Map<String,String> value);

    /**
     * The whole contact list is posted as a single request body.
     */
    @POST("v1.2/mgm/{userId}/members")
    Observable<Response<Void>> sendProspectiveMembers(@Path("userId") String userId, @Body List<ContactEntity> contactEntity);
}
