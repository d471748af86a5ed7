/*
 * Presenter contract for the top-up history screen, bound to TopUpHistoryListView; it adds nothing
 * to BasePresenter.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import com.jaldatro.ep.wallet.base.BasePresenter;

interface TopUpHistoryListPresenter extends BasePresenter<TopUpHistoryListView> {

}
