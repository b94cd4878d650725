/*
 * Wraps one nullable pattern string; null is accepted and not checked here.
 */
package com.quatato.app.auth.credentials

data class AllowedInteraction(
    val regex: String?
)
