package com.quatato.android.api.logging

import java.util.EnumSet

/**
 * Joins two enums of the same type, returning an [EnumSet] built with [EnumSet.of].
 */
infix fun <T : Enum<T>> T.and(other: T): EnumSet<T> {
    // Passing the same constant twice gives a set with one element.
    return EnumSet.of(this, other)
}

/**
 * Joins an enum of the same type to an [EnumSet] to produce another EnumSet, built with
 * [EnumSet.of]. The source set is not modified.
 */
infix inline fun <reified T : Enum<T>> EnumSet<T>.and(other: T): EnumSet<T> {
    // Builds a new set and leaves the receiver unchanged. Reified T is needed for toTypedArray.
    // Adding an element the set already holds gives an equal copy.
    return EnumSet.of(other, *this.toTypedArray())
}
