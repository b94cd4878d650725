/*
 * Orders feature-toggle map entries by title using the default locale's collation, placing entries
 * with a null title, value or entry first.
 */
package com.telvivel.homeconnect.app.utils

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggle
import java.text.Collator
import java.util.Comparator
import java.util.Locale

class LocaleNameComparator : Comparator<MutableMap.MutableEntry<String, FeatureToggle>> {

    private val collator = Collator.getInstance(Locale.getDefault()).apply {
        // SECONDARY strength ignores case but not accents: "oven" equals "Oven", while "e" and "é"
        // differ.
        strength = Collator.SECONDARY
    }

    override fun compare(lft: MutableMap.MutableEntry<String, FeatureToggle>?, rft: MutableMap.MutableEntry<String, FeatureToggle>?): Int {
        val lhsName = lft?.value?.title
        val rhsName = rft?.value?.title

        if (lhsName == null && rhsName == null) return 0
        if (lhsName == null) return -1
        if (rhsName == null) return 1

        return collator.compare(lhsName, rhsName)
    }

}
