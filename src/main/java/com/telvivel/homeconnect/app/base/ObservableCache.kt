/*
 * Keeps one shared, replaying observable per string key, built from the caller's factory on the
 * first request for that key. The subscriptions made when each source connects are stored beside
 * it, so that they can be released for one key or for all keys.
 */
package com.telvivel.homeconnect.app.base

import rx.Observable
import rx.Subscription
import rx.functions.Action1
import java.util.concurrent.ConcurrentHashMap

class ObservableCache {

    private val cache: MutableMap<String, Pair<Observable<*>, MutableList<Subscription>>> = ConcurrentHashMap()

    /**
     * A null factory result caches an empty observable. The source connects on its first
     * subscriber, and later subscribers get the last value. The cast is unchecked, so callers must
     * use the T that first created the key.
     */
    fun <T> getOrCreate(key: String, defaultFunction: () -> Observable<T>?): Observable<T> {
        return cache.getOrPut(key) {
            val subscriptions = mutableListOf<Subscription>()

            // the shared source's connection subscriptions are collected so they can be released later
            val obs = defaultFunction()?.replay(1)?.autoConnect(1, SubscriptionCollector<T>(subscriptions))?.asObservable() ?: Observable.empty<T>()

            Pair(obs, subscriptions)
        }.first as Observable<T>
    }

    fun unsubscribeAll() {
        cache.values.flatMap { it.second }.forEach { it.unsubscribe() }
        // Clearing after unsubscribing makes the next getOrCreate for any key build a fresh
        // source.
        cache.clear()
    }

    fun unsubscribe(key: String) {
        cache.remove(key)?.second?.forEach { it.unsubscribe() }
    }

    fun find(key: String): Observable<*>? {
        return cache[key]?.first
    }

    fun isCached(key: String): Boolean {
        return cache.containsKey(key)
    }

    private class SubscriptionCollector<T>(private val list: MutableList<Subscription>) : Action1<Subscription> {
        override fun call(subscription: Subscription) {
            list.add(subscription)
        }
    }
}
