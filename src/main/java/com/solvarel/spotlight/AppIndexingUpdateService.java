package com.solvarel.spotlight;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.u;

import com.solvarel.di.VeonDagger;

public class AppIndexingUpdateService extends u {
    AppIndexer indexer;

    public static void enqueue(Context context) {
        a(context, AppIndexingUpdateService.class, 1, new Intent());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens in onCreate, before any work can reach the indexer field.
        VeonDagger.getInstance(this).get(SpotlightComponent.class).inject(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Clears the whole index before rebuilding it, so removed contacts do not linger.
        indexer.removeAll()
        .andThen(indexer.indexAll())
        .await();

    }
}
