/*
 * Fixes one argument of a two- or three-argument function and returns a function of the remaining
 * arguments, and wraps functions of one to three arguments with a cache keyed by the argument, a
 * Pair or a Triple. The placeholder holders carry no data; they only let callers name the types of
 * unbound positions. Caching goes through getOrPut, so a null result counts as absent and is
 * recomputed on every call. The sized variants create a HashMap that is never trimmed.
 */
package com.quatato.android.infrastructure.util

/**
 * Initial capacity that the sized memoize helpers pass to HashMap.
 */
private const val DEFAULT_CACHE_SIZE = 256

/**
 * Used as a default so an unbound position can be typed explicitly, e.g. placeholder<Int>().
 */
fun <T> placeholder(): TypeParameterHolder<T> = TypeParameterHolder()

/**
 * Example: bindSecond(f, p2 = 3)(x) calls f(x, 3); p2 is passed by name because partial1 comes
 * before it.
 */
fun <P1, P2, R> bindSecond(
    f: (P1, P2) -> R,
    partial1: TypeParameterHolder<P1> = placeholder(),
    p2: P2,
): (P1) -> R = { f(it, p2) }

fun <P1, P2, R> bindFirst(
    f: (P1, P2) -> R,
    p1: P1,
    partial2: TypeParameterHolder<P2> = placeholder(),
): (P2) -> R = { f(p1, it) }


fun <P1, P2, P3, R> bindLast(
    f: (P1, P2, P3) -> R,
    partial1: TypeParameterHolder<P1> = placeholder(),
    partial2: TypeParameterHolder<P2> = placeholder(),
    p3: P3,
): (P1, P2) -> R = { p1Arg, p2Arg -> f(p1Arg, p2Arg, p3) }


/**
 * Example: bindMiddle(f, p2 = y) yields (a, c) -> f(a, y, c).
 */
fun <P1, P2, P3, R> bindMiddle(
    f: (P1, P2, P3) -> R,
    partial1: TypeParameterHolder<P1> = placeholder(),
    p2: P2,
    partial3: TypeParameterHolder<P3> = placeholder(),
): (P1, P3) -> R = { p1Arg: P1, p3Arg: P3 -> f(p1Arg, p2, p3Arg) }

fun <P1, P2, P3, R> bindFirstOfThree(
    f: (P1, P2, P3) -> R,
    p1: P1,
    partial2: TypeParameterHolder<P2> = placeholder(),
    partial3: TypeParameterHolder<P3> = placeholder(),
): (P2, P3) -> R = { p2Arg, p3Arg -> f(p1, p2Arg, p3Arg) }


/** this does not memoize nulls */
fun <A, R> memoizeWithSize(
    f: (A) -> R,
    cacheSize: Int = DEFAULT_CACHE_SIZE,
): (A) -> R = memoize(f, HashMap<A, R>(cacheSize))


/** this does not memoize nulls */
fun <A, R> memoize(
    f: (A) -> R,
    cache: MutableMap<A, R>,
): (A) -> R = { args ->
    cache.getOrPut(args) { f(args) }
}

/** this does not memoize nulls */
fun <A, B, R> memoizeBiWithSize(
    f: (A, B) -> R,
    cacheSize: Int = DEFAULT_CACHE_SIZE,
): (A, B) -> R = memoizeBi(f, HashMap(cacheSize))


/** this does not memoize nulls */
fun <A, B, R> memoizeBi(
    f: (A, B) -> R,
    cache: MutableMap<Pair<A, B>, R>,
): (A, B) -> R = { a, b ->
    val twoArgs = a to b
    cache.getOrPut(twoArgs) { f(a, b) }
}

/** this does not memoize nulls */
fun <A, B, C, R> memoizeTriWithSize(
    f: (A, B, C) -> R,
    cacheSize: Int = DEFAULT_CACHE_SIZE,
): (A, B, C) -> R = memoizeTri(f, HashMap(cacheSize))

/** this does not memoize nulls */
fun <A, B, C, R> memoizeTri(
    f: (A, B, C) -> R,
    cache: MutableMap<Triple<A, B, C>, R>,
): (A, B, C) -> R = { a, b, c ->
    val threeArgs = Triple(a, b, c)
    cache.getOrPut(threeArgs) { f(a, b, c) }
}
