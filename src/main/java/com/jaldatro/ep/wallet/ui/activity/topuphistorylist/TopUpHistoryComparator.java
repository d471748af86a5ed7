/*
 * Orders history items newest first: comparing item2's date against item1's reverses the natural
 * Date order, so later dates sort before earlier ones.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import java.io.Serializable;
import java.util.Comparator;

class TopUpHistoryComparator implements Comparator<TopUpHistoryItem>, Serializable {

    private static final long serialVersionUID = 8078721585351720609L;

    @Override
    public int compare(TopUpHistoryItem item1, TopUpHistoryItem item2) {
        return item2.getDate().compareTo(item1.getDate());
    }
}
