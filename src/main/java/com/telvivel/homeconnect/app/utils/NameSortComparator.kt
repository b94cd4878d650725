/*
 * Sorts favorite programs by most recent lastUsedTime first and breaks ties by iconName using a
 * locale-aware collator.
 */
package com.telvivel.homeconnect.app.utils

import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import java.text.Collator
import java.util.Locale

class NameSortComparator(locale: Locale = Locale.getDefault()) : Comparator<FavoriteProgram?> {

    /**
     * TERTIARY strength counts accent and case differences, so names differing only in case
     * compare unequal.
     */
    private val collator: Collator =
        Collator.getInstance(locale).apply { strength = Collator.TERTIARY }

    private fun compareNullableNames(lhsName: String?, rhsName: String?): Int {
        return when {
            (lhsName == null && rhsName == null) -> 0
            // A null name sorts before any non-null name.
            lhsName == null -> -1
            rhsName == null -> 1
            else -> collator.compare(lhsName, rhsName)
        }
    }

    override fun compare(o1: FavoriteProgram?, o2: FavoriteProgram?): Int {
        val lhs = o1?.lastUsedTime
        val rhs = o2?.lastUsedTime
        val lhsName = o1?.iconName
        val rhsName = o2?.iconName

        return when {
            lhs != null && rhs != null -> {
                // The comparison is reversed to give descending order: lhs 200 and rhs 100 return
                // -1, so the more recent entry comes first.
                val compareByLastUsage = if (rhs < lhs) -1 else if (rhs == lhs) 0 else 1

                if (compareByLastUsage == 0) {
                    compareNullableNames(lhsName, rhsName)
                } else {
                    compareByLastUsage
                }
            }
            // Entries with a lastUsedTime come before entries without one; a null program has
            // neither a time nor a name.
            lhs != null && rhs == null -> -1
            rhs != null && lhs == null -> 1
            else -> compareNullableNames(lhsName, rhsName)
        }
    }
}
