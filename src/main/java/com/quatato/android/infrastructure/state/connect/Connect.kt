/*
 * Extension functions that link a StateStore either to a delegated property holding a selected
 * value or to a chain of Connectable stages: distinct, filter, debounce, map and mapNotNull. Each
 * stage subscribes to its upstream only when its own subscribe is called, keeps the last value it
 * passed on in value, and hands disconnect to its upstream. Disconnecting the outermost stage
 * therefore walks back down to the store subscription. Nothing reaches the store until subscribe
 * is called on the last stage of a chain.
 */
@file:JvmName("Connect")

package com.quatato.android.infrastructure.state.connect

import com.quatato.ServiceLocator
import com.quatato.android.domain.state.StateStore
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <S, T> StateStore<S>.connectProperty(selector: (S) -> T):
    ReadOnlyProperty<Any?, ValueConnection<T>> = ConnectProperty(this, selector)

/**
 * Only a Disconnectable receiver acts; null or any other value does nothing.
 */
fun Any?.disconnect() {
    when (this) {
        is Disconnectable -> disconnect()
    }
}

fun <S> StateStore<S>.connectObservable(): Connectable<S> = ConnectedObservable(this)

/**
 * The default dispatcher is taken from ServiceLocator's epics middleware each time the default is
 * used.
 */
fun <T> Connectable<T>.debounce(
    waitInMillis: Long = 100,
    dispatcher: CoroutineDispatcher = ServiceLocator.getEpicsMiddleware().dispatcher()
): Connectable<T> = DebouncedObservable(this, waitInMillis, dispatcher)

/**
 * Drops a value equal to the last one passed on; because value starts as null, a first emission of
 * null is dropped too.
 */
fun <T> Connectable<T>.distinct(): Connectable<T> = object : Connectable<T> {

    override var value: T? = null
        private set

    override fun subscribe(next: (T) -> Unit): Connectable<T> {
        this@distinct.subscribe {
            if (value != it) {
                value = it
                next(it)
            }
        }
        return this
    }

    override fun disconnect() {
        this@distinct.disconnect()
    }
}

/**
 * A value that fails the predicate leaves value at the last accepted one.
 */
fun <T> Connectable<T>.filter(predicate: (T) -> Boolean): Connectable<T> = object :
    Connectable<T> {

    override var value: T? = null
        private set

    override fun subscribe(next: (T) -> Unit): Connectable<T> {
        this@filter.subscribe {
            if (predicate(it)) {
                value = it
                next(it)
            }
        }
        return this
    }

    override fun disconnect() = this@filter.disconnect()
}

fun <T, R> Connectable<T>.map(mapper: (T) -> R): Connectable<R> = MappedObservable(this, mapper)

fun <T, R> Connectable<T>.mapNotNull(mapper: (T) -> R): Connectable<R> = MappedNotNullObservable(this, mapper)

private class ConnectProperty<S, T>(
    private val store: StateStore<S>,
    private val selector: (S) -> T
) : ReadOnlyProperty<Any?, ValueConnection<T>> {

    private inner class SelectedValueConnection : ValueConnection<T> {

        /**
         * Every state change reruns the selector and replaces value, with no equality check.
         */
        private val subscription = store.subscribe(object : StateStore.StateListener<S> {
            override fun onStateChanged(state: S & Any) {
                value = selector(state)
            }
        })

        override var value = selector(store.state)
            private set

        override fun disconnect() = subscription.unsubscribe()
    }

    // Built with the delegate itself, so the store is subscribed as soon as the property is
    // declared, and every read returns this same connection.
    private val subscription = SelectedValueConnection()

    override fun getValue(thisRef: Any?, property: KProperty<*>): ValueConnection<T> = subscription
}

private class ConnectedObservable<S>(
    private val store: StateStore<S>
) : Connectable<S> {

    override var value: S? = null
        private set

    /**
     * Set to null after unsubscribing, so a second disconnect does nothing.
     */
    private var subscription: StateStore.Subscription? = null

    override fun subscribe(next: (S) -> Unit): Connectable<S> {
        subscription = store.subscribe(object : StateStore.StateListener<S> {
            override fun onStateChanged(state: S & Any) {
                value = state
                next(state)
            }
        })
        return this
    }

    override fun disconnect() {
        subscription?.unsubscribe()
        subscription = null
    }
}

private class DebouncedObservable<T>(
    private val source: Connectable<T>,
    private val waitInMillis: Long,
    dispatcher: CoroutineDispatcher
) : Connectable<T> {

    private val scope = CoroutineScope(dispatcher)

    override var value: T? = null
        private set

    override fun subscribe(next: (T) -> Unit): Connectable<T> {
        source.subscribe {
            // A value equal to the pending one is ignored. Each new value starts its own wait, and
            // after the wait it is emitted only if value still equals it. With a 100 ms wait, A at
            // 0 ms and then B at 50 ms: A's coroutine sees B at 100 ms and stays silent, while B
            // is emitted at 150 ms.
            if (value == it) return@subscribe
            value = it
            scope.launch {
                delay(waitInMillis)
                // Only emit if no newer value arrived while waiting
                if (value == it) {
                    next(it)
                }
            }
        }
        return this
    }

    override fun disconnect() {
        source.disconnect()
    }
}

private class MappedObservable<T, R>(
    private val source: Connectable<T>,
    private val mapper: (T) -> R
) : Connectable<R> {

    override var value: R? = null
        private set

    override fun subscribe(next: (R) -> Unit): Connectable<R> {
        source.subscribe {
            // Inside apply, this is the mapped result, which is stored and then forwarded.
            mapper(it).apply {
                value = this
                next(this)
            }
        }
        return this
    }

    override fun disconnect() {
        source.disconnect()
    }

}

private class MappedNotNullObservable<T, R>(
    private val source: Connectable<T>,
    private val mapper: (T) -> R
) : Connectable<R> {

    override var value: R? = null
        private set

    override fun subscribe(next: (R) -> Unit): Connectable<R> {
        source.subscribe {
            // Null results are dropped and value keeps its previous result; mapper is called a
            // second time to produce the value that is forwarded.
            if (mapper(it) != null) {
                mapper(it).apply {
                    value = this
                    next(this)
                }
            }
        }
        return this
    }

    override fun disconnect() {
        source.disconnect()
    }

}
