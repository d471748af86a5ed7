/*
 * View contract for the top-up history screen; it declares nothing beyond BaseView.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import com.jaldatro.ep.wallet.base.BaseView;

interface TopUpHistoryListView extends BaseView {

}
