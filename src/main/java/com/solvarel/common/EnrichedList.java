package com.solvarel.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.NoSuchElementException;

import rx.functions.Func1;

/**
 * An {@link ArrayList} with some useful collection operations like {@link #map(Func1)},
 * {@link #flatMap(Func1)}, {@link #filter(Func1)}, etc.
 */
public class EnrichedList<T> extends ArrayList<T> {

    /**
     * Parameter name used in the null-check message of every method that takes a predicate.
     */
    public static final String PREDICATE = "predicate";

    private static final long serialVersionUID = 5645564569680381060L;

    /**
     * Constructs an empty list with the specified initial capacity.
     *
     * @param capacity the initial capacity of the list
     * @throws IllegalArgumentException if the specified initial capacity is negative
     */
    public EnrichedList(final int capacity) {
        super(capacity);
    }

    /**
     * Constructs an empty list with an initial capacity of ten.
     */
    public EnrichedList() {
        super();
    }

    /**
     * Constructs a list containing the elements of the specified collection, in
     * the order they are returned by the collection's iterator.
     *
     * @param c the collection whose elements are to be placed into this list
     * @throws NullPointerException if the specified collection is null
     */
    public EnrichedList(final Collection<? extends T> c) {
        super(c);
    }

    /**
     * Returns a new list with transformed items.
     *
     * @param mapper The operation that transforms one type of item into another.
     * @param <R>    The type to be transformed into. This can also be the same of the input type
     *               or any other subtype of the input types.
     * @return An {@code EnrichedList} with the transformed items.
     * @see #flatMap(Func1)
     */
    public <R> EnrichedList<R> map(final Func1<? super T, ? extends R> mapper) {
        // Every operation returns a new list, never this one. A null mapper throws
        // NullPointerException before any element is read.
        Preconditions.checkNotNull(mapper, "mapper");

        // Size is read once before the loop, so the mapper must not add to or remove from this
        // list.
        final int size = this.size();
        if (size == 0) {
            // An empty list maps to a new empty list without calling mapper.
            return new EnrichedList<>(0);
        } else {
            final EnrichedList<R> result = new EnrichedList<>(size);
            for (int i = 0; i < size; i++) {
                // A null returned by mapper is kept as an element.
                result.add(mapper.call(get(i)));
            }
            return result;
        }
    }

    /**
     * Returns a list with transformed items which are expanded when added to
     * the descendant list. For example <code>[[1, 2], ["C", "D"]].flatMap(e -> e)</code> produces
     * <code>[1, 2, "C", "D"]</code>.
     *
     * @param mapper The operation mapping one kind of item into a collection of the same or other kinds.
     * @param <R>    The type to be transformed into. This can also be the same of the input type
     *               or any other subtype of the input types.
     * @return An {@code EnrichedList} with the transformed and flattened items.
     * @see #map(Func1)
     */
    public <R> EnrichedList<R> flatMap(final Func1<? super T, ? extends Collection<? extends R>> mapper) {
        Preconditions.checkNotNull(mapper, "mapper");

        final int size = this.size();
        if (size == 0) {
            return new EnrichedList<>(0);
        } else {
            // The source size is only a starting capacity; addAll grows the list as far as the
            // returned collections require.
            final EnrichedList<R> result = new EnrichedList<>(size);
            for (int i = 0; i < size; i++) {
                // A null collection from mapper makes addAll throw NullPointerException; return an
                // empty collection to contribute nothing.
                result.addAll(mapper.call(get(i)));
            }
            return result;
        }
    }

    /**
     * Returns a list containing all items that match the given predicate.
     *
     * @param predicate A function that evaluates every item in this collection returning <code>true</code>
     *                  if so, <code>false</code> otherwise.
     * @return A list with the filtered items.
     */
    public EnrichedList<T> filter(final Func1<? super T, Boolean> predicate) {
        Preconditions.checkNotNull(predicate, PREDICATE);

        final int size = this.size();
        if (size == 0) {
            return new EnrichedList<>(0);
        } else {
            final EnrichedList<T> result = new EnrichedList<>(size);
            for (int i = 0; i < size; i++) {
                final T t = get(i);

                // The predicate's Boolean is unboxed, so returning null throws
                // NullPointerException.
                if (predicate.call(t)) {
                    result.add(t);
                }
            }
            return result;
        }
    }

