/*
 * Fetches the top-up history from the API and turns each raw entry into a display-ready
 * HistoryItem. getTopUpHistoryList chains the API observable through TopUpHistoryListConverter.
 * The converter sorts the raw entries, formats each entry's date twice (once with the date format
 * and once with the time format), copies its number, and formats its amount with at least two
 * decimals. The two SimpleDateFormat instances are injected once and shared by every conversion
 * this service runs.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.support.annotation.NonNull;

import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.BaseModel;
import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.HistoryItem;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * It acts as a bridge between network requests and application Presenter layer
 */
class TopUpHistoryServiceImp implements TopUpHistoryService {

  private final TopUpHistoryApi mTopUpHistoryListApiService;
  private final SimpleDateFormat mSimpleDateFormat;
  private final SimpleDateFormat mSimpleTimeFormat;

  TopUpHistoryServiceImp(@NonNull TopUpHistoryApi topUpHistoryListApiService,
                         @NonNull SimpleDateFormat simpleDateFormat,
                         @NonNull SimpleDateFormat simpleTimeFormat) {
    this.mTopUpHistoryListApiService = topUpHistoryListApiService;
    this.mSimpleDateFormat = simpleDateFormat;
    this.mSimpleTimeFormat = simpleTimeFormat;
  }

  @Override
  public Observable<List<BaseModel>> getTopUpHistoryList() {
    // Nothing runs until the returned observable is subscribed; after that, the conversion runs
    // for each response the API emits.
    return mTopUpHistoryListApiService.performGetTopUpHistoryList()
        .map(new TopUpHistoryListConverter(this.mSimpleDateFormat, this.mSimpleTimeFormat));
  }

  /**
   * Converts TopUpHistoryResponse to List<HistoryItem> for further displaying in UI layer
   */
  private static class TopUpHistoryListConverter implements Func1<TopUpHistoryResponse, List<BaseModel>> {

    private final SimpleDateFormat mSimpleDateFormat;
    private final SimpleDateFormat mSimpleTimeFormat;

    TopUpHistoryListConverter(@NonNull SimpleDateFormat simpleDateFormat,
                              @NonNull SimpleDateFormat simpleTimeFormat) {
      this.mSimpleDateFormat = simpleDateFormat;
      this.mSimpleTimeFormat = simpleTimeFormat;
    }

    @Override
    public List<BaseModel> call(@NonNull TopUpHistoryResponse topUpHistoryItems) {
      // Capacity is preset to the response size because exactly one HistoryItem is produced per
      // entry, and an empty response yields an empty list.
      List<BaseModel> historyItems = new ArrayList<>(topUpHistoryItems.size());

      // Built on each call, so the device's current default locale decides the separators; for
      // example, 1234.5 becomes 1,234.50 in US English.
      NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
      nf.setMinimumFractionDigits(MINIMUM_FRACTION_DIGITS);

      // Sorts the response list in place before formatting, so the output follows the comparator's
      // order and the response object itself is reordered.
      Collections.sort(topUpHistoryItems, new TopUpHistoryComparator());
      for (TopUpHistoryItem topUpHistoryItem : topUpHistoryItems) {
        String date = mSimpleDateFormat.format(topUpHistoryItem.getDate());
        String hour = mSimpleTimeFormat.format(topUpHistoryItem.getDate());
        String number = topUpHistoryItem.getMsisdn();
        String amount = nf.format(topUpHistoryItem.getAmount());
        historyItems.add(new HistoryItem(date, hour, number, amount));
      }

      return historyItems;
    }
  }

  /**
   * Makes whole amounts still show two decimals; for example, 5 is shown as 5.00 in a locale that
   * uses a dot.
   */
  private static final int MINIMUM_FRACTION_DIGITS = 2;
}
