/*
 * Contract for sending a revision's contacts as string pairs, with results reported through a
 * callback taking a Long and a String.
 */
package com.solvarel.home.contacts;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ContactsUploader {
  void upload(
      long revisionId,
      List<Pair<String, String>> contacts,
      Function2<? super Long, ? super String, Unit> callback
  );
}
