/*
 * Converts channels between the data-layer ChannelEntity and the domain Channel, with one static
 * method for each direction. Each method builds a fresh target object and copies the same 22
 * properties through getter and setter pairs, so a round trip from either side carries every one
 * of them across. Neither method keeps state, and a null input yields null rather than an empty
 * object.
 */
package ru.brivarix.feed_sdk.data.channel.mapper;

import android.support.annotation.Nullable;

import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity;
import ru.brivarix.feed_sdk.domain.channel.model.Channel;

public class ChannelMapper {

    /*
     * @return null for a null incoming value
     */
    @Nullable
    public static Channel toChannel(@Nullable ChannelEntity entity) {
        // Returns before any getter is read, so callers must check the result: toChannel(null)
        // gives null, not a Channel with default fields.
        if (entity == null) {
            return null;
        }

        // When adding a property to both models, copy it here and in toChannelEntity too,
        // otherwise a round trip drops it.
        Channel item = new Channel();
        item.setId(entity.getId());
        item.setAlias(entity.getAlias());
        item.setTitle(entity.getTitle());
        item.setTemplate(entity.getTemplate());
        item.setSortOrder(entity.getSortOrder());
        item.setShortDescription(entity.getShortDescription());
        item.setDescription(entity.getDescription());
        item.setPromoted(entity.isPromoted());
        item.setRequired(entity.isRequired());
        item.setUrl(entity.getUrl());
        item.setIcon(entity.getIcon());
        item.setType(entity.getType());
        item.setUpdateDate(entity.getUpdateDate());
        item.setLastModified(entity.getLastModified());
        item.setBgColor(entity.getBgColor());
        item.setBgImage(entity.getBgImage());
        item.setTextColor(entity.getTextColor());
        item.setSubscribed(entity.isSubscribed());
        item.setSubscribersCount(entity.getSubscribersCount());
        item.setDefaultSubscription(entity.isDefaultSubscription());
        item.setEditableSubscription(entity.isEditableSubscription());
        item.setAggregated(entity.isAggregated());
        return item;
    }

    /*
     * @return null for a null incoming value
     */
    @Nullable
    public static ChannelEntity toChannelEntity(@Nullable Channel channel) {
        if (channel == null) {
            return null;
        }

        // Mirror of toChannel: a property copied there but left out here is lost when a Channel is
        // turned back into an entity.
        ChannelEntity entity = new ChannelEntity();
        entity.setId(channel.getId());
        entity.setAlias(channel.getAlias());
        entity.setTitle(channel.getTitle());
        entity.setTemplate(channel.getTemplate());
        entity.setSortOrder(channel.getSortOrder());
        entity.setShortDescription(channel.getShortDescription());
        entity.setDescription(channel.getDescription());
        entity.setPromoted(channel.isPromoted());
        entity.setRequired(channel.isRequired());
        entity.setUrl(channel.getUrl());
        entity.setIcon(channel.getIcon());
        entity.setType(channel.getType());
        entity.setUpdateDate(channel.getUpdateDate());
        entity.setLastModified(channel.getLastModified());
        entity.setBgColor(channel.getBgColor());
        entity.setBgImage(channel.getBgImage());
        entity.setTextColor(channel.getTextColor());
        entity.setSubscribed(channel.isSubscribed());
        entity.setSubscribersCount(channel.getSubscribersCount());
        entity.setDefaultSubscription(channel.isDefaultSubscription());
        entity.setEditableSubscription(channel.isEditableSubscription());
        entity.setAggregated(channel.isAggregated());
        return entity;
    }

}
