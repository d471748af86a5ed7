package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import com.jaldatro.ep.wallet.ui.activity.topuphistorylist.adapterdelegate.model.BaseModel;

import java.util.List;

import rx.Observable;

/**
 * Interface that defines main responsibilities for the TopUpHistory Service layer
 */
interface TopUpHistoryService {

  /**
   * Perform to retrieve the TopUp History List
   *
   * @return Observable of List<HistoryItem> created from the API response
   */
  Observable<List<BaseModel>> getTopUpHistoryList();
}
