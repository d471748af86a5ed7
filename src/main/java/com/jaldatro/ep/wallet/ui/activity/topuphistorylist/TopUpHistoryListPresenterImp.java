/*
 * Presenter that hands its view to BasePresenterImp and adds no behaviour of its own.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import com.jaldatro.ep.wallet.base.BasePresenterImp;

class TopUpHistoryListPresenterImp extends BasePresenterImp<TopUpHistoryListView> implements TopUpHistoryListPresenter {

    /**
     * Package-private, so only code in this package can create it.
     */
    TopUpHistoryListPresenterImp(TopUpHistoryListView view) {
        super(view);
    }
}
