package com.quatato.android.infrastructure.util

import android.util.SparseArray
import androidx.collection.SimpleArrayMap
import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.CodelessCode

/**
 * Map is not a Collection, so it needs its own branch. SparseArray and the SimpleArrayMap branch come before
 * Iterable so that their values are read by index.
 */
inline fun <T> Any?.toList(): List<T> {
    try {
        @Suppress("UNCHECKED_CAST")
        return when (this) {
            is Collection<*> -> {
                ArrayList<T>(this as Collection<T>)
            }

            is Map<*, *> -> {
                ArrayList<T>((this as Map<Any, T>).values)
            }

            is SparseArray<*> -> {
                val list = ArrayList<T>(this.size())
                for (index in 0 until this.size())
                    // Values are read in index order, so the list follows ascending key order and
                    // the keys are dropped.
                    list.add(this.get(this.keyAt(index)) as T)
                list
            }

            // androidx.collection map: values are read through the key at each index
            is SimpleArrayMap<*, *> -> {
                val list = ArrayList<T>(this.size())
                for (index in 0 until this.size())
                    list.add(this.get(this.keyAt(index)) as T)
                list
            }

            is Iterable<*> -> {
                val list = ArrayList<T>()
                for (item in this) {
                    list.add(item as T)
                }
                list
            }

            // A null receiver yields an empty list without logging, while an unsupported type is
            // logged as an error.
            null -> {
                emptyList<T>()
            }

            else -> {
                val logger = ServiceLocator.getLogger()
                logger.log(CodelessCode.UNKNOWN_TYPE_TO_LIST)
                emptyList<T>()
            }
        }
    } catch (ex: ClassCastException) {
        val logger = ServiceLocator.getLogger()
        logger.log(CodelessCode.OBJECT_TO_LIST_ERROR, ex)

        return emptyList()
    }
}
