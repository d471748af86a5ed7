package com.solvarel.repositories;

import com.solvarel.repositories.entities.UserSummary;

import java.util.List;

import kotlin.Pair;

/**
 * Forms can be observed by hash code, by key or by numeric id; fetchFormFields returns each field
 * as a pair of strings.
 */
public interface FormRepository {
    io.reactivex.m<Integer> countForms();

    io.reactivex.m<List<UserSummary>> fetchForms(long offerId);

    io.reactivex.m<com.a.a.b_2<UserSummary>> observeForm(String formHashCode);

    io.reactivex.m<List<UserSummary>> fetchAllForms();

    io.reactivex.m<com.a.a.b_2<UserSummary>> observeFormByKey(String key);

    io.reactivex.m<com.a.a.b_2<UserSummary>> observeFormById(long formId);

    io.reactivex.m<List<UserSummary>> observeAllForms();

    io.reactivex.u<List<Pair<String, String>>> fetchFormFields(long formId);
}
