/*
 * Presents a backing list of internal values as a list of converted values, running the converter
 * only when an element is first read and keeping the result. Two parallel lists are kept
 * index-aligned by every removal path: the source, and a same-length cache whose null slots mean
 * "not converted yet". Adds and sets throw because there is no reverse conversion. Single reads go
 * through convertAt, array reads through convertAll, and the list iterator walks both lists in
 * step, filling cache slots as it passes. Sub-lists share both backing lists, so changes made
 * through a sub-list show up here.
 */
package com.telvivel.homeconnect.app.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * While the <code>List</code> implementation holds <code>InternalType</code> typed objects,
 * during iteration it will have them converted into <code>VisibleType</code> ones.
 */
public class LazyConvertedList<VisibleType, InternalType> implements List<VisibleType> {

    /**
     * Holds the unconverted values; size(), isEmpty() and iteration bounds are taken from this
     * list, not from the cache.
     */
    private final List<InternalType> source;
    /**
     * Same length as source; slot i holds the converted form of source element i, or null when it
     * has not been converted yet. Because null marks an empty slot, a converter that returns null
     * for an element is called again each time that element is read.
     */
    private final List<VisibleType> cache;

    private final Converter<VisibleType, InternalType> converter;

    /**
     * Provides an instance of the conversion logic between <code>InternalType</code> and <code>VisibleType</code>
     */
    public interface Converter<VisibleType, InternalType> {
        /**
         * Converts an object instance of <code>InternalType</code> into an object of <code>VisibleType</code>
         */
        VisibleType convert(InternalType internalValue);
    }

    /**
     * Create a new <code>LazyConvertedList</code> that contains <code>InternalType</code> values, with a <code>Converter</code>
     * to always provide <code>VisibleType</code> objects on iteration.
     */
    public LazyConvertedList(@NonNull List<InternalType> source, @NonNull Converter<VisibleType, InternalType> converter) {
        this.source = source;
        this.converter = converter;
        // the cache list will hold nulls on initialization
        int sourceSize = source.size();
        // The cache is filled only once, here, so afterwards the source list should be changed
        // only through this object, or the index pairing with the cache is lost.
        this.cache = new ArrayList<>(sourceSize);
        for (int i = 0; i < sourceSize; i++) {
            this.cache.add(null);
        }
    }

    /**
     * Fills every empty cache slot so toArray can copy the cache directly; elements already
     * converted are not converted again.
     */
    private void convertAll() {
        for (int i = 0; i < source.size(); i++) {
            if (cache.get(i) == null) {
                VisibleType converted = converter.convert(source.get(i));
                cache.set(i, converted);
            }
        }
    }

    /**
     * Single-element lazy conversion used by get, indexOf, lastIndexOf, remove and retainAll; an
     * out-of-range index makes cache.get throw before the converter runs.
     */
    private VisibleType convertAt(int index) {
        VisibleType item = cache.get(index);
        if (item == null) {
            item = converter.convert(source.get(index));
            cache.set(index, item);
        }
        return item;
    }


    /* Mutating methods */

    @Override
    public boolean add(VisibleType t) {
        // Nothing converts a VisibleType back to an InternalType, so no value can be stored in
        // source; the other add methods and set throw for the same reason.
        throw new UnsupportedOperationException("Internal representation of given value could not be worked out");
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends VisibleType> collection) {
        throw new UnsupportedOperationException("Internal representation of given value could not be worked out");
    }

    @Override
    public boolean addAll(int i, @NonNull Collection<? extends VisibleType> collection) {
        throw new UnsupportedOperationException("Internal representation of given value could not be worked out");
    }

    @Override
    public void add(int i, VisibleType item) {
        throw new UnsupportedOperationException("Internal representation of given value could not be worked out");
    }

    @Override
    public void clear() {
        // Both lists are cleared together so they keep the same length.
        this.source.clear();
        this.cache.clear();
    }

    @Override
    public VisibleType remove(int i) {
        // Converts before removing, so the returned value is the visible one even if it was never
        // read before; the same index is then removed from both lists.
        VisibleType converted = convertAt(i);
        source.remove(i);
        cache.remove(i);
        return converted;
    }

