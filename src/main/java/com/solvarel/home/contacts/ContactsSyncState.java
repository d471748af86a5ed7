package com.solvarel.home.contacts;

/**
 * A contact update shown in the contacts list (an invitation or a suggestion): its update id and
 * whether the user has seen it.
 */
public interface ContactsSyncState {
  long getUpdateId();

  boolean isRead();
}
