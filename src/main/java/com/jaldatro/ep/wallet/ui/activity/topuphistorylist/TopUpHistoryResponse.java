package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import java.util.ArrayList;

/**
 * POJO object represents response object for TopUpHistoryList request
 */
public class TopUpHistoryResponse extends ArrayList<TopUpHistoryItem> {

  /**
   * ArrayList is Serializable, so keep this fixed for compatible serialized forms.
   */
  private static final long serialVersionUID = 583819701861760694L;
}
