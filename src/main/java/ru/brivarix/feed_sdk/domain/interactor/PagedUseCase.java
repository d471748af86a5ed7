package ru.brivarix.feed_sdk.domain.interactor;

import java.util.ArrayList;
import java.util.List;

/**
 * Base use case which store pagination inside
 *
 * @param <T> Type of value
 * @param <P> Type of params
 */
public abstract class PagedUseCase<T, P> extends BaseStreamUseCase<List<T>, P> {

    protected int pageSize = 10;

    protected int page = 1;

    @Override
    protected void onNextData(List<T> tList) {
        loading = false;
        // With pageSize 10, a page of 10 moves to page 2. A page of 7, or an empty one, sets page
        // to -1, and hasMore() becomes false.
        if (tList.size() < pageSize) {
            page = -1;
        } else {
            page++;
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        // Pages accumulate into one list, and that same instance is emitted every time.
        data.addAll(tList);
        dataSubject.onNext(data);
    }

    /**
     * @return true if current page is first
     */
    public boolean isFirstPage() {
        return page == 1;
    }

    /**
     * @return true if more data can be loaded on server
     */
    public boolean hasMore() {
        return page != -1;
    }

    /**
     * Clear current data and sets current page to start position
     */
    public void reset() {
        // Does nothing while a page is loading, so call it again after loading ends. The list
        // instance is kept and emptied.
        if (!loading) {
            page = 1;
            if (data != null)
                data.clear();
        }
    }

}
