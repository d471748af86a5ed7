package com.solrevik.button.offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solvarel.common.Nullables;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import java.util.Date;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.data.offer.OfferItem;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class OfferUtils {

  /**
   * Returns the part after the first colon. "a:b" gives "b", "a:b:c" gives "b", and "x" gives "x".
   * For "a:", split drops the trailing empty part, so "a:" comes back unchanged.
   */
  public static String stripPrefix(String id) {
    if (id == null) {
      return null;
    }
    String[] ids = id.split(":");
    if (ids.length > 1) {
      return ids[1];
    }
    return id;
  }

  /**
   * Accepts only types 3 and 4. Type 3 reads getDetails and type 4 reads getLabel. If the chosen
   * field is null, the other field is used. The result can still be null.
   */
  public static Uri getImageUri(OfferChannelItem channelItem, int imageType) {
    if (!Nullables.isIntIn(imageType, 3, 4)) {
      throw new IllegalArgumentException("getImageUri: " + imageType);
    }

    boolean isOurBackground = imageType == 3;

    String imageUrl;
    if (isOurBackground) {
      imageUrl = channelItem.getDetails();
    } else {
      imageUrl = channelItem.getLabel();
    }

    if (imageUrl == null) {
      int fixedImageType;
      if (isOurBackground) {
        fixedImageType = 4;
        imageUrl = channelItem.getLabel();
      } else {
        fixedImageType = 3;
        imageUrl = channelItem.getDetails();
      }
      Logger.v("getImageUri: %d -> %d, %s", imageType, fixedImageType, imageUrl);
    } else {
      Logger.v("getImageUri: %d, %s", imageType, imageUrl);
    }

    return parseUri(imageUrl);
  }

  /**
   * A null url gives null. A parse exception is logged and also gives null.
   */
  private static Uri parseUri(String imageUrl) {
    Uri uri = null;
    if (imageUrl != null) {
      try {
        uri = Uri.parse(imageUrl);
      } catch (Exception e) {
        Logger.w(e);
      }
    }
    return uri;
  }

  /**
   * Types 0, 1 and 2 map to subtitle, description and category. If the requested field is null,
   * the two other types are tried in the order set by mapImageType. The log shows the last type
   * tried.
   */
  public static Uri getCardImageUri(ContentOfferItem item, int imageType) {
    if (item == null) {
      return null;
    }
    String imageUrl = getCardImageUrl(item, imageType);
    if (imageUrl == null) {
      int fixedImageType = mapImageType(imageType, true);
      imageUrl = getCardImageUrl(item, fixedImageType);

      if (imageUrl == null) {
        fixedImageType = mapImageType(imageType, false);
        imageUrl = getCardImageUrl(item, fixedImageType);
      }

      Logger.v("getImageUri: %d -> %d, %s", imageType, fixedImageType, imageUrl);
    } else {
      Logger.v("getImageUri: %d, %s", imageType, imageUrl);
    }
    return parseUri(imageUrl);
  }

  // Picks the fallback image type to try when the requested one has no url
  private static int mapImageType(int imageType, boolean isLeft) {
    // Type 0 tries 1 then 2, type 1 tries 0 then 2, and type 2 tries 1 then 0. Any other type
    // throws, so getCardImageUri with such a type throws when the category is null.
    switch (imageType) {
      case 0:
        return isLeft ? 1 : 2;
      case 1:
        return isLeft ? 0 : 2;
      case 2:
        return isLeft ? 1 : 0;
    }
    throw new IllegalArgumentException("ImageType: " + imageType);
  }

  private static String getCardImageUrl(ContentOfferItem item, int imageType) {
    String imageUrl;
    switch (imageType) {
      case 0:
        imageUrl = item.getSubtitle();
        break;
      case 1:
        imageUrl = item.getDescription();
        break;
      // Every type other than 0 and 1, including out-of-range values, reads the category.
      default:
        imageUrl = item.getCategory();
        break;
    }
    return imageUrl;
  }

  /**
   * Hidden when there is no end date. Otherwise the date is formatted with the device's date
   * format.
   */
  public static void bindValidUntil(ContentOfferItem item, TextView textView) {
    Date date = item.getEndDate();
    if (date == null) {
      textView.setVisibility(View.GONE);
    } else {
      textView.setVisibility(View.VISIBLE);
      Context context = textView.getContext();
      textView.setText(context.getString(R.string.valid_until, DateFormat.getDateFormat(context).format(date)));
    }
  }

  public static void openOffer(Context context, OfferItem offer) {
    Logger.d("openOffer: %s", offer);
    OfferSDK.getInstance().openOfferBySource(context, offer.getInnerId(), OfferSDK.OfferSource.UNKNOWN);
  }

  /**
   * Falls back to the fetcher's client id when the terms are empty.
   */
  static String getTitle(OfferChannelItem item) {
    String title = item.getTerms();
    if (TextUtils.isEmpty(title)) {
      title = ContentfulOffersFetcher.getInstance().getClientId();
    }
    return title;
  }

  /**
   * The swatch arrives later, so the holder may have been rebound by then. Color is applied only
   * while the holder is still at the position passed in.
   */
  public static void applyColorsFromBitmap(final RecyclerView.ViewHolder holder, final View view, final Bitmap bitmap, final int position) {
    Observable.create(new Observable.OnSubscribe<Palette.Swatch>() {
      @Override
      public void call(Subscriber<? super Palette.Swatch> subscriber) {
        Palette.Swatch swatch = Palette.from(bitmap).generate().getDominantSwatch();
        subscriber.onNext(swatch);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Palette.Swatch>() {
      @Override
      public void onNext(Palette.Swatch swatch) {
        int oldAdapterPosition = holder.getAdapterPosition();

        Logger.v("applyColorsFromBitmap: %d, %d, %s", position, oldAdapterPosition, swatch);

        // A null swatch sets color 0, which is transparent.
        if (oldAdapterPosition == position) {
          // можно отобразить цвет только для актуального адаптерной позиции, иначе какой придется
          view.setBackgroundColor(swatch != null ? swatch.getRgb() : 0);
        }
      }
    });
  }

  /**
   * A non-empty getImageUrl counts as VIDEO. Otherwise the result is TEXT when none of the image
   * types 0, 1 or 2 has a url, and IMAGE when one does.
   */
  public static CmsEvent.EventContentType getEventContentType(ContentOfferItem item) {
    if (!TextUtils.isEmpty(item.getImageUrl())) {
      return CmsEvent.EventContentType.VIDEO;
    }
    if (getCardImageUri(item, 0) == null) {
      return CmsEvent.EventContentType.TEXT;
    }
    return CmsEvent.EventContentType.IMAGE;
  }

}
