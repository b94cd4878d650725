/*
 * Holds one opt-out flag, false unless set; @JvmOverloads also gives Java callers a no-argument
 * constructor.
 */
package com.quatato.privacy.config

data class OptOutConfiguration @JvmOverloads constructor(val optOut: Boolean = false)
