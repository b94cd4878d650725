/*
 * Keeps the opt-out choice as the text "true" or "false" under one preference key.
 */
package com.quatato.android.infrastructure.features.optout

import com.quatato.callbacks.PreferenceStore
import com.quatato.core.security.privacy.optout.OptOutService

private const val OPT_OUT_KEY = "one_opt_out"

/**
 * Stores the opt-out choice in the SDK's preferences.
 */
class OptOutServiceImpl(private val preferenceStore: PreferenceStore) : OptOutService {

    /**
     * Null when the key is unset or holds anything other than exactly "true" or "false".
     */
    override fun loadOptOut(): Boolean? =
        preferenceStore.getString(OPT_OUT_KEY)?.toBooleanStrictOrNull()

    override fun setOptOut(optOut: Boolean) {
        preferenceStore.putString(OPT_OUT_KEY, optOut.toString())
    }
}
