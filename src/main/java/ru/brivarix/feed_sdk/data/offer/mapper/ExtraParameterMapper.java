/*
 * Maps domain ExtraParameter objects to ExtraParameterEntity objects, one at a time or as a list.
 * Each entity receives sort, alias, title, type, value, description and group copied straight
 * across. The list method guards against null or empty input and otherwise maps every element in
 * order through the single-item method.
 */
package ru.brivarix.feed_sdk.data.offer.mapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.brivarix.feed_sdk.data.offer.entity.ExtraParameterEntity;
import ru.brivarix.feed_sdk.domain.offer.model.ExtraParameter;

public class ExtraParameterMapper {

    public static ExtraParameterEntity toExtraParameterEntity(ExtraParameter extraParameter) {
        // A null parameter yields null and does not throw.
        if (extraParameter == null) return null;

        ExtraParameterEntity extraParameterEntity = new ExtraParameterEntity();
        extraParameterEntity.setSort(extraParameter.getSort());
        extraParameterEntity.setAlias(extraParameter.getAlias());
        extraParameterEntity.setTitle(extraParameter.getTitle());
        extraParameterEntity.setType(extraParameter.getType());
        extraParameterEntity.setValue(extraParameter.getValue());
        extraParameterEntity.setDescription(extraParameter.getDescription());
        extraParameterEntity.setGroup(extraParameter.getGroup());

        return extraParameterEntity;
    }

    public static List<ExtraParameterEntity> toExtraParameterEntities(List<ExtraParameter> extraParameters) {
        // Null and empty lists both give the immutable Collections.emptyList(), so callers cannot
        // append to the result.
        return extraParameters == null || extraParameters.isEmpty() ? Collections.emptyList() : getExtraParameterEntities(extraParameters);
    }

    private static List<ExtraParameterEntity> getExtraParameterEntities(List<ExtraParameter> extraParameters) {
        List<ExtraParameterEntity> extraParameterEntities = new ArrayList<>();

        for (ExtraParameter extraParameter : extraParameters) {
            // Elements keep their input order, and a null element maps to a null entry.
            extraParameterEntities.add(toExtraParameterEntity(extraParameter));
        }

        return extraParameterEntities;
    }
}
