/*
 * Maps domain FeedItemGroup objects to FeedItemGroupEntity objects, one at a time or as a list.
 * Title, sort, alias, type, icon type and description are copied directly. The list method returns
 * an empty list for null or empty input and otherwise converts each element in order.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.data.offer.entity.FeedItemGroupEntity;
import ru.brivarix.feed_sdk.domain.offer.model.FeedItemGroup;

public class FeedItemGroupMapper {

    public static FeedItemGroupEntity toFeedItemGroupEntity(FeedItemGroup feedItemGroup) {
        // A null group yields null and does not throw.
        if (feedItemGroup == null) return null;

        FeedItemGroupEntity feedItemGroupEntity = new FeedItemGroupEntity();
        feedItemGroupEntity.setTitle(feedItemGroup.getTitle());
        feedItemGroupEntity.setSort(feedItemGroup.getSort());
        feedItemGroupEntity.setAlias(feedItemGroup.getAlias());
        feedItemGroupEntity.setType(feedItemGroup.getType());
        feedItemGroupEntity.setIconType(feedItemGroup.getIconType());
        feedItemGroupEntity.setDescription(feedItemGroup.getDescription());

        return feedItemGroupEntity;
    }

    public static List<FeedItemGroupEntity> toFeedItemGroupEntities(List<FeedItemGroup> feedItemGroups) {
        // Null and empty lists both give the immutable Collections.emptyList(), so DataOfferMapper
        // always stores a non-null list.
        return feedItemGroups == null || feedItemGroups.isEmpty() ? Collections.emptyList() : getFeedItemGroupEntities(feedItemGroups);
    }

    private static List<FeedItemGroupEntity> getFeedItemGroupEntities(List<FeedItemGroup> feedItemGroups) {
        List<FeedItemGroupEntity> feedItemGroupEntities = new ArrayList<>();

        for(FeedItemGroup feedItemGroup : feedItemGroups) {
            // Order is preserved, and a null element becomes a null entry.
            feedItemGroupEntities.add(toFeedItemGroupEntity(feedItemGroup));
        }

        return feedItemGroupEntities;
    }
}
