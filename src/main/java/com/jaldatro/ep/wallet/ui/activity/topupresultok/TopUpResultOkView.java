/*
 * View callbacks the success presenter drives: render a top-up response and finish the screen.
 */
package com.jaldatro.ep.wallet.ui.activity.topupresultok;

import com.jaldatro.ep.wallet.base.BaseView;
import com.jaldatro.ep.wallet.network.model.TopUpResponse;

interface TopUpResultOkView extends BaseView {

    void renderModel(final TopUpResponse topUpResponse);
    void goBackAndFinish();
}
