/*
 * Rebuilds the app index in the background: onCreate injects an AppIndexer, and each work item
 * clears the index, re-indexes, and blocks until both finish.
 */
package com.solvarel.spotlight;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.solvarel.di.VeonDagger;

public class AppIndexingUpdateService extends JobIntentService {
    AppIndexer indexer;

    public static void enqueue(Context context) {
        enqueueWork(context, AppIndexingUpdateService.class, 1, new Intent());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VeonDagger.getInstance(this).get(SpotlightComponent.class).inject(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A failed removal skips indexing because of andThen, and onErrorComplete swallows the
        // error so the job ends normally.
        indexer.removeAll()
        .andThen(indexer.indexAll())
        .onErrorComplete()
        .await();

    }
}
