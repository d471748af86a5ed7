/*
 * Converts domain Block objects into BlockViewModel objects for the daily screen, either one at a
 * time or as a list. ChannelMapper converts the channel and OfferMapper converts the items. The
 * other fields are copied across, with the title becoming text and the description becoming query.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.domain.offer.model.Block;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper.OfferMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.BlockViewModel;

public class BlockMapper {

    /**
     * Returns null for a null block. Otherwise it builds a new view model whose boolean flags
     * mirror the block's flags one to one.
     */
    public static BlockViewModel toViewModel(Block model){
        BlockViewModel blockViewModel=null;
        if (model!=null) {
            blockViewModel = new BlockViewModel();
            blockViewModel.setType(model.getType());
            blockViewModel.setChannelViewModel(ChannelMapper.toViewModel(model.getChannel()));
            blockViewModel.setOfferViewModels(OfferMapper.toViewModels(model.getItems()));
            blockViewModel.setText(model.getTitle());
            blockViewModel.setQuery(model.getDescription());
            blockViewModel.setGroup(model.isGroup());
            blockViewModel.setSingle(model.isSingle());
            blockViewModel.setSlider(model.isSlider());
            blockViewModel.setSliderSpecialOffer(model.isSliderOffers());
            blockViewModel.setTopHot(model.isTophot());
            blockViewModel.setPagination(model.isPagination());

        }
        return blockViewModel;
    }

    /**
     * A null or empty input gives the immutable Collections.emptyList(), so callers must not add
     * to the result in that case. Null elements are kept as null entries, so the output size
     * always equals the input size.
     */
    public static List<BlockViewModel> toViewModels(List<Block> models){
        List<BlockViewModel> blockViewModels;
        if (models != null && !models.isEmpty()) {
            blockViewModels = new ArrayList<>();
            for (Block model : models) {
                blockViewModels.add(toViewModel(model));
            }
        } else {
            blockViewModels = Collections.emptyList();
        }
        return blockViewModels;
    }

}
