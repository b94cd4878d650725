package com.quatato.core.security.privacy.optout

/**
 * Keeps the user's opt-out choice across app starts.
 */
interface OptOutService {
    /** The stored choice, null when none was stored. */
    fun loadOptOut(): Boolean?

    fun setOptOut(optOut: Boolean)
}
