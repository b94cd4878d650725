/*
 * Models a value that is either a failure (Left) or a result (Right), with helpers to build,
 * change and consume it. The try-catch helpers put a block's return value in Right and a thrown
 * Exception in Left, while other Throwables still propagate. map and mapLeft change only their own
 * side, and fold and handle branch on the side.
 */
package com.quatato.android.domain.monads

import kotlinx.coroutines.CoroutineScope

/**
 * Both type parameters are covariant and each case fixes the other side to Nothing, so Right(1)
 * already is an Either<String, Int> without casts.
 */
sealed class Either<out L, out R> {

    data class Right<out R>(val right: R) : Either<Nothing, R>()

    data class Left<out L>(val left: L) : Either<L, Nothing>()

    companion object {
        fun <L> ofLeft(failure: L): Either<L, Nothing> = Left(failure)
        fun <R> ofRight(result: R): Either<Nothing, R> = Right(result)
    }
}

suspend inline fun <T> CoroutineScope.blockingTryCatch(crossinline block: suspend () -> T): Either<Exception, T> =
    try {
        Either.Right(block())
    } catch (e: Exception) {
        Either.Left(e)
    }

inline fun <L, R, T> Either<L, R>.fold(crossinline leftOp: (L) -> T, crossinline rightOp: (R) -> T): T =
    when (this) {
        is Either.Left -> leftOp(left)
        is Either.Right -> rightOp(right)
    }

/**
 * A Left comes back unchanged, because as Either<L, Nothing> it already fits Either<L, T>.
 */
inline fun <L, R, T> Either<L, R>.map(crossinline f: (R) -> T): Either<L, T> =
    when (this) {
        is Either.Left -> this
        is Either.Right -> Either.Right(f(right))
    }

inline fun <L, R, T> Either<L, R>.mapLeft(crossinline f: (L) -> T): Either<T, R> =
    when (this) {
        is Either.Left -> Either.Left(f(left))
        is Either.Right -> this
    }

inline fun <T> runCatching(block: () -> T): Either<Exception, T> {
    return try {
        Either.Right(block())
    } catch (e: Exception) {
        Either.Left(e)
    }
}

/**
 * Runs [ifLeft] on a failure or [ifRight] on a result.
 */
inline fun <L, R> Either<L, R>.handle(ifLeft: (L) -> Unit, ifRight: (R) -> Unit) {
    when (this) {
        is Either.Left -> ifLeft(left)
        is Either.Right -> ifRight(right)
    }
}

/**
 * [runCatching] for suspending blocks.
 */
suspend inline fun <T> suspendRunCatching(crossinline block: suspend () -> T): Either<Exception, T> =
    try {
        Either.Right(block())
    } catch (e: Exception) {
        Either.Left(e)
    }
