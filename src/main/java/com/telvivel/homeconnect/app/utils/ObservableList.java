/*
 * Wraps a backing List, forwards every List call to it, and publishes the list contents through a
 * lazily created BehaviorSubject after mutating calls. Reads go straight to the backing list and
 * never publish. Nothing is published until asObservable has been called once; after that, each
 * publishing mutation emits cloneToList of the backing list. observeWith layers on top: each
 * published snapshot restarts a merge of per-element trigger observables, and each trigger
 * emission recomputes a value from the whole list.
 */
package com.telvivel.homeconnect.app.utils;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

import static com.telvivel.homeconnect.app.utils.ListUtils.cloneToList;
import static com.telvivel.homeconnect.app.utils.ListUtils.mapToList;

public class ObservableList<E> implements List<E> {

    private final List<E> delegate;
    /**
     * Null until asObservable runs; notifyChanged checks it, so mutations made before then publish
     * nothing.
     */
    private BehaviorSubject<List<E>> subject = null;

    /**
     * The given list is used as is, not copied. Changes made to it directly, or through
     * getDelegate, subList or the iterators, are not published.
     */
    public ObservableList(final List<E> backend) {
        delegate = backend;
    }

    @Override
    public boolean add(final E e) {
        // Publishes only when the backing list reports a change, and the same holds for addAll,
        // remove(Object), removeAll, removeIf and retainAll. clear, set, the index-based add and
        // remove, replaceAll and sort always publish.
        final boolean didAdd = delegate.add(e);
        if (didAdd) {
            notifyChanged();
        }

        return didAdd;
    }

    @Override
    public boolean addAll(@NonNull final Collection<? extends E> c) {
        final boolean didAdd = delegate.addAll(c);
        if (didAdd) {
            notifyChanged();
        }

        return didAdd;
    }

    /**
     * Emptiness is judged on the emitted snapshot, while the triggers come from mapping the list's
     * current elements through triggerMapping with mapToList.
     */
    private <T> Observable<T> buildFlow(final Func1 triggerMapping, final Func1 observationMapping,
                                        final List _objs) {
        // With no elements there are no triggers to merge, so the observation value is produced
        // once directly; this gives subscribers of an empty list a value.
        if (_objs.isEmpty()) {
            final T value = invokeCallback(observationMapping, _objs);
            return Observable.just(value);
        }
        // Every emission from any element's trigger recomputes observationMapping; the trigger
        // value itself is not passed on.
        return Observable.merge(mapToList(this, triggerMapping)).map((trigger) -> invokeCallback(observationMapping, trigger));
    }

    @SuppressWarnings("unchecked")
    private <T> T invokeCallback(final Func1 toInvoke, final Object _params) {
        // The callback always receives this list, not _params, so it sees the contents at the
        // moment of the call.
        return (T) toInvoke.call(this);
    }

