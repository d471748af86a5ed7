/*
 * Maps extra offer parameters between domain and view-model form, one at a time or as lists. Each
 * parameter's sort, alias, title, type, value, description and group are copied field by field
 * with no conversion, so any sorting or grouping by those values is left to whoever consumes the
 * result. The list methods keep input order and map each element through the single-item method.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.domain.offer.model.ExtraParameter;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.ExtraParameterViewModel;

public class ExtraParameterMapper {

    /**
     * Returns null for a null parameter instead of an empty view model, so a list with null
     * elements keeps its nulls at the same positions.
     */
    public static ExtraParameterViewModel toViewModel(ExtraParameter extraParameter){
        ExtraParameterViewModel extraParameterViewModel = null;
        if(extraParameter!=null){
            extraParameterViewModel = new ExtraParameterViewModel();
            extraParameterViewModel.setSort(extraParameter.getSort());
            extraParameterViewModel.setAlias(extraParameter.getAlias());
            extraParameterViewModel.setTitle(extraParameter.getTitle());
            extraParameterViewModel.setType(extraParameter.getType());
            extraParameterViewModel.setValue(extraParameter.getValue());
            extraParameterViewModel.setDescription(extraParameter.getDescription());
            extraParameterViewModel.setGroup(extraParameter.getGroup());
        }
        return extraParameterViewModel;
    }

    public static ExtraParameter toDomain(ExtraParameterViewModel extraParameterViewModel){
        ExtraParameter extraParameter = null;
        if(extraParameterViewModel!=null){
            extraParameter = new ExtraParameter();
            extraParameter.setSort(extraParameterViewModel.getSort());
            extraParameter.setAlias(extraParameterViewModel.getAlias());
            extraParameter.setTitle(extraParameterViewModel.getTitle());
            extraParameter.setType(extraParameterViewModel.getType());
            extraParameter.setValue(extraParameterViewModel.getValue());
            extraParameter.setDescription(extraParameterViewModel.getDescription());
            extraParameter.setGroup(extraParameterViewModel.getGroup());
        }
        return extraParameter;
    }

    /**
     * DataOfferMapper passes the offer's extra parameters here. A null or empty list gives the
     * immutable Collections.emptyList(), while a non-empty one gives a new ArrayList of the same
     * size; three parameters, for example, give three view models in the same order.
     */
    public static List<ExtraParameterViewModel> toViewModels(List<ExtraParameter> extraParameters){
        List<ExtraParameterViewModel> extraParameterViewModels;
        if(extraParameters!=null && !extraParameters.isEmpty()){
            extraParameterViewModels = new ArrayList<>();
            for(ExtraParameter extraParameter : extraParameters){
                extraParameterViewModels.add(toViewModel(extraParameter));
            }
        }
        else{
            extraParameterViewModels = Collections.emptyList();
        }
        return extraParameterViewModels;
    }

    public static List<ExtraParameter> toDomains(List<ExtraParameterViewModel> extraParameterViewModels){
        List<ExtraParameter> extraParameters;
        if(extraParameterViewModels!=null && !extraParameterViewModels.isEmpty()){
            extraParameters = new ArrayList<>();
            for(ExtraParameterViewModel extraParameterViewModel : extraParameterViewModels){
                extraParameters.add(toDomain(extraParameterViewModel));
            }
        }
        else{
            extraParameters = Collections.emptyList();
        }
        return extraParameters;
    }
}
