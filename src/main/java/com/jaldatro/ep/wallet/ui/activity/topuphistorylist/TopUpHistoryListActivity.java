/*
 * Screen for the top-up history list, typed to TopUpHistoryListPresenter through BaseActivity; on
 * creation it only inflates its layout.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.os.Bundle;

import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.base.BaseActivity;

public class TopUpHistoryListActivity extends BaseActivity<TopUpHistoryListPresenter> implements TopUpHistoryListView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base class setup runs before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_top_up_history_list);
    }

}
