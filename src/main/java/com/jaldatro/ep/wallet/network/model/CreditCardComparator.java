package com.jaldatro.ep.wallet.network.model;

import java.util.Comparator;

public class CreditCardComparator implements Comparator<CreditCard> {
  /**
   * Example: two non-favorites modified at 100 and 200 put the 200 card first; each needs a
   * non-null lastModified.
   */
  @Override
  public int compare(CreditCard creditCard, CreditCard otherCreditCard) {
    // Sort descending on favorite field and secondary sort on last modified time
    int result = -Boolean.valueOf(creditCard.isFavorite()).
        compareTo(Boolean.valueOf(otherCreditCard.isFavorite()));
    if (result == 0) {
      result = -Long.valueOf(creditCard.getLastModified().getTime()).
          compareTo(Long.valueOf(otherCreditCard.getLastModified().getTime()));
    }
    return result;
  }
}