    @Override
    public boolean remove(Object object) {
        // indexOf compares converted values, so elements up to the first match may get converted;
        // only that first occurrence is removed.
        int index = indexOf(object);
        if (index != -1) {
            source.remove(index);
            cache.remove(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> collection) {
        // An empty argument cannot change anything, so it returns early without converting.
        if (collection.size() == 0) return false;
        boolean wasModified = false;
        // Example: removeAll([a]) on [a, b, a] calls remove(a) three times; the first two succeed,
        // the third returns false and ends the loop, leaving [b] and returning true.
        for (Object item : collection) {
            // Each element of the argument removes every match here.
            while (this.remove(item)) {
                wasModified = true;
            }
        }
        return wasModified;
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> collection) {
        // Builds the kept elements into fresh parallel lists, converting every element to test
        // membership, and swaps them in only if something was dropped.
        List<InternalType> retainedSource = new ArrayList<>();
        List<VisibleType> retainedCache = new ArrayList<>();
        for (int index = 0; index < source.size(); index++) {
            VisibleType item = convertAt(index);
            if (collection.contains(item)) {
                retainedSource.add(source.get(index));
                retainedCache.add(item);
            }
        }
        // retainedSource is an in-order subset of source, so equality means nothing was dropped;
        // with 3 elements of which 2 are kept, the lists differ and both are rebuilt.
        boolean isModified = !source.equals(retainedSource);
        if (isModified) {
            source.clear();
            source.addAll(retainedSource);
            cache.clear();
            cache.addAll(retainedCache);
        }
        return isModified;
    }

    @Override
    public VisibleType set(int i, VisibleType item) {
        throw new UnsupportedOperationException("Internal representation of given value could not be worked out");
    }



    /* Accessor methods */

    @Override
    public int size() {
        // Size comes from source; the cache holds the same number of slots.
        return source.size();
    }

    @Override
    public boolean isEmpty() {
        return source.isEmpty();
    }

    @Override
    public boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> collection) {
        for (Object item : collection) {
            if (!contains(item)) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public Object[] toArray() {
        // The cache is fully populated first, otherwise the array would hold nulls for elements
        // never read.
        convertAll();
        return cache.toArray();
    }

    @NonNull
    @Override
    public <T> T[] toArray(@NonNull T[] ts) {
        convertAll();
        return cache.toArray(ts);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof List<?>)) return false;
        if (obj == this) return true;

        List<?> aList = (List<?>) obj;
        Iterator<?> otherListIterator = aList.iterator();
        Iterator<VisibleType> myListIterator = iterator();
        // Walks both lists in step, converting this list's elements as it goes; the first unequal
        // pair ends the comparison with false.
        while (myListIterator.hasNext() && otherListIterator.hasNext()) {
            VisibleType convertedValue = myListIterator.next();
            if (!convertedValue.equals(otherListIterator.next())) return false;
        }
        // Elements left on either side mean the lengths differ; for example, [a, b] against [a]
        // yields false.
        return !(myListIterator.hasNext() || otherListIterator.hasNext());
    }

    @Override
    public VisibleType get(int i) {
        return convertAt(i);
    }

    @Override
    public int indexOf(Object object) {
        int s = source.size();
        int i;
        // A null argument is matched by identity because converted values can be null; otherwise
        // the argument's equals is used, and each element up to the match gets converted.
        if (object == null)
            for (i = 0; i < s; i++) {
                if (convertAt(i) == null)
                    return i;
            }
        else
            for (i = 0; i < s; i++) {
                if (object.equals(convertAt(i)))
                    return i;
            }
        return -1;
    }

    @Override
    public int lastIndexOf(Object object) {
        // Scans from the end, converting elements from the tail until a match is found.
        if (object == null)
            for (int i = source.size() - 1; i >= 0; i--) {
                if (convertAt(i) == null)
                    return i;
            }
        else
            for (int i = source.size() - 1; i >= 0; i--) {
                if (object.equals(convertAt(i)))
                    return i;
            }
        return -1;
    }

    @NonNull
    @Override
    public Iterator<VisibleType> iterator() {
        return listIterator();
    }

    @NonNull
    @Override
    public ListIterator<VisibleType> listIterator() {
        return listIterator(0);
    }

    @NonNull
    @Override
    public List<VisibleType> subList(int fromIndex, int toIndex) {
        // The sub-list's source and cache are sub-list views of this object's lists, so
        // conversions and removals made through it land in the same backing lists.
        return new LazyConvertedList<>(this.source.subList(fromIndex, toIndex), this.cache.subList(fromIndex, toIndex), this.converter);
    }

    /**
     * Create a new <code>LazyConvertedList</code> on top of the given source and cache lists.
     */
    private LazyConvertedList(List<InternalType> source, List<VisibleType> cache, Converter<VisibleType, InternalType> converter) {
        // Used by subList; takes an existing cache instead of building a null-filled one, so
        // values already converted are reused.
        this.source = source;
        this.cache = cache;
        this.converter = converter;
    }

    @NonNull
    @Override
    public ListIterator<VisibleType> listIterator(final int i) {
        // Both iterators start at the same position and are always advanced together, keeping each
        // source element and its cache slot at the same index.
        final ListIterator<InternalType> sourceIterator = source.listIterator(i);
        final ListIterator<VisibleType> cacheIterator = cache.listIterator(i);

        return new ListIterator<VisibleType>() {
            @Override
            public void add(VisibleType t) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean hasNext() {
                return sourceIterator.hasNext();
            }

            @Override
            public boolean hasPrevious() {
                return sourceIterator.hasPrevious();
            }

            @Override
            public VisibleType next() {
                // The index is read before advancing so the converted value is written back to the
                // matching cache slot; at nextIndex 3, the element at 3 is returned and cache slot
                // 3 is filled.
                int index = sourceIterator.nextIndex();
                VisibleType convertedValue = cacheIterator.next();
                InternalType internalValue = sourceIterator.next();
                if (convertedValue == null) {
                    convertedValue = converter.convert(internalValue);
                    cache.set(index, convertedValue);
                }
                return convertedValue;
            }

            @Override
            public int nextIndex() {
                return sourceIterator.nextIndex();
            }

            @Override
            public VisibleType previous() {
                // Mirror of next: previousIndex is taken before stepping back, so the write-back
                // goes to the slot of the element being returned.
                int index = sourceIterator.previousIndex();
                VisibleType convertedValue = cacheIterator.previous();
                InternalType internalValue = sourceIterator.previous();
                if (convertedValue == null) {
                    convertedValue = converter.convert(internalValue);
                    cache.set(index, convertedValue);
                }
                return convertedValue;
            }

            @Override
            public int previousIndex() {
                return sourceIterator.previousIndex();
            }

            @Override
            public void remove() {
                // Removes the last returned element from both lists so they stay aligned.
                sourceIterator.remove();
                cacheIterator.remove();
            }

            @Override
            public void set(VisibleType t) {
                throw new UnsupportedOperationException();
            }
        };
    }
}
