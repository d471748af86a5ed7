/*
 * Fragment counterpart of the activity base: a class-name log tag, an init hook run after
 * super.onCreate, and component access that first passes the fragment's context to the SDK.
 */
package ru.brivarix.feed_sdk.presentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.di.AppComponent;

public abstract class BaseFragment extends Fragment {
    public BaseFragment() {
    }

    public String getLogTag() {
        return this.getClass().getSimpleName();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
    }

    protected void init() {
    }

    protected AppComponent getAppComponent() {
        OfferSDK.getInstance().initSDK(getContext());
        return OfferSDK.getInstance().getComponent();
    }
}
