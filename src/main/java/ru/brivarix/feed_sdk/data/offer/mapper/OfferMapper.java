package ru.brivarix.feed_sdk.data.offer.mapper;

import ru.brivarix.feed_sdk.data.offer.entity.OfferEntity;
import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;

/**
 * Класс, который преобразовывает объекты OfferItem и OfferEntity
 *
 */

public class OfferMapper {

     /**
      * метод для преобразования объекта OfferItem в OfferEntity
      * @return  выходной объект OfferEntity, который имеет все соответствующие данные объекта OfferItem,
      * помещенные в него
      */
     public static OfferEntity toOfferEntity(OfferItem offerItem) {
          // A null item gives a null entity, not an empty one.
          if(offerItem == null) {
               return null;
          }
          // Only the fields below are copied; any other OfferEntity field keeps its default.
          OfferEntity result = new OfferEntity();
          result.setName(offerItem.getName());
          result.setType(offerItem.getType());
          result.setOfferType(offerItem.getOfferType());
          result.setRegion(offerItem.getRegion());
          result.setId(offerItem.getId());
          result.setInnerId(offerItem.getInnerId());
          // DataOfferMapper also returns null when the item has no data.
          result.setData(DataOfferMapper.toDataOfferEntity(offerItem.getData()));
          result.setSubgroupId(offerItem.getSubgroupId());
          result.setFavoriteDatetime(offerItem.getFavoriteDatetime());

          return result;
     }
}
