/*
 * Declares form queries as RxJava streams of summaries. Some return lists and some return an
 * optional single form, looked up by offer id, hash, key or id. A one-off field read returns pairs
 * of strings.
 */
package com.solvarel.repositories;

import com.solvarel.repositories.entities.UserSummary;

import java.util.List;

import kotlin.Pair;

public interface FormRepository {
    io.reactivex.Observable<Integer> countForms();

    io.reactivex.Observable<List<UserSummary>> fetchForms(long offerId);

    io.reactivex.Observable<com.seldario.Option<UserSummary>> observeForm(String formHashCode);

    io.reactivex.Observable<List<UserSummary>> fetchAllForms();

    io.reactivex.Observable<com.seldario.Option<UserSummary>> observeFormByKey(String key);

    io.reactivex.Observable<com.seldario.Option<UserSummary>> observeFormById(long formId);

    io.reactivex.Observable<List<UserSummary>> observeAllForms();

    /**
     * Each Pair carries two strings per field; the signature does not fix which one is the name
     * and which the value.
     */
    io.reactivex.Single<List<Pair<String, String>>> fetchFormFields(long formId);
}
