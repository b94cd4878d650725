package com.telvivel.homeconnect.app.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Utility class that contains some methods that might be very handy when working with {@link List}s.
 */
public class ListUtils {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(ListUtils.class);

    /**
     * Maps a {@link Collection} of elems to another target collection {@code L}.
     */
    public static <L extends Collection<S>,T, S> L mapToCollection(final Class<L> target,
                                                                       final Iterable<T> elements, final Func1<T, S> function) {
        // Adapts the plain mapping function to the indexed form. The index is ignored.
        return mapIndexedInto(target, elements, new Func2<Integer, T, S>() {
            @Override
            public S call(Integer integer, T t) {
                return function.call(t);
            }
        });
    }


    /**
     * Maps a {@link Collection} of elems to an {@link ArrayList}.
     */
    public static <T, S> List<S> mapToList(final Iterable<T> elements, final Func1<T, S> function) {

        // A null iterable yields an empty list, because mapIndexedInto skips the loop.
        return mapToCollection(ArrayList.class, elements, function);
    }

    /**
     * Folds the elements with the given function, starting from a null accumulator.
     */
    @Nullable
    public static <T, R> R reduce(Iterable<T> input, Func2<T, R, R> function) {
        // The first call of function receives null as the accumulator. A null or empty input
        // returns null.
        R result = null;
        if (input != null) {
            for(T a : input) {
                result = function.call(a, result);
            }
        }
        return result;
    }
    /**
     * Removes duplicates from the given list.
     */
    public static <T> List<T> distinct(List<T> list) {
        // The result follows HashSet iteration order, not the input order. Duplicates are found by
        // equals and hashCode.
        HashSet<T> hs = new HashSet<>(list);
        List<T> listOfDistinct = listOf();
        listOfDistinct.addAll(hs);
        return listOfDistinct;
    }

    /**
     * Creates a list of sublists out of the given.
     */
    @Nullable
    public static <T> List<List<T>> partition(List<T> list, int chunkSize) {
        if (list != null) {
            List<List<T>> chunks = listOf();

            final int listSize = list.size();
            // Example: 10 items with chunkSize 3 give ceil(3.33) = 4 chunks: [0,3), [3,6), [6,9)
            // and [9,10).
            final double targetSize = (float) listSize / chunkSize;

            int lowerBound;
            int upperBound;
            double pageCount = Math.ceil(targetSize);

            for (int i = 0; i < pageCount; i++) {
                lowerBound = i * chunkSize;
                upperBound = lowerBound + chunkSize;

                if (upperBound > listSize) {
                    upperBound = listSize;
                }
                // Chunks are views of the input list, not copies.
                chunks.add(list.subList(lowerBound, upperBound));
            }
            return chunks;
        }
        // A null input gives null rather than an empty list.
        return null;
    }

    /**
     * Returns a copy of the given list without its first item.
     */
    public static <T> List<T> copyWithoutFirst(List<T> list) {
        List<T> dupe = cloneToList(list);
        if (dupe.size() > 0) {
            // Removes the first element equal to the item at index 0, which is that item itself.
            dupe.remove(firstOrNull(dupe));
        }
        return dupe;
    }

