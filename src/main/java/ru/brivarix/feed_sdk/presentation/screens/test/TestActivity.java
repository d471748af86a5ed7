/*
 * Hosts test content in a bare FrameLayout that carries the id R.id.container. It counts loading
 * phases through an Espresso CountingIdlingResource, so tests can wait while loads are still
 * running.
 */
package ru.brivarix.feed_sdk.presentation.screens.test;

import android.os.Bundle;
import android.support.test.espresso.idling.CountingIdlingResource;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import ru.brivarix.feed_sdk.R;

/**
 * класс для тестирования
 */
public class TestActivity extends AppCompatActivity implements LoadingCallback {
    /**
     * Counts open loads and reads as idle only at zero, so each startLoading needs a matching
     * stopLoading.
     */
    CountingIdlingResource idlingResource = new CountingIdlingResource("LOAD_DATA");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentView = new FrameLayout(this);
        contentView.setId(R.id.container);
        setContentView(contentView);
    }

    @Override
    public void stopLoading() {
        idlingResource.decrement();
    }

    @Override
    public void startLoading() {
        idlingResource.increment();
    }
}
