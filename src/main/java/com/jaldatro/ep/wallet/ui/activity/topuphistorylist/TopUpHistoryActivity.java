/*
 * Hosts the top-up history screen. getLaunchIntent packs a device id and a token into Intent
 * extras; onCreate inflates the layout, binds the toolbar and the TopUpHistoryLayout, sets up the
 * up button, and passes both extras to the layout's initView, which starts loading. Fonts come
 * through the Calligraphy wrapper attached in attachBaseContext, and the up arrow is handled like
 * the back button.
 */
package com.jaldatro.ep.wallet.ui.activity.topuphistorylist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldatro.ep.wallet.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that loads the Top Up History List
 */
public class TopUpHistoryActivity extends AppCompatActivity {

    @BindView(R.id.topUpHistoryLayout)
    TopUpHistoryLayout mTopUpHistoryLayout;

    @BindView(R.id.walletToolbar)
    Toolbar mWalletToolbar;

    /**
     * Gets the TopUpHistoryActivity.
     *
     * @param context   The current {@link Context} instance.
     * @param topToken  A valid TOP RootTokenHash.
     * @param deviceId  An ID the user's device.
     * @return An Intent that is linked to the TopUpHistoryActivity
     */
    public static Intent getLaunchIntent(Context context, String topToken, String deviceId) {
        final Intent intent = new Intent(context, TopUpHistoryActivity.class);

        // These extra keys must match the ones read in setUpView; the token goes under the
        // rootTokenHash key.
        intent.putExtra("com.jaldatro.ep.wallet.deviceid", deviceId);
        intent.putExtra("com.jaldatro.ep.wallet.rootTokenHash", topToken);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_top_up_history_list);

        // Binding must follow setContentView, since the views are looked up in the content just
        // set; setUpToolbar and setUpView then rely on the bound fields.
        ButterKnife.bind(this);

        setUpToolbar();
        setUpView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in setUpToolbar.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setUpToolbar() {
        mWalletToolbar.setTitle(R.string.top_up_history_activity_title);
        // The toolbar must become the support action bar before getSupportActionBar can return it
        // for the up-button settings.
        setSupportActionBar(mWalletToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setUpView() {
        // If the Intent was not built with getLaunchIntent, these extras come back null even
        // though initView declares its parameters NonNull.
        final String deviceId = getIntent().getStringExtra("com.jaldatro.ep.wallet.deviceid");

        final String rootHashToken = getIntent().getStringExtra("com.jaldatro.ep.wallet.rootTokenHash");

        mTopUpHistoryLayout.initView(deviceId, rootHashToken);
    }
}