    /**
     * Finds the first item matching the given predicate.
     *
     * @param predicate A function that evaluates the each item in this collection. It should
     *                  return <code>true</code> for matching items, <code>false</code> otherwise.
     * @return The first matching item.
     * @throws NoSuchElementException If no item complies with the predicate.
     */
    public T first(final Func1<? super T, Boolean> predicate) {
        Preconditions.checkNotNull(predicate, PREDICATE);

        final T item = findFirst(predicate);
        // findFirst also returns null when the matching element is itself null, so a matched null
        // throws NoSuchElementException here too.
        if (item == null) {
            throw new NoSuchElementException();
        }
        return item;
    }

    /**
     * Finds the first item complying with {@code predicate} or supplies {@code def} if none is found.
     *
     * @param predicate A function that evaluates every item in this collection returning <code>true</code>
     *                  if so, <code>false</code> otherwise.
     * @param def       If the predicate does not match any items, then this value is returned.
     * @return The first matching item, of {@code def}.
     */
    public T firstOrDefault(final Func1<? super T, Boolean> predicate, final T def) {
        Preconditions.checkNotNull(predicate, PREDICATE);
        // def must be non-null because null is how findFirst reports no match.
        Preconditions.checkNotNull(def, "def");

        final T item = findFirst(predicate);
        // A matched null element also falls back to def.
        return (item != null) ? item : def;
    }

    /**
     * Finds first item complying with predicate, returns null if none complies. Subsequent calls will
     * attempt a lookup from the beginning of the sequence.
     *
     * @param predicate A function that evaluates every item in this collection returning <code>true</code>
     *                  if so, <code>false</code> otherwise.
     * @return The first complying item, or {@code null}.
     */
    public T firstOrNull(final Func1<? super T, Boolean> predicate) {
        Preconditions.checkNotNull(predicate, PREDICATE);

        // Null means either no match or a matched null element; use any to tell the two apart.
        return findFirst(predicate);
    }

    /**
     * Returns {@code true} if all elements in the list match the given predicate.
     *
     * @param predicate A function that evaluates the each item in this collection. It should
     *                  return <code>true</code> for matching items, <code>false</code> otherwise.
     * @return Whether all elements in the list match the given predicate.
     * @see #any(Func1)
     */
    public boolean all(final Func1<? super T, Boolean> predicate) {
        Preconditions.checkNotNull(predicate, PREDICATE);

        final int size = this.size();
        if (size == 0) {
            // An empty list satisfies all, so this returns true without calling predicate.
            return true;
        }

        for (int i = 0; i < size; i++) {
            if (!predicate.call(get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns {@code true} if at least one item in the list matches the given predicate.
     *
     * @param predicate A function that evaluates the each item in this collection and should
     *                  return <code>true</code> for matching items, <code>false</code> otherwise.
     * @return Whether at least one element in the list matches the given predicate.
     */
    public boolean any(final Func1<? super T, Boolean> predicate) {
        Preconditions.checkNotNull(predicate, PREDICATE);

        final int size = this.size();
        if (size == 0) {
            // An empty list never satisfies any.
            return false;
        }

        for (int i = 0; i < size; i++) {
            if (predicate.call(get(i))) {
                return true;
            }
        }
        return false;
    }

    private T findFirst(final Func1<? super T, Boolean> predicate) {
        // The public callers have already checked predicate; this repeat only guards direct
        // internal use.
        Preconditions.checkNotNull(predicate, PREDICATE);

        final int size = this.size();
        for (int i = 0; i < size; i++) {
            final T item = get(i);
            if (predicate.call(item)) {
                return item;
            }
        }
        // Callers read null as not found.
        return null;
    }
}
