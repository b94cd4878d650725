/*
 * Wraps a backing Map, forwards every Map call to it, and publishes copyToHashMap of its contents
 * through a BehaviorSubject after mutating calls; reads never publish. asObservable creates the
 * subject and holds it both weakly and strongly, and notifyChanged reaches it through the weak
 * reference. observeWith builds on this: each published snapshot restarts a merge of trigger
 * observables made from the current entries, and every trigger emission recomputes a value from
 * the whole map.
 */
package com.telvivel.homeconnect.app.utils;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

import static com.telvivel.homeconnect.app.utils.ListUtils.mapToList;
import static com.telvivel.homeconnect.app.utils.MapUtils.copyToHashMap;

public class ObservableMap<K, V> implements Map<K, V> {

    /**
     * Used as given, not copied. Changes made to it directly, or through entrySet, keySet, values
     * or getDelegate, are not published.
     */
    private final Map<K, V> delegate;
    /**
     * Weak view of the subject; subjectHolder keeps it reachable for as long as this map lives, so
     * later changes keep reaching existing subscribers.
     */
    private WeakReference<BehaviorSubject<Map<K, V>>> subjectRef;
    private BehaviorSubject<Map<K, V>> subjectHolder;

    public ObservableMap(final Map<K, V> backend) {
        delegate = backend;
    }

    /**
     * Triggers come from the map's current entry set, not from the snapshot parameter. Unlike
     * ObservableList, there is no empty case: with no entries nothing is merged, so no value is
     * produced for that snapshot.
     */
    private <T> Observable<T> buildFlow(final Func1 triggerMapping, final Func1 observationMapping,
                                        final Map _objs) {
        return Observable.merge(mapToList(entrySet(), triggerMapping)).map((trigger) -> invokeCallback(observationMapping, trigger));
    }

    @SuppressWarnings("unchecked")
    private <T> T invokeCallback(final Func1 toInvoke, final Object _params) {
        // The callback always receives this map itself, not _params.
        return (T) toInvoke.call(this);
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> observeWith(final Func1<Entry<K, V>, Observable<?>> triggerMapping,
                                         final Func1<Map<K, V>, T> observationMapping) {
        // switchMap unsubscribes the previous entries' triggers on each new snapshot. Example:
        // with entries for a and b, both triggers are merged; after put(c, v), the triggers for a,
        // b and c are merged instead.
        return asObservable().switchMap((m) -> buildFlow(triggerMapping, observationMapping, m));
    }

    public Map<K, V> getDelegate() {
        return delegate;
    }

    /**
     * Does nothing before asObservable has run, since subjectRef is still null then.
     */
    private void notifyChanged() {
        final BehaviorSubject<Map<K, V>> subject = subjectRef != null ? subjectRef.get() : null;
        if (subject != null) {
            subject.onNext(copyToHashMap(delegate));
        }
    }

    @Override
    public void clear() {
        delegate.clear();
        notifyChanged();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public V compute(final K key,
                     final BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        // compute, computeIfAbsent, computeIfPresent, merge, put, putAll, putIfAbsent,
        // remove(key), replace(key, value) and replaceAll all publish even when nothing changed,
        // for example putIfAbsent on a key that already exists.
        final V result = delegate.compute(key, remappingFunction);
        notifyChanged();

        return result;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public V computeIfAbsent(final K key, final Function<? super K, ? extends V> mappingFunction) {
        final V result = delegate.computeIfAbsent(key, mappingFunction);
        notifyChanged();

        return result;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public V computeIfPresent(final K key,
                              final BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        final V result = delegate.computeIfPresent(key, remappingFunction);
        notifyChanged();

        return result;
    }

    @Override
    public boolean containsKey(final Object key) {
        return delegate.containsKey(key);
    }

    @Override
    public boolean containsValue(final Object value) {
        return delegate.containsValue(value);
    }

    @NonNull
    @Override
    public Set<Entry<K, V>> entrySet() {
        return delegate.entrySet();
    }

    /**
     * Follows the Map equality rule: same size and, for each entry here, an equal value in the
     * other map. A null value needs the other map to hold the key with null; for example, {a=null}
     * against {b=null} has equal size but fails, because the other map lacks key a. A
     * ClassCastException or NullPointerException from the other map's lookups counts as not equal.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(final Object other) {
        if (!(other instanceof Map)) {
            return false;
        }

        final Map<K, V> m2 = (Map<K, V>) other;
        if (m2.size() != size()) {
            return false;
        }

        try {
            for (final Entry<K, V> entry : entrySet()) {
                final K key = entry.getKey();
                final V value = entry.getValue();
                if (value == null) {
                    if (!(m2.get(key) == null && m2.containsKey(key))) {
                        return false;
                    }
                } else {
                    if (!value.equals(m2.get(key))) {
                        return false;
                    }
                }
            }
        } catch (final ClassCastException unused) {
            return false;
        } catch (final NullPointerException unused) {
            return false;
        }

        return true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void forEach(final BiConsumer<? super K, ? super V> action) {
        delegate.forEach(action);
    }

    @Override
    public V get(final Object obj) {
        return delegate.get(obj);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public V getOrDefault(final Object key, final V defaultValue) {
        return delegate.getOrDefault(key, defaultValue);
    }

    /**
     * When no subject exists or the weak reference has been cleared, creates a new subject seeded
     * with the current contents and stores it in both fields. Otherwise the existing subject is
     * returned, so subscribers share it and receive the latest snapshot on subscribe.
     */
    public Observable<Map<K, V>> asObservable() {
        BehaviorSubject<Map<K, V>> subject = subjectRef != null ? subjectRef.get() : null;
        if (subject == null) {
            subject = BehaviorSubject.create(copyToHashMap(delegate));
            subjectRef = new WeakReference<>(subject);
            subjectHolder = subject;
        }

        return subject;
    }

    @Override
    public int hashCode() {
        // Taken from the backing map, so equal maps hash alike.
        return delegate.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @NonNull
    @Override
    public Set<K> keySet() {
        return delegate.keySet();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public V merge(final K key,
                   final V value,
                   final BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
        final V result = delegate.merge(key, value, remappingFunction);
        notifyChanged();

        return result;
    }

    @Override
    public V put(final K key, final V value) {
        final V result = delegate.put(key, value);
        notifyChanged();

        return result;
    }

    @Override
    public void putAll(@NonNull final Map<? extends K, ? extends V> m1) {
        delegate.putAll(m1);
        notifyChanged();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public V putIfAbsent(final K key, final V value) {
        final V res = delegate.putIfAbsent(key, value);
        notifyChanged();

        return res;
    }

    @Override
    public V remove(final Object key) {
        final V result = delegate.remove(key);
        notifyChanged();

        return result;

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean remove(final Object key, final Object value) {
        // Publishes only on an actual removal; replace(key, oldValue, newValue) follows the same
        // rule.
        final boolean didRemove = delegate.remove(key, value);
        if (didRemove) {
            notifyChanged();
        }

        return didRemove;

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public V replace(final K key, final V value) {
        final V old = delegate.replace(key, value);
        notifyChanged();

        return old;

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean replace(final K key, final V oldValue, final V newValue) {
        final boolean didReplace = delegate.replace(key, oldValue, newValue);
        if (didReplace) {
            notifyChanged();
        }

        return didReplace;

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void replaceAll(final BiFunction<? super K, ? super V, ? extends V> fun) {
        delegate.replaceAll(fun);
        notifyChanged();
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @NonNull
    @Override
    public Collection<V> values() {
        return delegate.values();
    }
}
