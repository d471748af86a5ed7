/*
 * Adds a date cursor to paged comment loading. Each non-empty page stores its last item's date in
 * lastDate for the next request, and reset clears that cursor along with the inherited paging
 * state.
 */
package ru.brivarix.feed_sdk.domain.comment.usecase;

import java.util.ArrayList;
import java.util.List;

import ru.brivarix.feed_sdk.domain.comment.model.UserCommentData;
import ru.brivarix.feed_sdk.domain.interactor.PagedUseCase;

public abstract class PagedCommentUseCase<P> extends PagedUseCase<UserCommentData, P> {

    protected String lastDate;
    @Override
    protected void onNextData(List<UserCommentData> newData) {
        loading = false;
        // an empty page marks the end of the list
        if(newData.size() == 0) {
            // Example: with page at 2, a page of three items whose last date is D sets lastDate to
            // D and page to 3. An empty page leaves lastDate as it was.
            page = -1;
        } else {
            lastDate = findLastDate(newData);
            page++;
        }
        if (data == null)
            data = new ArrayList<>();
        // New items are appended to the accumulated list, and the whole list, not just the new
        // page, is emitted.
        data.addAll(newData);
        dataSubject.onNext(data);
    }

    protected String findLastDate(List<UserCommentData> newData) {
        String result = null;
        int position = newData.size()-1;
        // An empty list gives position -1, so the method returns null.
        if(position >= 0)
            result = newData.get(position).getDate();

        return result;
    }

    @Override
    public void reset() {
        lastDate = null;
        super.reset();
    }
}
