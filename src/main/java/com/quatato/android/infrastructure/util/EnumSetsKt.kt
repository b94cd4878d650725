/*
 * Helpers build, subtract and test EnumSets of one enum type, and the ones that return a set
 * always build a new one instead of changing the receiver.
 */
package com.quatato.android.infrastructure.util

import java.util.EnumSet

inline fun <T : Enum<T>> T.and(other: T): EnumSet<T> = EnumSet.of(this, other)
/**
 * The added element goes first because EnumSet.of takes one required element before the spread
 * rest.
 */
inline fun <reified T : Enum<T>> EnumSet<T>.and(other: T): EnumSet<T> = EnumSet.of(other, *this.toTypedArray())
inline fun <T : Enum<T>> EnumSet<T>.except(other: EnumSet<T>): EnumSet<T> = EnumSet.copyOf(this).apply { removeAll(other) }
inline fun <T : Enum<T>> EnumSet<T>.hasAll(other: EnumSet<T>): Boolean = this.containsAll(other)
inline fun <T : Enum<T>> T.isIn(set: EnumSet<T>): Boolean = set.contains(this)
