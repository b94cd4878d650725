/*
 * An empty generic class whose only content is its type parameter T.
 */
package com.quatato.android.infrastructure.util

class TypeParameterHolder<T>
