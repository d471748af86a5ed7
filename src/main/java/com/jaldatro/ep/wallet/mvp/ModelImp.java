/*
 * Model implementation that holds no state; its constructor and onDestroy do nothing.
 */
package com.jaldatro.ep.wallet.mvp;

public class ModelImp extends BaseModel implements Model {
    public ModelImp() {
    }

    @Override
    public void onDestroy() {
    }
}
