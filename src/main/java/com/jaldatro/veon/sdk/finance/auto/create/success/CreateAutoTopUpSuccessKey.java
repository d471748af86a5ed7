/*
 * Parcelable screen key for the success step of creating an auto top-up, built on TopUpScopeKey.
 * It returns resource ids for its layout and for its analytics screen id, component and name.
 */
package com.jaldatro.veon.sdk.finance.auto.create.success;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.dagger.TopUpScopeKey;

import org.parceler.Parcel;

@Parcel
public class CreateAutoTopUpSuccessKey extends TopUpScopeKey {

    @Override
    public int layout() {
        return R.layout.selfcare_topup_auto_create_success_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_topup_auto_create_success_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_topup_auto_create_success_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_topup_auto_create_success_name;
    }

}