    /**
     * switchMap drops the previous element triggers whenever the list publishes a new snapshot.
     * Example: for [a, b], triggers for a and b are merged; after add(c), those are unsubscribed
     * and triggers for a, b and c are merged instead.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> observeWith(final Func1<E, Observable<?>> triggerMapping,
                                         final Func1<List<E>, T> observationMapping) {
        return asObservable().switchMap((lst) -> buildFlow(triggerMapping, observationMapping, lst));
    }

    public List<E> getDelegate() {
        return delegate;
    }

    private void notifyChanged() {
        if (subject != null) {
            subject.onNext(cloneToList(delegate));
        }
    }

    @Override
    public void clear() {
        // Publishes even when the list was already empty.
        delegate.clear();
        notifyChanged();
    }

    @Override
    public boolean contains(final Object obj) {
        return delegate.contains(obj);
    }

    @Override
    public boolean containsAll(@NonNull final Collection<?> c) {
        return delegate.containsAll(c);
    }

    /**
     * Equal to any List with the same elements in the same order, with nulls matching nulls; a
     * non-List gives false. Example: comparing [1, 2] with [1, 2, 3] leaves an element in the
     * other iterator, so the result is false.
     */
    @Override
    public boolean equals(final Object other) {
        boolean result = false;

        if (other instanceof List) {
            final ListIterator<E> e1 = listIterator();
            final ListIterator<?> e2 = ((List<?>) other).listIterator();
            while (e1.hasNext() && e2.hasNext()) {
                final E o1 = e1.next();
                final Object o2 = e2.next();
                if (!(o1 == null ? o2 == null : o1.equals(o2))) {
                    return false;
                }
            }

            result = !e1.hasNext() && !e2.hasNext();
        }

        return result;

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void forEach(final Consumer<? super E> action) {
        delegate.forEach(action);
    }

    @Override
    public E get(final int index) {
        return delegate.get(index);
    }

    @Override
    public int hashCode() {
        // Taken from the backing list, so it agrees with equals for lists with equal contents.
        return delegate.hashCode();
    }

    @Override
    public int indexOf(final Object obj) {
        return delegate.indexOf(obj);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    @NonNull
    public Iterator<E> iterator() {
        return delegate.iterator();
    }

    @Override
    public int lastIndexOf(final Object obj) {
        return delegate.lastIndexOf(obj);
    }

    @Override
    @NonNull
    public ListIterator<E> listIterator() {
        return delegate.listIterator();
    }

    /**
     * The subject is seeded with the current contents, so each new subscriber receives the latest
     * snapshot at once; later calls return the same subject.
     */
    public Observable<List<E>> asObservable() {
        if (subject == null) {
            subject = BehaviorSubject.create(cloneToList(delegate));
        }

        return subject;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public Stream<E> parallelStream() {
        return delegate.parallelStream();
    }

    @Override
    public boolean remove(final Object obj) {
        final boolean didRemoved = delegate.remove(obj);
        if (didRemoved) {
            notifyChanged();
        }

        return didRemoved;
    }

    @Override
    public boolean removeAll(@NonNull final Collection<?> c) {
        final boolean didRemove = delegate.removeAll(c);
        if (didRemove) {
            notifyChanged();
        }

        return didRemove;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean removeIf(final Predicate<? super E> filter) {
        final boolean didRemove = delegate.removeIf(filter);
        if (didRemove) {
            notifyChanged();
        }

        return didRemove;

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void replaceAll(final UnaryOperator<E> operator) {
        delegate.replaceAll(operator);
        notifyChanged();
    }

    @Override
    public boolean retainAll(@NonNull final Collection<?> c) {
        final boolean didRetain = delegate.retainAll(c);
        if (didRetain) {
            notifyChanged();
        }

        return didRetain;

    }

    @Override
    public E set(final int index, final E element) {
        // An out-of-range index throws from the backing list before anything is published; a
        // successful set publishes even if the element is unchanged.
        final E old = delegate.set(index, element);
        notifyChanged();

        return old;
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void sort(final Comparator<? super E> c) {
        delegate.sort(c);
        notifyChanged();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public Spliterator<E> spliterator() {
        return delegate.spliterator();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public Stream<E> stream() {
        return delegate.stream();
    }

    @Override
    @NonNull
    public List<E> subList(final int fromIndex, final int toIndex) {
        return delegate.subList(fromIndex, toIndex);
    }

    @Override
    @NonNull
    public Object[] toArray() {
        return delegate.toArray();
    }

    @Override
    @NonNull
    public ListIterator<E> listIterator(final int index) {
        return delegate.listIterator(index);
    }

    @Override
    @NonNull
    public <T> T[] toArray(@NonNull final T[] array) {
        return delegate.toArray(array);
    }

    @Override
    public void add(final int index, final E element) {
        delegate.add(index, element);
        notifyChanged();
    }

    @Override
    public boolean addAll(final int index, @NonNull final Collection<? extends E> c) {
        final boolean didAdd = delegate.addAll(index, c);
        if (didAdd) {
            notifyChanged();
        }

        return didAdd;
    }

    @Override
    public E remove(final int index) {
        final E old = delegate.remove(index);
        notifyChanged();

        return old;
    }
}
