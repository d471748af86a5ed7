package com.jaldatro.ep.wallet.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base Activity. Layer {View} in MVP.
 * Should be extended from it.
 * Handles P type presenter
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Assigned by subclasses and may stay null; onDestroy checks for that.
     */
    protected P mPresenter;

    private boolean mIsDestroyed;

    @Override
    public void showProgress(boolean show) {
        // put implementation in child Activity
    }

    @Override
    public void showError(@StringRes int errorMessage){
        // put implementation in child Activity
    }

    @Override
    public void showError(@StringRes int errorTitle, @StringRes int errorMessage){
        // put implementation in child Activity
    }

    @Override
    public void showError(String errorMessage) {
        // put implementation in child Activity
    }

    @Override
    public void setTitle(@NonNull String title) {
        super.setTitle(title);
    }

    @Override
    public void setTitle(@NonNull @StringRes Integer resId) {
        super.setTitle(getString(resId));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detachView also destroys the presenter's model. Later presenter calls reach its no-op
        // view instead of this activity.
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        mIsDestroyed = true;
    }

    /**
     * Returns this class's own flag, not the framework's state. It becomes true only at the end of
     * onDestroy.
     */
    @Override
    public boolean isDestroyed() {
        return mIsDestroyed;
    }
}
