/*
 * Combines Boolean and list observables with combineLatest, wraps collections in ObservableList or
 * ObservableMap, and adds small operators for negation and truncation. The combining helpers emit
 * only after every source has produced a value, then again on each later source emission. The
 * varargs forms turn their arguments into a list and call the list forms.
 */
package com.telvivel.homeconnect.app.utils;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import static com.telvivel.homeconnect.app.utils.ListUtils.listOf;
import static com.telvivel.homeconnect.app.utils.ListUtils.mapNonNullToList;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Arrays.asList;

/**
 * Collection of helper methods for Reactive extensions.
 */
public class RxUtils {

    /**
     * Emits true only if every latest value is TRUE; a null or false from any source makes the
     * result false.
     */
    public static Observable<Boolean> andAll(final List<Observable<Boolean>> os) {
        return Observable.combineLatest(os,
                            (toArray) -> {
                                final Boolean result;
                                boolean allTrue = true;

                                for (Object a : toArray) {
                                    if (!TRUE.equals(a)) {
                                        allTrue = false;
                                        break;
                                    }
                                }

                                result = allTrue;

                                return result;
                            });
    }

    @SafeVarargs
    public static Observable<Boolean> andAllOf(final Observable<Boolean>... os) {
        return andAll(asList(os));
    }

    @SuppressWarnings("unchecked")
    public static <T, R> Observable<R> zipList(final List<Observable<T>> os,
                                               final Func1<List<T>, R> mapper) {
        // With no sources, the mapper is applied once to an empty list, so subscribers still get a
        // value.
        if (os.isEmpty()) {
            return Observable.just(mapper.call(listOf()));
        } else {
            // The latest values arrive as an array in the order of os and are viewed as a list for
            // the mapper.
            return Observable.combineLatest(os, (a) -> mapper.call(asList((T[]) a)));
        }
    }

    public static <T> Observable<T> filterNotEqual(final Observable<T> src, final T t) {
        // Passes items until the first one equal to t, then completes, so later items are never
        // emitted; a null item throws at equals.
        return src.takeWhile((item) -> !item.equals(t));
    }

    /**
     * Joins the latest lists in the order of os; no sources gives one empty list.
     */
    public static <T> Observable<List<T>> concatLists(final List<Observable<List<T>>> os) {
        return zipList(os, (listOfLists) -> {
            final List<T> result = listOf();

            for (final List<T> l : listOfLists) {
                result.addAll(l);
            }

            return result;
        });
    }

    @SafeVarargs
    public static <T> Observable<List<T>> concatListsOf(final Observable<List<T>>... os) {
        return concatLists(asList(os));
    }

    /**
     * Turns a list of Observables of Type E into a single Observable which holds a list of Type E.
     * @return Observable. If input list is empty, the returned Observable holds an empty list -
     * otherwise it is comparable to single-Observable-list
     */
    public static <E> Observable<List<E>> toListObservable(final List<Observable<E>> inputs) {
        // Elements go through mapNonNullToList with IdentityFunction, so the values themselves are
        // not transformed.
        return zipList(inputs, list -> mapNonNullToList(list, IdentityFunction.instance));
    }

    public static Observable<Boolean> not(final Observable<Boolean> b) {
        // A null value stays null instead of being negated.
        return b.map((a) -> a != null ? !a : null);
    }

    public static Observable<Boolean> orAll(final List<Observable<Boolean>> o) {
        final Observable<Boolean> result;
        // A null or empty list emits a single FALSE. Otherwise the result is true once any latest
        // value is TRUE, and nulls count as false.
        if (o != null && !o.isEmpty()) {
            result = Observable.combineLatest(o,
                                  (toArray) -> {
                                      final Boolean b;
                                      boolean anyTrue = false;

                                      for (Object a : toArray) {
                                          if (TRUE.equals(a)) {
                                              anyTrue = true;
                                              break;
                                          }
                                      }

                                      if (anyTrue) {
                                          b = TRUE;
                                      } else {
                                          b = FALSE;
                                      }

                                      return b;
                                  });
        } else {
            result = Observable.just(FALSE);
        }

        return result;
    }

    @SafeVarargs
    public static Observable<Boolean> orAllOf(final Observable<Boolean>... os) {
        return orAll(asList(os));
    }

    /**
     * Wraps m itself, not a copy, so changes made directly to m are not published.
     */
    public static <K, V> ObservableMap<K, V> toObservableMap(final Map<K, V> m) {
        return new ObservableMap<>(m);
    }

    public static <E> ObservableList<E> toObservableList(final List<E> l) {
        return new ObservableList<>(l);
    }

}
