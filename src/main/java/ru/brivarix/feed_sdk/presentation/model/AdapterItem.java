/*
 * Wraps a value of type T with a click listener and a span size, and defines hooks for binding it
 * to a View. Subclasses supply the view type and the binding. By default, payload binding and
 * attach do nothing, the span count is 0 and there is no change payload. Diffing comparisons judge
 * kind by view type and content by the wrapped value's hashCode.
 */
package ru.brivarix.feed_sdk.presentation.model;

import android.support.annotation.Nullable;
import android.view.View;

import java.util.List;

public abstract class AdapterItem<T> {
    protected T item;
    protected ClickListener<T> clickListener;
    /**
     * Stays 0 until setSpanSize is called.
     */
    protected int spanSize;

    public AdapterItem(T item, ClickListener<T> listener) {
        this.item = item;
        clickListener = listener;
    }

    public abstract int getViewType();

    public abstract void bind(View view);

    public void bindWithPayloads(View view, List<Object> payloads) {
    }

    public void onAttach(View view){
    }

    public int getSpanCount() {
        return 0;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    /* Text matched by containsText */
    public String getSearchText() {
        return "";
    }

    public boolean containsText(String text) {
        return getSearchText().contains(text);
    }

    public boolean isSameKind(AdapterItem<?> other) {
        return getViewType() == other.getViewType();
    }

    public boolean hasSameContent(AdapterItem<?> other) {
        // Two items whose values share a hashCode count as the same content, while a null value on
        // either side counts as different.
        return getItem() != null && other.getItem() != null &&
                getItem().hashCode() == other.getItem().hashCode();
    }

    @Nullable
    public Object getChangePayload(AdapterItem<?> other) {
        return null;
    }

    public int getStableId() {
        // Uses this wrapper's own hashCode, not that of the wrapped value.
        return hashCode();
    }

    public T getItem() {
        return item;
    }

    public ClickListener<T> getClickListener() {
        return clickListener;
    }
}