    /**
     * Returns the first {@code max} elements of a list that is longer than {@code max}, otherwise an empty list.
     */
    public static <T> List<T> firstN(List<T> list, int max) {
        // Returns a view of the input only when it has more than max items. A list of exactly max
        // items, max <= 0 or a null list give a new empty list.
        if (list != null && list.size() > max && max > 0)
            return list.subList(0, max);
        return listOf();
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toTypedArray(@NonNull List<T> list, @NonNull Class<T[]> givenClass) {

        // The array is allocated with the exact size, so toArray fills it in place and returns it.
        Object givenArray = Array.newInstance(givenClass.getComponentType(), list.size());
        Object toPut = givenClass.cast(givenArray);

        return list.toArray((T[]) toPut);
    }

    /**
     * Returns true if all items in the iterable match the given predicate or the iterable is empty.
     */
    public static <T> boolean allMatch(Iterable<T> iterable, Func1<T, Boolean> predicate) {
        // A null iterable is not accepted here, unlike in anyMatch.
        for(T a : iterable) {
            if (!predicate.call(a)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if any of the elems of the given {@link Iterable} qualify as true for the given {@link Func1}.
     */
    public static <T> boolean anyMatch(final Iterable<T> elements, final Func1<T, Boolean> function) {
        if (elements != null) {
            for(T crrnt : elements) {
                if (function.call(crrnt)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends all items of the second list to the first one and returns the first one.
     */
    public static <T> List<T> appendAll(List<T> target, List<T> appended) {
        target.addAll(appended);
        return target;
    }

    /**
     * Combines all datafields into one {@link List}.
     */
    public static <T> List<T> flatten(Iterable<? extends Collection<T>> stuff) {
        List<T> flattenedList = listOf();
        for (Collection<T> crrnt : stuff) {
            flattenedList.addAll(crrnt);
        }
        return flattenedList;
    }

    /**
     * Create a clone of the {@link Collection} given by the second argument, containing all elements
     * from the original in a new {@code L}.
     */
    @Nullable
    public static <T, L extends Collection<T>> L cloneToCollectionOf(Class<L> targetClass, Collection<T> collection) {
        L target = null;
        try {
            // A failure while instantiating or filling is logged and yields null, so callers
            // receive null instead of an exception.
            target = ObjectUtils.newInstance(targetClass);
            target.addAll(collection);
        } catch (Exception e) {
            logger.debug("Could not copy collection. Error: {}", e.getMessage());
        }
        return target;
    }

    /**
     * Create a clone of the {@link Collection} as a {@link ArrayList}.
     */
    public static <T> Collection<T> cloneToCollection(Collection<T> collection) {
        return cloneToCollectionOf(ArrayList.class, collection);
    }

    /**
     * Safely creates a clone from the given {@link List} as a {@link ArrayList}.
     */
    public static <T> List<T> cloneToList(List<T> list) {
        return cloneToCollectionOf(ArrayList.class, list);
    }

    /**
     * Replaces the content of {@code destination} with the items of {@code source}.
     */
    public static <T> void overwrite(List<T> source, List<T> destination) {
        destination.clear();
        destination.addAll(source);
    }

    /**
     * Create a new {@link List} containing all inputs.
     */
    @SafeVarargs
    public static <T> List<T> listOf(final T... elements) {
        // Returns a growable ArrayList, so callers may add to it.
        ArrayList<T> result = new ArrayList<>(elements.length);
        Collections.addAll(result, elements);
        return result;
    }

    /**
     * Creates an unmodifiable copy of the given list, falling back to an {@link ArrayList} copy
     * if the list's own class cannot be used.
     */
    public static <E> List<E> unmodifiableCopy(List<E> source) {
        // Tries the source's own class first to keep its kind of list. A null from a failed copy
        // triggers the ArrayList fallback.
        List<E> copy = ListUtils.cloneToCollectionOf(source.getClass(), source);
        if (copy == null) {
            copy = ListUtils.cloneToList(source);
        }
        return Collections.unmodifiableList(copy);
    }

    /**
     * Removes the first {@code count} elements from a list
     */
    public static <T> List<T> dropFirst(List<T> list, int count) {
        // A count equal to the size, a negative count or a null list give a new empty list.
        // Otherwise the result is a view of the input.
        if (list != null && list.size() > count && count >= 0) {
            return list.subList(count, list.size());
        }
        return listOf();
    }

    @SuppressWarnings("unchecked")
    public static <L extends Collection<T>, T> L filterInto(Class<L> clazz, Iterable<T> elements, Func1<T, Boolean> function) {
        // A null iterable yields an empty collection.
        L filtered = ObjectUtils.newInstance(clazz);
        if (elements != null) {
            for (T crrnt : elements) {
                if (function.call(crrnt)) {
                    filtered.add(crrnt);
                }
            }
        }
        return filtered;
    }

    /**
     * Filters all elems in the {@link Collection} matching the given predicate into a new {@link List}.
     */
    public static <T> List<T> filterToList(final Iterable<T> elements, final Func1<T, Boolean> function) {
        return filterInto(ArrayList.class, elements, function);
    }

    @SuppressWarnings("unchecked")
    public static <L extends Collection<S>, T, S> L mapNonNullInto(Class<L> clazz, Iterable<T> elements, Func1<T, S> function) {
        L filtered = ObjectUtils.newInstance(clazz);
        // The iterable must not be null here. Only null results of function are dropped.
        for (T crrnt : elements) {
            S result = function.call(crrnt);
            if (result != null) {
                filtered.add(result);
            }
        }

        return filtered;
    }

    public static <T, S> List<S> mapNonNullToList(final Iterable<T> elements, final Func1<T, S> function) {
        return mapNonNullInto(ArrayList.class, elements, function);
    }

    /**
     * Returns the <code>first</code> item that matches the given <code>predicate</code> or null.
     */
    public static <T> T findFirst(@Nullable Iterable<T> input, Func1<T, Boolean> predicate) {
        if (input != null) {
            for(T a : input) {
                if (predicate.call(a)) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * Same as {@link #flatMapToList(Iterable, Func1)}, but skips null results of the function.
     */
    public static <T, S> List<S> flatMapNullSafe(Iterable<T> input, Func1<T, Collection<S>> function) {
        List<S> result = new ArrayList<>();
        if (input != null) {
            for(T item : input) {
                Collection<S> elem = function.call(item);
                // Null results are skipped. In flatMapToList a null result would reach addAll.
                if (elem != null) {
                    result.addAll(elem);
                }
            }
        }
        return result;
    }
    /**
     * Returns a list from applying the flatMap operation on each element in the given input.
     * Empty list if no elems.
     * @param input items to apply the operation on.
     * @param function function to apply
     * @param <T> input type
     * @param <S> elem type.
     * @return flat list of elems
     */
    public static <T, S> List<S> flatMapToList(Iterable<T> input, Func1<T, Collection<S>> function) {
        List<S> result = new ArrayList<>();
        if (input != null) {
            for(T item : input) {
                // A null collection from function is not tolerated here, because addAll rejects null.
                // flatMapNullSafe skips such results.
                result.addAll(function.call(item));
            }
        }
        return result;
    }

    /**
     * Returns the item at the given index or null if the index is out of bounds(whether negative or >= size)
     */
    @Nullable
    public static <T> T getOrNull(List<T> input, int index) {
        if (isValidIndex(input, index)) {
            return input.get(index);
        }
        return null;
    }

    public static boolean isValidIndex(List<?> input, int index) {
        return input != null && index >= 0 && index < input.size();
    }

    /**
     * Returns null for a null or empty input, and also when the first element itself is null.
     */
    public static <T> T firstOrNull(Iterable<T> input) {
        if (input != null) {
            Iterator<T> iterator = input.iterator();
            if (iterator.hasNext())
                return iterator.next();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <L extends Collection<S>, T, S> L mapIndexedInto(Class<L> clazz, Iterable<T> elements, Func2<Integer, T, S> function) {
        L result = ObjectUtils.newInstance(clazz);
        if (elements != null) {

            int index = 0;
            for (T crrnt : elements) {
                // The index counts from 0 in iteration order.
                result.add(function.call(index++, crrnt));
            }
        }
        return result;
    }
    /**
     * Maps the given {@code List<T>} to a {@code List<S>} using both the element and its <code>index</code>
     */
    public static <T, S> List<S> mapIndexedToList(final Iterable<T> elements, final Func2<Integer, T, S> function) {
        return mapIndexedInto(ArrayList.class, elements, function);
    }

    public static boolean isNullOrEmpty(@Nullable Collection<?> input) {
        return input == null || input.size() == 0;
    }

    public static <T> T last(Iterable<T> input) {
        // Walks the whole iterable, and input must not be null. Returns null when it is empty.
        final Iterator<T> iterator = input.iterator();
        T last = null;
        while(iterator.hasNext()) {
            last = iterator.next();
        }
        return last;
    }
}
