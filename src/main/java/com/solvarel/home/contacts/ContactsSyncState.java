package com.solvarel.home.contacts;

/**
 * Read-only view of sync status: whether a sync is running and the last sync time.
 */
public interface ContactsSyncState {
  boolean isSyncing();

  long getLastSyncTime();
}
