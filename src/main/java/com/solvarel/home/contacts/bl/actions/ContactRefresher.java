/*
 * Action whose run builds an RxJava Completable for the given id.
 */
package com.solvarel.home.contacts.bl.actions;

public interface ContactRefresher {
  io.reactivex.Completable run(String id);
}
