/*
 * Maps feed item groups between domain and view-model form, singly or as lists, copying title,
 * sort, alias, type, icon type and description unchanged. DataOfferMapper uses the list methods
 * for an offer's groups. Each list method delegates per element to the matching single-item
 * method, so the six-field copy is written once per direction.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.domain.offer.model.FeedItemGroup;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.FeedItemGroupViewModel;

public class FeedItemGroupMapper {

    /**
     * A null group maps to null, which is how a null entry in the source list reaches the list
     * built by toViewModels.
     */
    public static FeedItemGroupViewModel toViewModel(FeedItemGroup feedItemGroup){
        FeedItemGroupViewModel feedItemGroupViewModel = null;
        if(feedItemGroup!=null){
            feedItemGroupViewModel = new FeedItemGroupViewModel();
            feedItemGroupViewModel.setTitle(feedItemGroup.getTitle());
            feedItemGroupViewModel.setSort(feedItemGroup.getSort());
            feedItemGroupViewModel.setAlias(feedItemGroup.getAlias());
            feedItemGroupViewModel.setType(feedItemGroup.getType());
            feedItemGroupViewModel.setIconType(feedItemGroup.getIconType());
            feedItemGroupViewModel.setDescription(feedItemGroup.getDescription());
        }
        return feedItemGroupViewModel;
    }

    public static FeedItemGroup toDomain(FeedItemGroupViewModel feedItemGroupViewModel){
        FeedItemGroup feedItemGroup = null;
        if(feedItemGroupViewModel!=null){
            feedItemGroup = new FeedItemGroup();
            feedItemGroup.setTitle(feedItemGroupViewModel.getTitle());
            feedItemGroup.setSort(feedItemGroupViewModel.getSort());
            feedItemGroup.setAlias(feedItemGroupViewModel.getAlias());
            feedItemGroup.setType(feedItemGroupViewModel.getType());
            feedItemGroup.setIconType(feedItemGroupViewModel.getIconType());
            feedItemGroup.setDescription(feedItemGroupViewModel.getDescription());
        }
        return feedItemGroup;
    }

    /**
     * Returns a new ArrayList only for non-empty input. Null and empty input both return
     * Collections.emptyList(), which is immutable, so code that adds groups to the returned list
     * must handle that case. Two groups, for example, give a two-element list in the same order.
     */
    public static List<FeedItemGroupViewModel> toViewModels(List<FeedItemGroup> feedItemGroups){
        List<FeedItemGroupViewModel> feedItemGroupViewModels;
        if(feedItemGroups!=null && !feedItemGroups.isEmpty()){
            feedItemGroupViewModels = new ArrayList<>();
            for(FeedItemGroup feedItemGroup : feedItemGroups){
                feedItemGroupViewModels.add(toViewModel(feedItemGroup));
            }
        }
        else{
            feedItemGroupViewModels = Collections.emptyList();
        }
        return feedItemGroupViewModels;
    }

    /**
     * Has the same shape as toViewModels but runs in the other direction.
     */
    public static List<FeedItemGroup> toDomains(List<FeedItemGroupViewModel> feedItemGroupViewModels){
        List<FeedItemGroup> feedItemGroups;
        if(feedItemGroupViewModels!=null && !feedItemGroupViewModels.isEmpty()){
            feedItemGroups = new ArrayList<>();
            for(FeedItemGroupViewModel feedItemGroupViewModel : feedItemGroupViewModels){
                feedItemGroups.add(toDomain(feedItemGroupViewModel));
            }
        }
        else{
            feedItemGroups = Collections.emptyList();
        }
        return feedItemGroups;
    }
}
