/*
 * Converts channels between the domain Channel and the screen's ChannelViewModel by copying fields
 * one setter at a time. Null input yields null, and a list is converted element by element through
 * toViewModel. The two directions are not symmetric: toViewModel copies the real, plain and blocks
 * flags but toChannel does not.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.domain.channel.model.Channel;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;

public class ChannelMapper {

    public static ChannelViewModel toViewModel(Channel channel) {
        // Stays null when channel is null, so callers must handle a null result.
        ChannelViewModel viewModel = null;
        if (channel != null) {
            viewModel = new ChannelViewModel();
            viewModel.setId(channel.getId());
            viewModel.setAlias(channel.getAlias());
            viewModel.setTitle(channel.getTitle());
            viewModel.setTemplate(channel.getTemplate());
            viewModel.setSortOrder(channel.getSortOrder());
            viewModel.setShortDescription(channel.getShortDescription());
            viewModel.setDescription(channel.getDescription());
            viewModel.setPromoted(channel.isPromoted());
            viewModel.setRequired(channel.isRequired());
            viewModel.setUrl(channel.getUrl());
            viewModel.setIcon(channel.getIcon());
            viewModel.setType(channel.getType());
            viewModel.setUpdateDate(channel.getUpdateDate());
            viewModel.setLastModified(channel.getLastModified());
            viewModel.setBgColor(channel.getBgColor());
            viewModel.setBgImage(channel.getBgImage());
            viewModel.setTextColor(channel.getTextColor());
            viewModel.setSubscribed(channel.isSubscribed());
            viewModel.setSubscribersCount(channel.getSubscribersCount());
            viewModel.setDefaultSubscription(channel.isDefaultSubscription());
            viewModel.setEditableSubscription(channel.isEditableSubscription());
            viewModel.setAggregated(channel.isAggregated());
            viewModel.setReal(channel.isReal());
            viewModel.setPlain(channel.isPlain());
            // Every field is copied as is, with no defaults or conversion. A field added to
            // Channel needs its own line here.
            viewModel.setBlocks(channel.isBlocks());
        }
        return viewModel;
    }

    /**
     * Returns null for a null view model. Otherwise it copies every field that toViewModel copies
     * except real, plain and blocks.
     */
    public static Channel toChannel(ChannelViewModel viewModel) {
        Channel channel = null;
        if (viewModel != null) {
            channel = new Channel();
            channel.setId(viewModel.getId());
            channel.setAlias(viewModel.getAlias());
            channel.setTitle(viewModel.getTitle());
            channel.setTemplate(viewModel.getTemplate());
            channel.setSortOrder(viewModel.getSortOrder());
            channel.setShortDescription(viewModel.getShortDescription());
            channel.setDescription(viewModel.getDescription());
            channel.setPromoted(viewModel.isPromoted());
            channel.setRequired(viewModel.isRequired());
            channel.setUrl(viewModel.getUrl());
            channel.setIcon(viewModel.getIcon());
            channel.setType(viewModel.getType());
            channel.setUpdateDate(viewModel.getUpdateDate());
            channel.setLastModified(viewModel.getLastModified());
            channel.setBgColor(viewModel.getBgColor());
            channel.setBgImage(viewModel.getBgImage());
            channel.setTextColor(viewModel.getTextColor());
            channel.setSubscribed(viewModel.isSubscribed());
            channel.setSubscribersCount(viewModel.getSubscribersCount());
            channel.setDefaultSubscription(viewModel.isDefaultSubscription());
            channel.setEditableSubscription(viewModel.isEditableSubscription());
            // real, plain and blocks are not set, so after a round trip through toViewModel and
            // toChannel they keep whatever a new Channel holds.
            channel.setAggregated(viewModel.isAggregated());
        }
        return channel;
    }

    public static List<ChannelViewModel> toViewModels(List<Channel> channels) {
        List<ChannelViewModel> viewModels;
        // Null and empty inputs take the same branch and both return Collections.emptyList(),
        // which rejects add and remove. Only non-empty input produces a modifiable ArrayList.
        if (channels != null && !channels.isEmpty()) {
            viewModels = new ArrayList<>();
            for (Channel channel : channels) {
                // A null element maps to a null entry, because toViewModel returns null for it.
                // For example, [a, null] becomes [viewModel of a, null], keeping both size and
                // order.
                viewModels.add(toViewModel(channel));
            }
        } else {
            viewModels = Collections.emptyList();
        }
        return viewModels;
    }
}
